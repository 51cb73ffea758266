package com.valdario;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Holds the lock screen banner. A touch still reaches the banner, and when it ends the lock
 * screen is unlocked through listener, so that what the banner opens is not hidden behind it.
 */
public class InterceptorRelativeLayout extends RelativeLayout {
    public LockScreenUtils.UnlockListener listener;

    public InterceptorRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        super.dispatchTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
            // Posted, so the banner's own click, which it posts on this same event, runs first.
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onUnlockCommand();
                }
            });
        }
        return true;
    }
}
