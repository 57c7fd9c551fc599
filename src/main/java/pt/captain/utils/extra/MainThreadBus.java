package pt.captain.utils.extra;

import android.os.Handler;
import android.os.Looper;

import g.b.a.b;
import g.b.a.i_2;

import k.a.a;

/**
 * A bus that guarantees subscribers receive always in the Main thread.
 *
 */
public class MainThreadBus extends b {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MainThreadBus() {
        super(i_2.a);
    }

    @Override
    public void i(Object event) {

        // Only events raised on the main looper are logged and passed up here; others are queued
        // on mainHandler.
        if (Looper.myLooper() == Looper.getMainLooper()) {

            a.b("onMainThread: %s", event.getClass());
            if (event instanceof g.b.a.c) {
                a.b("DeadEvent: %s | %s", ((g.b.a.c) event).a, ((g.b.a.c) event).b);
            }

            super.i(event);
        } else {
            mainHandler.post(() -> deliverOnMainThread(event));
        }
    }

    /**
     * Calls super.i directly, so events queued from other threads skip the logging above.
     */
    private void deliverOnMainThread(Object event) {
        super.i(event);
    }

}
