package app.download.manager;

import android.os.Handler;

/**
 * Runs {@link #onTimeout()} through a handler after a delay; scheduling again drops the earlier run.
 */
public abstract class DelayedTask {
    public boolean pending;
    public Runnable task = new Runnable() {
        @Override
        public void run() {
            DelayedTask.this.pending = false;
            DelayedTask.this.onTimeout();
        }
    };
    /**
     * The Handler is bound to the Looper of the constructing thread, and onTimeout runs there.
     */
    public Handler handler = new Handler();

    public abstract void onTimeout();

    public final void cancel() {
        this.handler.removeCallbacks(this.task);
    }

    /**
     * Each call first drops any queued run, so only the most recent schedule fires.
     */
    public void schedule(int millis) {
        cancel();
        this.handler.postDelayed(this.task, millis);
    }
}
