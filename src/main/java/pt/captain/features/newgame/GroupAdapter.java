/*
 * Feeds Group items into GroupViewHolder rows. ListAdapter diffs each submitted list with
 * Group.DIFF_CALLBACK, and every holder gets the same weak activity reference.
 */
package pt.captain.features.newgame;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ListAdapter;

import java.lang.ref.WeakReference;

import pt.captain.CaptainActivity;
import pt.captain.binding.GroupItemBinding;
import pt.captain.entities.Group;

public class GroupAdapter extends ListAdapter<Group, GroupViewHolder> {
    private final WeakReference<CaptainActivity> activityRef;

    /**
     * Protected, so only this package or subclasses can build it. The caller supplies the weak
     * activity reference that each holder later uses for strings, colors and navigation.
     */
    protected GroupAdapter(WeakReference<CaptainActivity> activityRef) {
        super(Group.DIFF_CALLBACK);
        this.activityRef = activityRef;
    }

    @Override
    public void onBindViewHolder(final GroupViewHolder holder, int position) {
        // Null items are left unbound.
        final Group group = getItem(position);
        if (group != null) {
            holder.bind(group);
        }
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final GroupItemBinding binding = GroupItemBinding.inflate(inflater, parent, false);
        return new GroupViewHolder(binding, activityRef);
    }
}
