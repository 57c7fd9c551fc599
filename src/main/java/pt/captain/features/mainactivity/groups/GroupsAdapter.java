/*
 * Feeds Group items into the group list through ListAdapter, which diffs each submitted list and
 * binds changed positions. Every holder receives the same weak activity reference the adapter was
 * given.
 */
package pt.captain.features.mainactivity.groups;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListAdapter;

import java.lang.ref.WeakReference;

import pt.captain.CaptainActivity;
import pt.captain.binding.GroupFeedItemBinding;
import pt.captain.entities.Group;

public class GroupsAdapter extends ListAdapter<Group, GroupViewHolder> {

    private final WeakReference<CaptainActivity> activityRef;

    public GroupsAdapter(WeakReference<CaptainActivity> activityRef) {
        // Group.DIFF_CALLBACK tells ListAdapter which items and contents count as the same when a
        // new list is submitted.
        super(Group.DIFF_CALLBACK);
        this.activityRef = activityRef;
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        // The item is looked up by the position being bound. A null item skips
        // binding, so the row keeps whatever it showed last.
        Group group = getItem(position);

        if (group != null) {
            holder.bind(group);
        }
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        // The row is inflated without attaching it to the parent, because RecyclerView adds it
        // itself.
        GroupFeedItemBinding binding =
                GroupFeedItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        return new GroupViewHolder(binding, activityRef);
    }
}
