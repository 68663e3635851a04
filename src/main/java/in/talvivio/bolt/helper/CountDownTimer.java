package in.talvivio.bolt.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * Counts down to a time in the future, calling onTick every countDownInterval and onFinish at the
 * end, on the main thread. cancel() also stops the countdown when it is called from
 * inside onTick.
 */
public abstract class CountDownTimer {
    private static final int MSG = 1;
    private final long millisInFuture;
    private final long countdownInterval;
    private long stopTimeInFuture;
    private boolean cancelled = false;

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countdownInterval = countDownInterval;
    }

    public synchronized final void cancel() {
        cancelled = true;
        handler.removeMessages(MSG);
    }

    public synchronized final CountDownTimer start() {
        cancelled = false;
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        handler.sendMessage(handler.obtainMessage(MSG));
        return this;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            synchronized (CountDownTimer.this) {
                if (cancelled) {
                    return;
                }
                final long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    onFinish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);
                    if (cancelled) {
                        return;
                    }
                    // The time onTick took is taken off the wait, and the next tick never goes past
                    // the end.
                    long delay = Math.min(millisLeft, countdownInterval) - (SystemClock.elapsedRealtime() - lastTickStart);
                    while (delay < 0) {
                        delay += countdownInterval;
                    }
                    delay = Math.min(delay, Math.max(0, stopTimeInFuture - SystemClock.elapsedRealtime()));
                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };
}
