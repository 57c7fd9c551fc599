/*
 * Screen where a game's teams are created and removed and each playing person is put in a team
 * before the line-up is sent. The game passed in the intent is bound at once. After that, every
 * emission from the GameViewModel for that game id re-runs updateAll, which refreshes the status
 * banner, the horizontal team list and the player list. Add, remove and move actions go out
 * through CaptainRequests, and a matching ServiceResult makes the screen request the game again.
 * bindGame sets canSend when the line-up is ready, and leaving the screen with canSend set raises
 * a warning dialog.
 */
package pt.captain.features.game.teams;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import pt.captain.CaptainActivity;
import pt.captain.CaptainApp;
import pt.captain.android.R;
import pt.captain.binding.TeamsBinding;
import pt.captain.entities.Game;
import pt.captain.entities.GameParticipant;
import pt.captain.entities.Team;
import pt.captain.entities.event.ServiceResult;
import pt.captain.entities.viewmodels.GameViewModel;
import pt.captain.utils.AppUtils;
import pt.captain.utils.api.CaptainRequests;

/**
 * Provides UI to pick teams and playing persons (players/guests)
 */
public class EditTeamsActivity extends CaptainActivity {
    private TeamsBinding b;
    private PlayerAdapter playerAdapter;
    private TeamAdapter teamAdapter;
    private String gameId;
    /**
     * True only when bindGame finds the game not yet in teams-picked status, two or more teams, at
     * least one person placed and nobody left without a team; it is read when the Up button is
     * pressed.
     */
    private boolean canSend = false;
    private void onUpdateGameConfirmed(DialogInterface dialog, int id) {
        // Only shows a progress dialog, stored in the progressDialog field inherited from
        // CaptainActivity.
        progressDialog = AppUtils.showProgressDialog(new WeakReference<>(this), getString(R.string.updating_game));
    }
    private void bindGame(Game game) {
        if (game == null || game.getTeams() == null) return;

        // Listeners are set again on every bind, so the add-team lambda captures the latest game
        // snapshot for its duplicate checks.
        b.gameAdminSendTeams.setOnClickListener(this::onSendTeamsClick);
        b.teamName.setText(nextTeamName(game, null));
        b.teamName.setSelection(b.teamName.getText().length());

        b.buttonNewTeam.setOnClickListener((v) -> onAddTeamClick(game, v));

        // Counts the persons who should end up in a team, using the same codes updatePlayers uses
        // to build the list; the count is compared with getNumberPlayersInTeams below.
        int availablePlayers = game.getPlayers("2").size() + game.getGuests("1").size();
        // A game already in teams-picked status keeps sending disabled, even when every person is
        // placed.
        if (game.getStatus().equals(Game.STATUS_TEAMS_PICKED)) {
            setCanSend(false);
            b.teamsInfo.setText("Teams sent, let's play!");
            b.teamsInfoDetails.setText("You can always edit teams :)");
            b.gameAdminSendTeams.setEnabled(false);
            b.teamsInfoDetails.setVisibility(View.VISIBLE);
        } else {
            b.teamsInfoDetails.setVisibility(View.GONE);
            b.teamsInfoDetails.setText(null);
            if (game.getTeams() != null && game.getTeams().size() > 0) {
                if (game.getTeams().size() == 1) {
                    setCanSend(false);
                    b.teamsInfo.setText(String.format("%s Team, maybe you need more?", game.getTeams().size()));
                    b.gameAdminSendTeams.setEnabled(false);
                } else {
                    int teamPickedPlayers = game.getNumberPlayersInTeams();
                    // Example: 10 available and 8 in teams gives diff 2 and the banner "2 players
                    // missing teams"; a diff of 0 or below enables sending.
                    int diff = availablePlayers - teamPickedPlayers;
                    // This is checked before diff, so having no placed players shows the pick
                    // prompt rather than a missing count.
                    if (teamPickedPlayers == 0) {
                        setCanSend(false);
                        b.teamsInfo.setText(String.format("%s Teams, pick your players!", game.getTeams().size()));
                        b.gameAdminSendTeams.setEnabled(false);
                    } else if (diff > 0) {
                        setCanSend(false);
                        b.teamsInfo.setText(String.format("%s players missing teams", diff));
                        b.gameAdminSendTeams.setEnabled(false);
                    } else {
                        setCanSend(true);
                        b.teamsInfo.setText("Teams are picked, send them!");
                        b.gameAdminSendTeams.setEnabled(true);
                    }
                }
            } else {
                setCanSend(false);
                b.teamsInfo.setText(R.string.add_teams_details);
                b.gameAdminSendTeams.setEnabled(false);
            }
        }
    }
    /**
     * Starts at team count plus one and counts up past taken names, and past taken, a name just
     * sent that the game does not list yet. Example: with "Team 1" and
     * "Team 3", it tries "Team 3" first, finds it taken, and returns "Team 4".
     */
    private String nextTeamName(Game game, String taken) {
        int i = game.getTeams().size()+1;
        String name = "Team " + i;
        while(teamExists(game, name) || name.equals(taken)) {
            i++;
            name = "Team " + i;
        }
        return name;
    }
    private void loadGame() {
        CaptainRequests.getGame(new WeakReference<>(this), gameId);
    }
    /**
     * Refreshes the banner, the team list and the player list from one snapshot; each of the three
     * returns early when the game has no team list.
     */
    private void updateAll(Game game) {
        if (game == null) return;
        bindGame(game);
        updateTeams(game);
        updatePlayers(game);
    }
    private void updatePlayers(Game game) {
        if (game == null || game.getTeams() == null) return;
        // The adapter and layout manager are created once, on the first game that has a team list;
        // later calls only submit new lists.
        if (playerAdapter == null) {
            playerAdapter = new PlayerAdapter(new WeakReference<>(this), game, true);
            LinearLayoutManager llm = new LinearLayoutManager(this);
            b.playersList.setLayoutManager(llm);
            b.playersList.setAdapter(playerAdapter);
        }
        // The list is shown only when there is at least one player or guest; otherwise it is
        // hidden and the adapter keeps its previous list.
        if (
                (game.getPlayers("2") != null && game.getPlayers("2").size() > 0) ||
                        (game.getGuests("1") != null && game.getGuests("1").size() > 0)
        ) {
            List<GameParticipant> playingPersons = game.getPlayingPersons("2", "1");
            // Sort by team id (empty team on bottom)
            Collections.sort(playingPersons, (p1, p2) -> {
                if (p1.getTeamId() != null && p2.getTeamId() != null) {
                    // Team ids must parse as integers. Example: ids "3" and "7" give -4, so the
                    // person in team 3 sorts first.
                    return Integer.parseInt(p1.getTeamId()) - Integer.parseInt(p2.getTeamId());
                } else if (p1.getTeamId() == null && p2.getTeamId() != null) {
                    return 1;
                } else if (p1.getTeamId() != null && p2.getTeamId() == null) {
                    return -1;
                } else return 0;
            });
            b.playersList.setVisibility(View.VISIBLE);
            playerAdapter.submitList(playingPersons);
        } else {
            b.playersList.setVisibility(View.GONE);
        }
    }
    private void updateTeams(Game game) {
        if (game == null || game.getTeams() == null) return;
        if (teamAdapter == null) {
            // gameId must already be set (onCreate assigns it before the first updateAll), because
            // every team row sends its removal request for this id.
            teamAdapter = new TeamAdapter(new WeakReference<>(this), gameId);
            LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
            b.teamList.setLayoutManager(llm);
            b.teamList.setAdapter(teamAdapter);
        }
        if (game.getTeams().size() > 0) {
            b.teamList.setVisibility(View.VISIBLE);
            teamAdapter.submitList(game.getTeams());
        } else {
            b.teamList.setVisibility(View.GONE);
        }
    }
    /**
     * Uses an exact, case-sensitive name match; every team must have a non-null name.
     */
    private boolean teamExists(Game game, String name) {
        for(Team team : game.getTeams()) {
            if (team.getName().equals(name))
                return true;
        }
        return false;
    }
    private void onSendTeamsClick(View view) {
        // Once the game reports teams-picked status, bindGame disables this button.
        CaptainRequests.updateGameBasic(new WeakReference<>(this), gameId, Game.STATUS_TEAMS_PICKED);
    }
    private void onAddTeamClick(Game game, View v) {
        // Empty input, or a name matching an existing team, shows an error on the field instead of
        // sending anything.
        if (b.teamName.getText().toString().length() > 0) {
            if (!teamExists(game, b.teamName.getText().toString())) {
                // Sends one new team name and no removals; the team list refreshes when the
                // ChangeTeams result triggers a new fetch.
                CaptainRequests.changeTeams(new WeakReference<>(this), gameId, Arrays.asList(b.teamName.getText().toString()), null);
                // The sent name is passed as taken because the captured game does not list it yet;
                // without this the field could suggest the same name again.
                b.teamName.setText(nextTeamName(game, b.teamName.getText().toString()));
                b.teamName.setSelection(b.teamName.getText().length());
                CaptainApp.hideKeyboard(this, v);
            } else {
                b.teamName.setError("Team already exists, pick another name!");
            }
        } else
            b.teamName.setError("Pick a team name!");
    }

