/*
 * An Otto bus built with ThreadEnforcer.ANY so any thread may post, while every event reaches
 * subscribers on the main thread. Main-thread posts are logged and delivered at once; other posts
 * are queued on a main-looper Handler.
 */
package pt.captain.utils.extra;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import timber.log.Timber;

/**
 * A bus that guarantees subscribers receive always in the Main thread.
 *
 */
public class MainThreadBus extends Bus {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MainThreadBus() {
        super(ThreadEnforcer.ANY);
    }

    @Override
    public void post(Object event) {

        if (Looper.myLooper() == Looper.getMainLooper()) {

            Timber.e("onMainThread: %s", event.getClass());
            if (event instanceof com.squareup.otto.DeadEvent) {
                Timber.e("DeadEvent: %s | %s", ((com.squareup.otto.DeadEvent) event).source, ((com.squareup.otto.DeadEvent) event).event);
            }

            super.post(event);
        } else {
            // Delivery is asynchronous here: post returns before subscribers run, and these events
            // skip the logging above.
            mainHandler.post(() -> deliverOnMainThread(event));
        }
    }

    /**
     * Calls super.post directly so the queued event is not checked against the looper a second
     * time.
     */
    private void deliverOnMainThread(Object event) {
        super.post(event);
    }

}
