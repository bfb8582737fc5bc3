package com.cyvarex.kerkee.browser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvarex.kerkee.bridge.KCArgList;
import com.cyvarex.kerkee.bridge.KCJSObject;
import com.cyvarex.kerkee.webview.KCWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KCJSBridgeTest {

    static String received;

    public static class LEcho extends KCJSObject {
        @Override
        public String getJSObjectName() {
            return "LEcho";
        }

        public static void echo(KCWebView webView, KCArgList args) {
            received = args.getString("info");
            args.getCallback().callbackToJS(webView, "{\"respond\":1}");
        }
    }

    @Test
    public void pageCallReachesStaticMethodAndItsCallbackReachesThePage() {
        KCWebView webView = new KCWebView(RuntimeEnvironment.getApplication(), null);
        KCJSBridge.registObject(new LEcho());

        KCJSBridge.JSEntry entry = (KCJSBridge.JSEntry) shadowOf(webView).getJavascriptInterface(KCJSBridge.JS_NAME);
        entry.callNative("LEcho", "echo", "{\"callbackId\":\"c7\",\"info\":{\"event\":\"BOOKING\"}}");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("{\"event\":\"BOOKING\"}", received);
        assertEquals("if(window.kerkeeCallback)kerkeeCallback(\"c7\",{\"respond\":1});",
                shadowOf(webView).getLastEvaluatedJavascript());
    }
}
