/*
 * RecyclerView adapter for a game's reply list, whose items are Player or Guest objects. All row
 * rendering is delegated to PlayerViewHolder.bind, which receives the item, its position, the
 * game, and the answer and role modes on every bind. updateItems replaces the items, game and
 * modes together and uses DiffUtil to notify only the changed rows.
 */
package pt.captain.features.game.players;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import pt.captain.CaptainActivity;
import pt.captain.binding.PlayerReplyItemBinding;
import pt.captain.entities.Game;
import pt.captain.entities.Group;
import pt.captain.utils.diff.PlayerGuestDiffCallback;

public class PlayerAdapter extends RecyclerView.Adapter<PlayerViewHolder> {

    /**
     * Entries must be Player or Guest. The holder casts anything that is not a Player to Guest.
     */
    private List<Object> items = new ArrayList<>();

    private final WeakReference<CaptainActivity> activity;
    private final Group group;

    private Game game;

    private String answerMode;

    private String roleMode;

    public PlayerAdapter(WeakReference<CaptainActivity> activity, List<Object> items, Group group, Game game, String answerMode, String roleMode) {
        this.activity = activity;
        this.game = game;
        this.items.addAll(items);
        this.group = group;
        this.answerMode = answerMode;
        this.roleMode = roleMode;
    }

    @Override
    public void onBindViewHolder(@NonNull PlayerViewHolder holder, int position) {
        var item = items.get(position);
        holder.bind(item, position, game, answerMode, roleMode);
    }

    @NonNull
    @Override
    public PlayerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        var view = PlayerReplyItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        // Each holder captures the items list as it is when it is created; the game and modes
        // are handed to it again on every bind, so updateItems reaches recycled holders.
        return new PlayerViewHolder(view, activity, items, game, group, answerMode, roleMode);
    }

    /**
     * The diff is computed from the current list before anything changes. The game and modes are
     * set before dispatching so that rows rebound by the notifications see the new values. Rows
     * that the diff reports as unchanged are not rebound.
     */
    public void updateItems(Game game, List<Object> newItems, String answerMode, String roleMode) {
        var diffResult = DiffUtil.calculateDiff(new PlayerGuestDiffCallback(items, newItems));

        this.answerMode = answerMode;
        this.roleMode = roleMode;
        this.game = game;

        this.items = newItems;
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
