// Stand-in for the CMB (China Merchants Bank) secure keyboard: there is no keyboard here, so no URL is taken over and nothing is paid through it.
package cmb.pb.util;

import android.app.Activity;
import android.webkit.WebView;

public class CMBKeyboardFunc {

    public CMBKeyboardFunc(Activity activity) {
    }

    /** Whether the keyboard took the URL over: never, so the page loads it as usual. */
    public boolean HandleUrlCall(WebView webView, String url) {
        return false;
    }
}
