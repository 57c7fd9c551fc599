/*
 * Binds one playing-person row: avatar, name and guest marker, plus the team the person is in.
 * Spinner index 0 stands for no team and index k for the game's team at list index k - 1;
 * teamPosition and onTeamSelected convert between team ids and spinner positions using that
 * layout. A pick becomes a remove, move or add request sent through CaptainRequests, carrying the
 * guest flag and, for a move, the previous team id. Tapping the row opens the person's profile, or
 * for a guest the inviter's profile.
 */
package pt.captain.features.game.teams;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

import timber.log.Timber;

import pt.captain.CaptainActivity;
import pt.captain.CaptainApp;
import pt.captain.android.R;
import pt.captain.binding.TeamPickerItemBinding;
import pt.captain.entities.Game;
import pt.captain.entities.GameParticipant;
import pt.captain.entities.Player;
import pt.captain.entities.Team;
import pt.captain.utils.api.CaptainRequests;
import pt.captain.utils.extra.ImageLoader;

/**
 * Keeps no game state between binds; every bind reads the participant's game again.
 */
public class PlayerViewHolder extends RecyclerView.ViewHolder {
    private final TeamPickerItemBinding b;
    private final WeakReference<CaptainActivity> activityRef;
    public PlayerViewHolder(TeamPickerItemBinding b, WeakReference<CaptainActivity> activityRef) {
        super(b.getRoot());
        this.b = b;
        this.activityRef = activityRef;
    }

    /**
     * Returns the spinner index of a team, which is one past its list index. Example: with teams
     * whose ids are "5" and "9", teamId "9" gives 2. An id not in the list gives the team count.
     */
    private int teamPosition(Game game, String teamId) {
        int pos = 0;
        for(Team team : game.getTeams()) {
            if (team.getId().equals(teamId)) {
                pos++;
                return pos;
            }
            pos++;
        }
        return pos;
    }
    private void onAvailableClick(GameParticipant p, View v) {
        // The weak reference must still hold the activity when the row is tapped.
        CaptainApp app = (CaptainApp) activityRef.get().getApplication();
        app.openPlayerProfile(activityRef, p.getPersonId(), p.getGame().getGroup_id(), null);
    }
    private void onInviterClick(Player player, GameParticipant p, View v) {
        CaptainApp app = (CaptainApp) activityRef.get().getApplication();
        // Opens the inviter's profile and passes the guest entity along with it.
        app.openPlayerProfile(activityRef, player.getId(), p.getGame().getGroup_id(), p.getGuestEntity());
    }

    private void onTeamSelected(GameParticipant p, AdapterView<?> parent, View view, int position, long id) {
        Timber.e("pos:%s", position);
        // Picking index 0 for a person who has no team sends nothing.
        if (position == 0 && p.getTeamId() != null) { // first entry means no team
            CaptainRequests.removePlayerFromTeam(activityRef, p.getGame().getId(), p.getTeamId(), p.getPersonId(),
                    !p.isGuest() ? "0" : "1");
        } else if (position > 0) {
            // Removes the one-slot offset added by the no-team entry: position 2 maps to the
            // second team in the list.
            Team newTeam = p.getGame().getTeams().get(position - 1);
            Timber.e("teams: %s, getting newteam:%s|%s", p.getGame().getTeams().size(), newTeam.getId(), newTeam.getName());
            // Re-picking the current team falls to the else branch and sends an add with no
            // previous team.
            if (p.getTeamId() != null && !newTeam.getId().equals(p.getTeamId())) {
                Timber.e("already in team %s, removing", p.getTeamId());
                // remove from previous team
                CaptainRequests.addPlayerToTeam(activityRef, p.getGame().getId(), newTeam.getId(), p.getPersonId(), p.getTeamId(), p.isGuest() ? "1" : "0");
            } else {
                // The guest flag is "1" for guests and "0" otherwise, matching the removal call
                // above.
                CaptainRequests.addPlayerToTeam(activityRef, p.getGame().getId(), newTeam.getId(), p.getPersonId(), null, p.isGuest() ? "1" : "0");
            }
        }
    }

