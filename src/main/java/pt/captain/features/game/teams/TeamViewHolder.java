/*
 * Binds a team row to its name and a remove button. Tapping remove sends a team change with no
 * additions and this team's id as the only removal; the activity reloads the game when the
 * ChangeTeams result arrives.
 */
package pt.captain.features.game.teams;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import timber.log.Timber;

import pt.captain.CaptainActivity;
import pt.captain.binding.TeamDialogItemBinding;
import pt.captain.entities.Team;
import pt.captain.utils.api.CaptainRequests;

public class TeamViewHolder extends RecyclerView.ViewHolder {
    private final TeamDialogItemBinding b;
    private final WeakReference<CaptainActivity> activityRef;
    public TeamViewHolder(TeamDialogItemBinding b, WeakReference<CaptainActivity> activityRef) {
        super(b.getRootView());
        this.b = b;
        this.activityRef = activityRef;
    }
    private void removeTeam(Team team, String gameId, View v) {
        Timber.e("Remove team:%s | %s", team.getName(), team.getId());
        CaptainRequests.changeTeams(activityRef, gameId, null, Arrays.asList(team.getId()));
    }
    @SuppressLint("ClickableViewAccessibility")
    public void bindTeam(String gameId, Team team) {
        b.teamName.setText(team.getName());
        // The listener is replaced on every bind, so a recycled row removes the team it now shows.
        b.removeTeam.setOnClickListener((v) -> removeTeam(team, gameId, v));
    }
}