    private void onGameChanged(Game game) {
        if (game == null) return;
        updateAll(game);
    }

    public void setCanSend(boolean canSend) {
        this.canSend = canSend;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        b = TeamsBinding.inflate(getLayoutInflater());
        View view = b.getRoot();
        setContentView(view);

        setSupportActionBar(b.toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Precondition: the intent carries a Game under "Game", and its id is read right away.
        Game game = (Game)getIntent().getSerializableExtra("Game");
        // Assigned before updateAll because TeamAdapter is built with gameId.
        gameId = game.getId();
        String groupId = getIntent().getStringExtra("Group");
        String userId = getCurrentPlayer().getId();
        // Binds the intent snapshot first, so the screen fills in before the view model emits.
        updateAll(game);
        GameViewModel gameViewModel = new ViewModelProvider(this).get(GameViewModel.class);
        // Every emission for this id goes through onGameChanged, which ignores nulls.
        gameViewModel.getGame(gameId).observe(this, this::onGameChanged);
    }

    @Subscribe
    public void onEvent(ServiceResult res) {
        // Results that arrive while the activity is finishing are ignored.
        if (isFinishing()) return;
        // Only results for team creation, removal and player moves trigger a reload.
        if (res.getCode().equals("ChangeTeams") || res.getCode().equals("AddPlayerToTeam") || res.getCode().equals("RemovePlayerFromTeam")) {
            CaptainRequests.getGame(new WeakReference<>(this), gameId);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Warns only when a complete line-up has not been sent yet.
            if (isCanSend()) {
                AlertDialog.Builder b = new AlertDialog.Builder(this);
                b.setTitle("Lineups not sent!");
                b.setMessage("You didn't s");
                b.setPositiveButton(android.R.string.ok, (dialog, id) -> onUpdateGameConfirmed(dialog, id));
                b.setNegativeButton(android.R.string.cancel, (dialog, id) -> {
                    dialog.dismiss();
                });
                b.create().show();
            }
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override // onResume gets called after onCreate
    public void onResume() {
        super.onResume();
        // Requests a fresh copy of the game on every resume, including the first one.
        loadGame();
    }

    public boolean isCanSend() {
        return canSend;
    }
}
