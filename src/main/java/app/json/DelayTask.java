package app.json;

import reader.notify.AppHolder;

/**
 * Runs one block on the main thread after a delay; posting again or cancel() drops the block
 * still waiting.
 */
public class DelayTask {
    public Runnable pending;

    public void postDelayed(final kotlin.jvm.functions.Function0<kotlin.Unit> block, long millis) {
        cancel();
        pending = block::invoke;
        AppHolder.handler.postDelayed(pending, millis);
    }

    public void cancel() {
        if (pending != null) {
            AppHolder.handler.removeCallbacks(pending);
            pending = null;
        }
    }
}
