/*
 * Feeds the sorted playing persons to rows that show each person and their team, either as a
 * spinner or as fixed text, depending on showSpinner. Rows are matched by person id. A row is
 * rebound when the person's team changes or when the game's list of team labels changes, so adding
 * or removing a team refreshes the choices in every row.
 */
package pt.captain.features.game.teams;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import java.lang.ref.WeakReference;

import pt.captain.CaptainActivity;
import pt.captain.binding.TeamPickerItemBinding;
import pt.captain.entities.Game;
import pt.captain.entities.GameParticipant;

/**
 * Lists playing persons with their team
 */
public class PlayerAdapter extends ListAdapter<GameParticipant, PlayerViewHolder> {
    private final WeakReference<CaptainActivity> activityRef;
    private final boolean showSpinner;
    public PlayerAdapter(WeakReference<CaptainActivity> activityRef, Game game, boolean showSpinner) {
        super(DIFF_CALLBACK);
        this.activityRef = activityRef;
        this.showSpinner = showSpinner;
    }
    @Override
    public void onBindViewHolder(PlayerViewHolder holder, int position) {
        // Reads the item at the position being bound. Null items are left unbound.
        GameParticipant x = getItem(position);
        if (x != null)
            holder.bind(x, showSpinner);
    }
    @Override
    public PlayerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        TeamPickerItemBinding b = TeamPickerItemBinding.inflate(inflater, viewGroup, false);
        // Each holder gets the weak reference and uses it for requests and for opening profiles.
        return new PlayerViewHolder(b, activityRef);
    }
    public static final DiffUtil.ItemCallback<GameParticipant> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<GameParticipant>() {
                @Override
                public boolean areItemsTheSame(GameParticipant oldItem, GameParticipant newItem) {
                    // Both items must have a non-null person id.
                    return oldItem.getPersonId().equals(newItem.getPersonId());
                }
                @Override
                public boolean areContentsTheSame(GameParticipant oldItem, GameParticipant newItem) {
                    // Compares the team-label lists of each item's game, so a new or removed team
                    // counts as a content change; the team id check treats two nulls as equal.
                    return oldItem.getGame().getTeamsSpinner().equals(newItem.getGame().getTeamsSpinner()) && (
                            (oldItem.getTeamId() == null && newItem.getTeamId() == null) ||
                            (oldItem.getTeamId() != null && newItem.getTeamId() != null && oldItem.getTeamId().equals(newItem.getTeamId()))
                    );
                }
            };
}
