/*
 * Shows a game's teams as rows and gives each row the game id, so the row's remove button can name
 * the game in its request. Rows are compared with Team.DIFF_CALLBACK, and the activity reference
 * is passed to each holder only for that request.
 */
package pt.captain.features.game.teams;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ListAdapter;

import java.lang.ref.WeakReference;

import pt.captain.CaptainActivity;
import pt.captain.binding.TeamDialogItemBinding;
import pt.captain.entities.Team;

/**
 * Lists a game's teams
 */
public class TeamAdapter extends ListAdapter<Team, TeamViewHolder> {
    private final WeakReference<CaptainActivity> activityRef;
    private final String gameId;
    public TeamAdapter(WeakReference<CaptainActivity> activityRef, String gameId) {
        super(Team.DIFF_CALLBACK);
        this.activityRef = activityRef;
        this.gameId = gameId;
    }
    @Override
    public void onBindViewHolder(TeamViewHolder holder, int position) {
        // Reads the item at the position being bound. Null items are left unbound.
        Team x = getItem(position);
        if (x != null)
            holder.bindTeam(gameId, x);
    }
    @Override
    public TeamViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Inflated without attaching to the parent, because RecyclerView adds the row itself.
        TeamDialogItemBinding b = TeamDialogItemBinding.inflate(inflater, viewGroup, false);
        return new TeamViewHolder(b, activityRef);
    }
}
