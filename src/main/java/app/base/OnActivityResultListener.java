/*
 * Called by BaseActivity.onActivityResult for each listener in activityResultListeners.
 */
package app.base;

import android.content.Intent;

public interface OnActivityResultListener {

    void handleActivityResult(int requestCode, int resultCode, Intent data);

}
