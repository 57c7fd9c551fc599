/*
 * Feeds paged Notification items into the notifications list. PagedListAdapter diffs each
 * submitted PagedList and binds changed positions through NotificationViewHolder. Every holder
 * shares the weak activity reference passed to the constructor.
 */
package pt.captain.features.mainactivity.notifications;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import androidx.paging.PagedListAdapter;

import java.lang.ref.WeakReference;

import pt.captain.CaptainActivity;
import pt.captain.binding.NotificationListItemBinding;
import pt.captain.entities.Notification;

public class NotificationsAdapter extends PagedListAdapter<Notification, NotificationViewHolder> {

    private final WeakReference<CaptainActivity> activityRef;

    public NotificationsAdapter(WeakReference<CaptainActivity> activityRef) {
        // Notification.DIFF_CALLBACK decides which notifications count as the same item and the
        // same content when pages are diffed.
        super(Notification.DIFF_CALLBACK);
        this.activityRef = activityRef;
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationViewHolder holder, int position) {
        // The item is read at the position being bound. A null item skips binding, so the row
        // keeps its previous content.
        Notification notification = getItem(position);
        if (notification != null) {
            holder.bind(notification);
        }
    }

    @NonNull
    @Override
    public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated unattached; RecyclerView adds the row to viewGroup itself.
        NotificationListItemBinding binding =
                NotificationListItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);

        return new NotificationViewHolder(binding, activityRef);
    }
}
