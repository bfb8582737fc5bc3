// Stand-in for the spezi ProgressButton: a Button that shows it is busy (text "…", disabled) and restores itself.
package de.halfreal.spezi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ProgressButton extends Button {

    private boolean inProgress;
    private CharSequence idleText;

    public ProgressButton(Context context) {
        super(context);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows the button busy: its text gives way to an ellipsis and it takes no taps.
     */
    public void showProgress() {
        if (inProgress) {
            return;
        }
        inProgress = true;
        idleText = getText();
        setText("…");
        setEnabled(false);
    }

    /**
     * Gives the button back its text and taps.
     */
    public void hideProgress() {
        if (!inProgress) {
            return;
        }
        inProgress = false;
        setText(idleText);
        setEnabled(true);
    }

    public boolean isInProgress() {
        return inProgress;
    }
}
