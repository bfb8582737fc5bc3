// Stand-in for the spezi ProgressButton widget: a Button that shows when it is busy.
package de.halfreal.spezi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ProgressButton extends Button {

    private static final String BUSY_TEXT = "请稍候…";

    /** Whether the button is busy. */
    public boolean a;

    private CharSequence idleText;

    public ProgressButton(Context context) {
        super(context);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Ends the busy state: the button's text and taps come back. */
    public void a() {
        if (!a) {
            return;
        }
        a = false;
        setText(idleText);
        setEnabled(true);
    }

    /** Shows the busy state: a waiting text, and taps are off. */
    public void b() {
        if (a) {
            return;
        }
        a = true;
        idleText = getText();
        setText(BUSY_TEXT);
        setEnabled(false);
    }
}
