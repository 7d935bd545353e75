/*
 * Resizes an activity's content view when the soft keyboard opens or closes. The constructor hooks
 * a global layout listener on the first child of android.R.id.content. On each layout pass,
 * adjustLayout compares the bottom of the visible window frame with the root view height. It then
 * sets the child's height to the visible part or to the full root height.
 */
package app.base;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardHeightWatcher {

    public View contentView;
    public FrameLayout.LayoutParams contentParams;
    /**
     * Starts at 0, so the first layout pass always sets a height.
     */
    public int lastVisibleHeight;

    public static void attach(Activity activity) {
        new KeyboardHeightWatcher(activity);
    }

    public KeyboardHeightWatcher(Activity activity) {
        FrameLayout frameLayout = activity.findViewById(android.R.id.content);
        this.contentView = frameLayout.getChildAt(0);
        // The listener holds this watcher, so attach can drop its reference while the observer
        // keeps it alive.
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                handleLayoutChange(KeyboardHeightWatcher.this);
            }
        });
        this.contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public static void handleLayoutChange(KeyboardHeightWatcher watcher) {
        watcher.adjustLayout();
    }

    public final int getVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        // The bottom edge of the visible frame, in window coordinates, serves as the visible
        // height.
        return rect.bottom;
    }

    public final void adjustLayout() {
        int visibleHeight = getVisibleHeight();
        // Skipping unchanged values avoids calling requestLayout on every pass, which would fire
        // this listener again.
        if (visibleHeight != lastVisibleHeight) {
            int rootHeight = contentView.getRootView().getHeight();
            // 得到键盘高度
            int heightDifference = rootHeight - visibleHeight;
            // 键盘高度是否超过根视图高度的1/4来判断键盘是否出现
            boolean keyboardShown = heightDifference > rootHeight / 4;

            // Example: root 1920, visible 1100 gives a difference of 820, more than 480, so the
            // height becomes 1100; with the keyboard hidden the content gets the root's height.
            if (keyboardShown) {
                contentParams.height = rootHeight - heightDifference;
            } else {
                contentParams.height = rootHeight;
            }
            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }
}