    /**
     * A player with no person id is greyed out with the default avatar and no name or click
     * handler. A guest shows the inviter's avatar and a marker, and opens the inviter's profile on
     * click. A guest needs a non-null name and an inviter who is in the game.
     */
    private void bindPlayerInfo(GameParticipant p) {
        if (!p.isGuest()) {
            if (p.getPersonId() == null) {
                b.playerIcon.setColorFilter(com.google.android.material.color.MaterialColors.getColor(activityRef.get(), R.attr.transparentGreyColor, null));
                b.playerName.setText(null);
                b.playerIcon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(b.playerIcon.getContext(), R.drawable.player_circle_green));
                b.getRoot().setOnClickListener(null);
            } else {
                // Rows are recycled, so the grey tint and the click handler left by an earlier
                // bind are reset in each branch.
                b.playerIcon.setColorFilter(null);
                if (p.getName() != null && p.getName().length() > 0)
                    b.playerName.setText(p.getName());
                // Hides the guest marker that a recycled guest row may have shown.
                b.playerIsCaptain.setVisibility(View.GONE);
                if (p.getAvatar() != null && p.getAvatar().length() > 0) {
                    ImageLoader.loadUrl(p.getAvatar(), b.playerIcon);
                } else {
                    b.playerIcon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(b.playerIcon.getContext(), R.drawable.player_circle_green));
                }
                b.getRoot().setOnClickListener((v) -> onAvailableClick(p, v));
            }
        } else {
            String name = p.getName();
            if (name.length() > 0) b.playerName.setText(name);
            Player player = p.getGame().getPlayer(p.getGuestEntity().getInviter_id());
            b.playerIsCaptain.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(activityRef.get(), R.drawable.plus_one_accent));
            b.playerIsCaptain.setVisibility(View.VISIBLE);
            b.getRoot().setOnClickListener((v) -> onInviterClick(player, p, v));
            if (player.getAvatar() != null && player.getAvatar().length() > 0) {
                ImageLoader.loadUrl(player.getAvatar(), b.playerIcon);
            } else {
                b.playerIcon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(b.playerIcon.getContext(), R.drawable.player_circle_green));
            }
        }
    }

    private void bindTeamSpinner(GameParticipant p, boolean showSpinner) {
        if (showSpinner) {
            b.teamSpinner.setVisibility(View.VISIBLE);
            b.teamName.setVisibility(View.GONE);
            // A new adapter is built on every bind from the game's team labels, whose first entry
            // is the no-team label.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(activityRef.get(), android.R.layout.simple_spinner_item, p.getGame().getTeamsSpinner());
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            b.teamSpinner.setAdapter(adapter);
            // For a person with no team, the selection is not set here.
            if (p.getTeamId() != null) {
                b.teamSpinner.setSelection(teamPosition(p.getGame(), p.getTeamId()));
                Timber.e("%s | currentTeamId:%s, index:%s", p.getName(), p.getTeamId(), teamPosition(p.getGame(), p.getTeamId()));
            }

            // Registers onTeamSelected as the item-click handler for this row's participant.
            b.teamSpinner.setOnItemClickListener((parent, view, position, id) -> onTeamSelected(p, parent, view, position, id));
        } else {
            b.teamSpinner.setVisibility(View.GONE);
            b.teamName.setVisibility(View.VISIBLE);
            // Uses the same index layout as the spinner: 0 for no team, otherwise teamPosition.
            String teamName = p.getGame().getTeamsSpinner().get(p.getTeamId() == null ? 0 : teamPosition(p.getGame(), p.getTeamId()));
            b.teamName.setText(teamName);
        }
    }

    public void bind(GameParticipant p, boolean showSpinner) {
        // Binds the person's details first, then the team control.
        bindPlayerInfo(p);
        bindTeamSpinner(p, showSpinner);
    }
}
