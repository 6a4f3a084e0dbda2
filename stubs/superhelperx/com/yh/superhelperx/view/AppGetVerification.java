// Replacement for the superhelperx library (not served): "get code" text button that counts down 60 s after a code was sent.
package com.yh.superhelperx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** startCountDown(): disabled, shows "60s" ... "1s" once a second, then its own text again, enabled. */
public class AppGetVerification extends TextView {

    private static final int SECONDS = 60;
    private CharSequence original;
    private int remaining;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (remaining > 0) {
                setText(remaining + "s");
                remaining--;
                postDelayed(this, 1000);
            } else {
                stop();
            }
        }
    };

    public AppGetVerification(Context context) {
        super(context);
    }

    public AppGetVerification(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountDown() {
        if (original != null) return;
        original = getText();
        setEnabled(false);
        remaining = SECONDS;
        tick.run();
    }

    private void stop() {
        removeCallbacks(tick);
        if (original != null) setText(original);
        original = null;
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
