/*
 * Feeds groups into the notification settings RecyclerView and uses Group.DIFF_CALLBACK, so
 * ListAdapter can diff each submitted list against the previous one. Every view holder it creates
 * gets the same weak activity reference, and binding hands the Group at that position to the
 * holder.
 */
package pt.captain.features.settings.notificationsettings;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ListAdapter;

import java.lang.ref.WeakReference;

import pt.captain.CaptainActivity;
import pt.captain.binding.NotificationItemBinding;
import pt.captain.entities.Group;

public class NotificationGroupAdapter extends ListAdapter<Group, NotificationGroupViewHolder> {

    /**
     * Shared by every row, so rows can reach the activity without keeping it alive.
     */
    private final WeakReference<CaptainActivity> activityRef;

    public NotificationGroupAdapter(WeakReference<CaptainActivity> activityRef) {
        super(Group.DIFF_CALLBACK);
        this.activityRef = activityRef;
    }

    @Override
    public void onBindViewHolder(NotificationGroupViewHolder holder, int position) {
        // A null item leaves the row as last bound.
        Group item = getItem(position);
        if (item != null)
            holder.bind(item);
    }

    @Override
    public NotificationGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final NotificationItemBinding binding = NotificationItemBinding.inflate(LayoutInflater.from(parent
                .getContext()), parent, false);
        return new NotificationGroupViewHolder(binding, activityRef);
    }
}
