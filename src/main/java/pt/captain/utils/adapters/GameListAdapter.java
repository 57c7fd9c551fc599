/*
 * Feeds a list of Game items into a RecyclerView, letting ListAdapter work out row changes with
 * Game.DIFF_CALLBACK and handing each row to a GameViewHolder to draw. New holders are inflated
 * from the games item layout and receive the activity reference and the playerId passed to this
 * adapter.
 */
package pt.captain.utils.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListAdapter;

import java.lang.ref.WeakReference;

import pt.captain.CaptainActivity;
import pt.captain.binding.GamesItemBinding;
import pt.captain.entities.Game;

/**
 * Game Adapter for the {@link RecyclerView}
 */
public class GameListAdapter extends ListAdapter<Game, GameViewHolder> {

    private final WeakReference<CaptainActivity> activityRef;
    private final String playerId;

    public GameListAdapter(WeakReference<CaptainActivity> activityRef, String playerId) {
        // Item and content comparisons come from Game.DIFF_CALLBACK, so when a new list is
        // submitted only the rows it reports as changed are rebound.
        super(Game.DIFF_CALLBACK);
        this.activityRef = activityRef;
        this.playerId = playerId;
    }

    @Override
    public void onBindViewHolder(@NonNull GameViewHolder holder, int position) {
        // Fetches the game at the position argument given for this bind.
        Game game = getItem(position);
        holder.bind(game);
    }

    @NonNull
    @Override
    public GameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GamesItemBinding binding = GamesItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        // The stored playerId is passed as the holder's third constructor argument.
        return new GameViewHolder(binding, activityRef, playerId);
    }

}
