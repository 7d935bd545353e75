package app.json;

import android.os.SystemClock;

/**
 * Throttle for taps and requests: isTooFast() is true when it is called again within the
 * interval after the last call that got through.
 */
public class TooFastChecker {
    public final long interval;
    public long lastTime = -1;

    public TooFastChecker() {
        this(1000);
    }

    public TooFastChecker(int interval) {
        this.interval = interval;
    }

    public boolean isTooFast() {
        long now = SystemClock.elapsedRealtime();
        if (lastTime >= 0 && now - lastTime < interval) {
            return true;
        }
        lastTime = now;
        return false;
    }
}
