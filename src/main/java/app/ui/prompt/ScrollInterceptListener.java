/*
 * Gesture listener that records, for the current gesture, whether a subclass chose to intercept
 * scrolling.
 */
package app.ui.prompt;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class ScrollInterceptListener extends GestureDetector.SimpleOnGestureListener {

    public boolean intercepted;

    public ScrollInterceptListener() {
    }

    public boolean shouldInterceptScroll(MotionEvent e1, MotionEvent e2, float disX, float disY) {
        throw new NullPointerException();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Reset on each down event so a decision never carries over into the next gesture.
        intercepted = false;
        return super.onDown(e);
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float disX, float disY) {
        // Final, so subclasses decide only through shouldInterceptScroll; the result is both
        // stored and returned.
        intercepted = shouldInterceptScroll(e1, e2, disX, disY);
        return intercepted;
    }

    public boolean isIntercepted() {
        return intercepted;
    }
}
