package pt.captain.utils.extra;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;

/**
 * A set of static methods for creating {@link GlideRequests} objects that link the lifecycle of
 * the objects a given view, allowing you to pause and resume requests as appropriate.
 */
public final class GlideManagers {

    /**
     * Returns a {@link GlideRequests} instance to manage loading images associated with the
     * given {@link Context} and its lifecycle.
     *
     * @param context The top level context.
     * @return A {@link GlideRequests} object associated with the context and its lifecycle.
     */
    public static GlideRequests with(Context context) {
        // The cast throws ClassCastException if the returned manager is not a GlideRequests.
        return (GlideRequests) Glide.with(context);
    }

    /**
     * Returns a {@link GlideRequests} instance to manage loading images associated with
     * the activity or fragment containing the given view and the lifecycle of that activity or
     * fragment.
     *
     * @param view The view to search for a containing activity or fragment from.
     * @return A {@link GlideRequests} object associated with the containing activity or
     * fragment and its lifecycle.
     */
    public static GlideRequests with(View view) {
        // Same cast rule as above; requests follow the lifecycle of the activity or fragment
        // holding the view.
        return (GlideRequests) com.bumptech.glide.Glide.with(view);
    }
}
