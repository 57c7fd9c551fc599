package pt.captain.features.group;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

import pt.captain.CaptainActivity;
import pt.captain.binding.GroupHeaderBinding;
import pt.captain.entities.Game;
import pt.captain.entities.Group;

/**
 * The single header row of the group screen: the composer and the next-game card. It has no row
 * until the group is known.
 */
public class HeaderAdapter extends RecyclerView.Adapter<GroupViewHolder> {

    private final WeakReference<CaptainActivity> activityRef;
    private Group group;
    private Game nextGame;
    private GroupViewHolder header;

    public HeaderAdapter(WeakReference<CaptainActivity> activityRef) {
        this.activityRef = activityRef;
    }

    public void setGroup(Group group) {
        boolean added = this.group == null;
        this.group = group;
        if (added) notifyItemInserted(0);
        else notifyItemChanged(0);
    }

    public void setNextGame(Game nextGame) {
        this.nextGame = nextGame;
        if (group != null) notifyItemChanged(0);
    }

    /**
     * The bound header, or null before the group is known.
     */
    public GroupViewHolder getHeader() {
        return header;
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        GroupHeaderBinding binding = GroupHeaderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        header = new GroupViewHolder(binding, activityRef);
        return header;
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        holder.bind(group, nextGame, activityRef.get().getCurrentPlayer());
    }

    @Override
    public int getItemCount() {
        return group != null ? 1 : 0;
    }
}
