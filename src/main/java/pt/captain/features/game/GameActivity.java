/*
 * Shows one game of a group, with its details, the current user's reply, player and guest lists
 * grouped by reply, teams and captain controls, for the game and group ids passed as intent
 * extras. Game and group arrive separately, from view model observers and from CaptainRequests
 * calls; each loader stores its object and calls bindGame, which binds only once both are known.
 * User actions such as replying or confirming, reopening or cancelling a game go out as
 * CaptainRequests calls. The onEvent handler receives ServiceResult events: it clears the progress
 * dialog and refresh spinner, then reloads both objects or shows the error. The isAdmin flag is
 * read from the app on create and on each pull-to-refresh, and gates the status controls and the
 * teams button.
 */
package pt.captain.features.game;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;

import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pt.captain.CaptainActivity;
import pt.captain.android.R;
import pt.captain.binding.GameBinding;
import pt.captain.entities.Game;
import pt.captain.entities.Group;
import pt.captain.entities.Guest;
import pt.captain.entities.Player;
import pt.captain.entities.GameParticipant;
import pt.captain.entities.event.NameParts;
import pt.captain.entities.event.PendingValue;
import pt.captain.entities.event.ServiceResult;
import pt.captain.entities.viewmodels.GameViewModel;
import pt.captain.entities.viewmodels.GroupViewModel;
import pt.captain.features.editgame.EditGameActivity;
import pt.captain.features.game.guests.GuestAdapter;
import pt.captain.features.game.players.PlayerAdapter;
import pt.captain.features.game.teams.EditTeamsActivity;
import pt.captain.features.playerpick.PlayerPickActivity;
import pt.captain.utils.AppUtils;
import pt.captain.utils.api.CaptainRequests;
import pt.captain.utils.extra.DateTimeUtils;
import pt.captain.utils.extra.ImageLoader;

public class GameActivity extends CaptainActivity implements OnMapReadyCallback, SwipeRefreshLayout.OnRefreshListener
{
    /**
     * Null until refreshAdminFlag runs; while null, bindGameStatus skips its whole status switch
     * and only applies the captain check below it.
     */
    private @Nullable Boolean isAdmin = null;
    private GameBinding binding;
    /**
     * Group and game ids come from the "Group" and "Game" string extras in onCreate, and are the
     * keys used for every reload request and view model lookup.
     */
    private @Nullable String groupId;
    private @Nullable String gameId;
    /**
     * Id of the current player, read once in onCreate; reply buttons and guest rules look the
     * player up in the game by this id.
     */
    private @Nullable String userId;

    /**
     * Set only in onMapReady; centerOnMarker uses it to move the camera.
     */
    private @Nullable GoogleMap map;

    /**
     * Each list adapter is built the first time its list has entries, then reused and given new
     * items on later binds; bindPlayerCounts stores back whatever bindPlayerList returns.
     */
    private PlayerAdapter goingAdapter  = null;
    private PlayerAdapter notGoingAdapter = null;
    private PlayerAdapter notRespondedAdapter = null;
    private GuestAdapter guestAdapter = null;
    /**
     * Teams list adapter, a different type from the reply-list adapters; it is created once in
     * bindTeams and fed by submitList.
     */
    private pt.captain.features.game.teams.PlayerAdapter teamsAdapter;
    /**
     * Rebuilt on every full bind and shown from the settings menu to non-captains; it stays null
     * until the first bind with both game and group present.
     */
    private @Nullable AlertDialog notCaptainDialog;

    /**
     * Latest group and game delivered by the view models; bindGame needs both, so whichever
     * arrives second triggers the first full bind.
     */
    private @Nullable Group group;

    private @Nullable Game game;

    /**
     * The title is the not-a-captain string with the group name appended directly, so any spacing
     * must be in the string resource. The positive button opens the group screen through
     * openNewPost.
     */
    private AlertDialog createNotCaptainDialog(@NonNull Group group)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.not_a_captain) + group.getName());
        builder.setMessage(getString(R.string.not_a_captain_edit_game_message));
        builder.setPositiveButton(getString(R.string.new_post), (dialog, which) -> openNewPost(group, dialog, which));
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss());
        return builder.create();
    }

    /**
     * Sends both requests every time, each holding this screen only weakly. The results are
     * handled independently in onEvent, so the group and game may come back in either order.
     */
    private void loadGameAndGroup()
    {
        CaptainRequests.getGroup(new WeakReference<>(this), this.groupId);
        CaptainRequests.getGame(new WeakReference<>(this), this.gameId);
    }

    /**
     * Opens the group by the id stored on the game, not by the groupId extra.
     */
    private void openGroup(Game game, View view)
    {
         getApp().openGroup(this, game.getGroup_id());
    }

    /**
     * Sets which admin buttons are visible for the game's status, then decides whether the admin
     * bar stays shown at all. Example: for a confirmed game an admin sees Reopen and Teams, while
     * a non-admin sees Reopen and Cancel. The switch only runs once the status and the admin flag
     * are both known.
     */
    private void bindGameStatus(@NonNull Game game, @Nullable Group group)
    {
        String status = game.getStatus();
        if(game.getStatus() != null && this.isAdmin != null)
        {
            switch (status)
            {
                case Game.STATUS_PENDING:
                    this.binding.gameAdmin.setVisibility(View.VISIBLE);

                    // A deadline, when set, takes priority over the player-count message.
                    if(game.getDeadline_at() != null)
                        this.binding.gamePlayersStatusText.setText(String.format("%s %s", getString(R.string.deadline_for_confirmations), DateTimeUtils.formatTimestamp(game.getDeadline_at(), true)));
                    else if(game.getGoingPlayers() < Integer.parseInt(game.getMin_players()))
                    {
                        // The minimum is stored as a string and parsed here. Example: with a
                        // minimum of "10" and 7 going, diff is 3 and the text reads "Missing 3
                        // players, min is 10"; with 9 going, the singular branch gives "Missing 1
                        // player, min is 10".
                        int diff = Integer.parseInt(game.getMin_players()) - game.getGoingPlayers();
                        if(diff == 1)
                            this.binding.gamePlayersStatusText.setText(String.format("Missing %s player, min is %s", diff, Integer.valueOf(game.getMin_players())));
                        else
                            this.binding.gamePlayersStatusText.setText(String.format("Missing %s players, min is %s", diff, Integer.valueOf(game.getMin_players())));
                    }
                    else
                    {
                        // Reached when the going count meets the minimum, so the single-player
                        // wording only appears when the minimum is 1 or less.
                        int total = game.getGoingPlayers();
                        if(total == 1)
                            this.binding.gamePlayersStatusText.setText(String.format("%s player, maybe invite some friends?", total));
                        else
                            this.binding.gamePlayersStatusText.setText(String.format("%s players, let's play!", total));
                    }
                    this.binding.gamePlayersStatusText.setTextColor(com.google.android.material.color.MaterialColors.getColor(this, R.attr.primaryTextColor, null));

                    this.binding.gameAdminConfirm.setVisibility(View.VISIBLE);
                    this.binding.gameAdminReopen.setVisibility(View.GONE);
                    this.binding.gameAdminCancel.setVisibility(View.VISIBLE);
                    this.binding.gameAdminTeams.setVisibility(View.GONE);
                    break;

                case Game.STATUS_CONFIRMED:
                    this.binding.gameAdmin.setVisibility(View.VISIBLE);

                    this.binding.gamePlayersStatusText.setText(getString(R.string.game_confirmed));
                    this.binding.gamePlayersStatusText.setTextColor(com.google.android.material.color.MaterialColors.getColor(this, R.attr.greenColor, null));

                    this.binding.gameAdminConfirm.setVisibility(View.GONE);
                    this.binding.gameAdminReopen.setVisibility(View.VISIBLE);
                    if(this.isAdmin)
                    {
                        this.binding.gameAdminCancel.setVisibility(View.GONE);
                        this.binding.gameAdminTeams.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        this.binding.gameAdminCancel.setVisibility(View.VISIBLE);
                    }
                    break;

                case Game.STATUS_CANCELED:
                    this.binding.gameAdmin.setVisibility(View.VISIBLE);

                    this.binding.gamePlayersStatusText.setText(getString(R.string.game_canceled));
                    this.binding.gamePlayersStatusText.setTextColor(com.google.android.material.color.MaterialColors.getColor(this, R.attr.primaryColor, null));

                    this.binding.gameAdminConfirm.setVisibility(View.GONE);
                    this.binding.gameAdminReopen.setVisibility(View.VISIBLE);
                    this.binding.gameAdminCancel.setVisibility(View.GONE);
                    this.binding.gameAdminTeams.setVisibility(View.GONE);
                    break;

                // In this branch the teams button is only made visible for admins; for others it
                // keeps its earlier state until the check at the end of the method hides it.
                case Game.STATUS_TEAMS_PICKED:
                    this.binding.gameAdmin.setVisibility(View.VISIBLE);

                    this.binding.gamePlayersStatusText.setText(getString(R.string.game_picked_teams));
                    this.binding.gamePlayersStatusText.setTextColor(com.google.android.material.color.MaterialColors.getColor(this, R.attr.blueColor, null));

                    this.binding.gameAdminConfirm.setVisibility(View.GONE);
                    this.binding.gameAdminReopen.setVisibility(View.VISIBLE);

                    this.binding.gameAdminCancel.setVisibility(View.GONE);
                    if(this.isAdmin)
                        this.binding.gameAdminTeams.setVisibility(View.VISIBLE);
                    break;
            }
        }
        // The controls get click handlers only for a captain of a game that has not started yet.
        // In every other case the whole admin bar is hidden, which overrides any visibility the
        // switch set.
        if(group != null && group.isCaptain(getCurrentPlayer().getId()) && DateTimeUtils.parseDateTime(game.getStarts_at()).isAfterNow())
        {
            this.binding.gameAdminConfirm.setOnClickListener(view -> confirmGameDialog(game, view));
            this.binding.gameAdminReopen.setOnClickListener(view -> reopenGameDialog(game, view));
            this.binding.gameAdminCancel.setOnClickListener(view -> cancelGameDialog(game, view));
            this.binding.gameAdminTeams.setOnClickListener(view -> onEditTeamsClick(game, view));
        }
        else
        {
            this.binding.gameAdmin.setVisibility(View.GONE);
        }

        // Runs after the captain check, so a non-admin never sees the teams button whatever the
        // status.
        if(!this.isAdmin)
        {
            this.binding.gameAdminTeams.setVisibility(View.GONE);
        }
    }

    /**
     * The location dialog opens only if at least one of the three listed navigation packages is
     * installed; otherwise the tap does nothing.
     */
    private void openNavigationApp(Game game, View view)
    {
        if(LocationDialogs.isAppInstalled(this, "com.ubercab") || LocationDialogs.isAppInstalled(this, "com.waze") || LocationDialogs.isAppInstalled(this, "com.google.android.apps.maps"))
        {
            LocationDialogs.showLocationDialog(new WeakReference<>(this), game);
        }
    }

    /**
     * Puts the reply panel into its "OnGoing" progress state before sending the request. "2" marks
     * the player as going and "3" as not going; these are the same codes bindPlayerReply and
     * bindPlayerCounts read. The panel leaves the progress state only when reloaded game data is
     * bound again after the Rsvp result.
     */
    private void setPlayerReply(boolean going, @NonNull Game game, @NonNull Group group)
    {
        bindPlayerReply(game, group, "OnGoing");
        if (going)
        {
            CaptainRequests.rsvp(new WeakReference<>(this), game.getId(), "2");
        }
        else
        {
            CaptainRequests.rsvp(new WeakReference<>(this), game.getId(), "3");
        }
    }

    /**
     * Passes both ids as string extras, using the same keys as the settings menu path.
     */
    private void openEditGame(Game game, View view)
    {
        Intent i = new Intent(this, EditGameActivity.class);
        i.putExtra("Group", this.groupId);
        i.putExtra("Game", game.getId());
        startActivity(i);
    }

    /**
     * The null checks are made on the current player, but the name and avatar shown come from the
     * group's player entry with the same id.
     */
    private void bindPlayerReply(@NonNull Game game, @NonNull Group group, @NonNull String status)
    {
        if(getCurrentPlayer().getName() != null)
            this.binding.playerAnswerName.setText(group.getPlayer(getCurrentPlayer().getId()).getName());

       if(getCurrentPlayer().getAvatar() != null)

            ImageLoader.loadUrl(group.getPlayer(getCurrentPlayer().getId()).getAvatar(), this.binding.playerIcon);

        if(group.isCaptain(getCurrentPlayer().getId()))
        {
            this.binding.isCaptain.setVisibility(View.VISIBLE);
        }
        else
        {
            this.binding.isCaptain.setVisibility(View.GONE);
        }

        // The answer panel is shown only before the game starts; once it has started the panel is
        // hidden, though the button handlers at the end are still attached.
        if(!isFinishing() && DateTimeUtils.parseDateTime(game.getStarts_at()).isAfterNow())
        {
            this.binding.playerAnswer.setVisibility(View.VISIBLE);

            if(game.getPlayer(getCurrentPlayer().getId()).getUpdated_at() != null)
            {
                String answer = getString(R.string.going_answer_updatedat_user) + DateTimeUtils.getRelativeTime(new WeakReference<>(this), DateTimeUtils.toMillis(game.getPlayer(getCurrentPlayer().getId()).getUpdated_at()));
            }


            if(!isFinishing())
            {
                // "1" (no reply) shows both buttons in normal weight, "2" bolds Confirm on green,
                // "3" bolds Cancel, and "OnGoing" hides both buttons behind the progress bar. Any
                // other value leaves the panel as it was.
                switch (status)
                {
                    case "1":
                        this.binding.playerAnswerState.setText(getString(R.string.going_question));

                        this.binding.playerConfirm.setVisibility(View.VISIBLE);
                        this.binding.playerCancel.setVisibility(View.VISIBLE);
                        this.binding.rsvpProgressBar.setVisibility(View.GONE);

                        this.binding.playerCancel.setTypeface(null, Typeface.NORMAL);
                        this.binding.playerConfirm.setTypeface(null, Typeface.NORMAL);
                        this.binding.playerAnswer.setBackgroundColor(com.google.android.material.color.MaterialColors.getColor(this, R.attr.secondaryColor, null));
                        break;

                    case "2":
                        this.binding.playerAnswerState.setText(getString(R.string.going_question));

                        this.binding.playerConfirm.setVisibility(View.VISIBLE);
                        this.binding.playerCancel.setVisibility(View.VISIBLE);
                        this.binding.rsvpProgressBar.setVisibility(View.GONE);

                        this.binding.playerConfirm.setTypeface(null, Typeface.BOLD);
                        this.binding.playerCancel.setTypeface(null, Typeface.NORMAL);
                        this.binding.playerAnswer.setBackgroundColor(com.google.android.material.color.MaterialColors.getColor(this, R.attr.greenColor, null));
                        break;

                    case "3":
                        this.binding.playerAnswerState.setText(getString(R.string.going_question));

                        this.binding.playerConfirm.setVisibility(View.VISIBLE);
                        this.binding.playerCancel.setVisibility(View.VISIBLE);
                        this.binding.rsvpProgressBar.setVisibility(View.GONE);

                        this.binding.playerCancel.setTypeface(null, Typeface.BOLD);
                        this.binding.playerConfirm.setTypeface(null, Typeface.NORMAL);
                        this.binding.playerAnswer.setBackgroundColor(com.google.android.material.color.MaterialColors.getColor(this, R.attr.primaryLightColor, null));
                        break;

                    case "OnGoing":
                        this.binding.playerAnswerState.setText(getString(R.string.updating_reply));

                        this.binding.playerConfirm.setVisibility(View.GONE);
                        this.binding.playerCancel.setVisibility(View.GONE);
                        this.binding.playerConfirm.setVisibility(View.GONE);
                        this.binding.playerCancel.setVisibility(View.GONE);
                        this.binding.rsvpProgressBar.setVisibility(View.VISIBLE);
                        this.binding.playerAnswer.setBackgroundColor(com.google.android.material.color.MaterialColors.getColor(this, R.attr.greyColor, null));
                        break;
                }
            }
        }
        else
            this.binding.playerAnswer.setVisibility(View.GONE);

        // Handlers are attached on every bind, so they always capture the latest game and group.
        this.binding.playerConfirm.setOnClickListener(view -> setGoing(game, group, view));
        this.binding.playerCancel.setOnClickListener(view -> setNotGoing(game, group, view));
    }

    /**
     * The add-guests row is shown for pending games that have not started. The guest list itself
     * is also limited to captains and to users who invited a guest to this game.
     */
    private void bindGuests(@Nullable Game game, @NonNull Group group, @NonNull String userId)
    {
        if(!isFinishing() && game != null)
        {
            if(game.getStatus().equals(Game.STATUS_PENDING) && DateTimeUtils.parseDateTime(game.getStarts_at()).isAfterNow())
            {
                this.binding.addGuestsLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                this.binding.addGuestsLayout.setVisibility(View.GONE);
            }

            if((group.isCaptain(getCurrentPlayer().getId()) || game.userInvitedGuest(userId)) && DateTimeUtils.parseDateTime(game.getStarts_at()).isAfterNow() && game.getStatus().equals(Game.STATUS_PENDING))
            {
                if(game.getGuests() != null && game.getGuests().size() > 0)
                {
                    // The first non-empty bind creates the adapter; later binds only hand it the
                    // new guest list.
                    if (this.guestAdapter == null)
                    {
                        this.binding.recyclerViewGuests.setVisibility(View.VISIBLE);

                        this.binding.recyclerViewGuests.setNestedScrollingEnabled(false);
                        this.binding.recyclerViewGuests.setLayoutManager(new LinearLayoutManager(this));
                        this.guestAdapter = new GuestAdapter(new WeakReference<>(this), game.getGuests(), group, game, userId);

                        this.binding.recyclerViewGuests.setAdapter(this.guestAdapter);
                    }
                    else
                    {
                        this.binding.recyclerViewGuests.setVisibility(View.VISIBLE);
                        this.guestAdapter.updateGuests(game.getGuests());
                    }
                }
                else
                {
                    this.binding.recyclerViewGuests.setVisibility(View.GONE);
                }
            }
            else
            {
                this.binding.recyclerViewGuests.setVisibility(View.GONE);
            }
        }
    }


    /**
     * When nobody is going, the no-reply panel is opened and the going panel closed, so the people
     * still to answer are visible; otherwise it is the reverse. Called after a short delay from
     * bindPlayerCounts.
     */
    private void expandPanels(int playersSize)
    {
        if(playersSize == 0 || this.binding.expansionLayoutGoing == null)
        {
            this.binding.expansionLayoutGoing.collapse(true);
            this.binding.expansionLayoutNoReply.expand(true);
        }
        else
        {
            this.binding.expansionLayoutGoing.expand(true);
            this.binding.expansionLayoutNoReply.collapse(true);
        }
    }

    /**
     * Merges players with playerStatus and guests with guestStatus into one list, sorted by reply
     * time, and shows it in the given card. The adapter it returns must be stored by the caller:
     * the passed one if it existed or the list was empty, a new one on the first non-empty bind.
     * It returns null when both adapter and recycler view are null, so the next call tries to
     * create it again.
     */
    private PlayerAdapter bindPlayerList(@NonNull Group group, @NonNull Game game, @Nullable RecyclerView recyclerView, @Nullable ProgressBar progressBar, @Nullable CardView layout, @Nullable final PlayerAdapter adapter, @NonNull String playerStatus, @Nullable String guestStatus)
    {
        PlayerAdapter playerAdapter = adapter;
        if(!this.isFinishing() && game != null)
        {
            if((game.getPlayers(playerStatus) != null && game.getPlayers(playerStatus).size() > 0) || (game.getGuests(guestStatus) != null && game.getGuests(guestStatus).size() > 0))
            {
                List<Object> playersList = new ArrayList<>();
                playersList.addAll(game.getPlayers(playerStatus));
                playersList.addAll(game.getGuests(guestStatus));
                // Oldest reply first
                Collections.sort(playersList, (o1, o2) -> {
                    String updated_at1;
                    String updated_at2;
                    if(o1 instanceof Player)
                        updated_at1 = ((Player) o1).getUpdated_at();
                    else
                        updated_at1 = ((Guest) o1).getUpdated_at();

                    if(o2 instanceof Player)
                        updated_at2 = ((Player) o2).getUpdated_at();
                    else
                        updated_at2 = ((Guest) o2).getUpdated_at();

                    if(updated_at1 != null && updated_at2 != null)
                        return Long.compare(DateTimeUtils.toMillis(updated_at1), DateTimeUtils.toMillis(updated_at2));
                    else
                        return 0;
                });
                if(layout != null)
                    layout.setVisibility(View.VISIBLE);

                // Only a first-time bind hides the progress bar and installs the layout manager;
                // later binds reuse the adapter with updated items.
                if(adapter == null)
                {
                    if(progressBar != null)
                        progressBar.setVisibility(View.GONE);

                    if(recyclerView != null)
                    {
                        recyclerView.setVisibility(View.VISIBLE);

                        recyclerView.setLayoutManager(new LinearLayoutManager(this));
                        playerAdapter = new PlayerAdapter(new WeakReference<>(this), playersList, group, game, playerStatus, guestStatus);
                        recyclerView.setAdapter(playerAdapter);
                    }
                }
                else
                {
                    (playerAdapter = adapter).updateItems(game, playersList, playerStatus, guestStatus);
                }
            }
            else
            {
                if(layout != null)
                    layout.setVisibility(View.GONE);
            }
        }
        return playerAdapter;
    }

    /**
     * Teams are built from going players ("2") and confirmed guests ("1") together, through
     * getPlayingPersons, and are only shown when at least one exists.
     */
    private void bindTeams(@NonNull Game game)
    {
        if(game != null && game.getTeams() != null)
        {
            if(this.teamsAdapter == null)
            {
                this.teamsAdapter = new pt.captain.features.game.teams.PlayerAdapter(new WeakReference<>(this), game, false);
                LinearLayoutManager manager = new LinearLayoutManager(this);
                this.binding.teamsList.setLayoutManager(manager);
                this.binding.teamsList.setAdapter(this.teamsAdapter);
            }

            if((game.getPlayers("2") != null && game.getPlayers("2").size() > 0) || (game.getGuests("1") != null && game.getGuests("1").size() > 0))
            {
                List<GameParticipant> playersList = game.getPlayingPersons("2", "1");
                // Sort by team, people without a team go last
                Collections.sort(playersList, (o1, o2) -> {
                    if(o1.getTeamId() != null && o2.getTeamId() != null)
                        return Integer.parseInt(o1.getTeamId()) - Integer.parseInt(o2.getTeamId());
                    else if(o1.getTeamId() == null && o2.getTeamId() != null)
                        return 1;
                    else if(o1.getTeamId() != null && o2.getTeamId() == null)
                        return -1;
                    else
                        return 0;
                });

                this.binding.teamsList.setVisibility(View.VISIBLE);
                this.teamsAdapter.submitList(playersList);

                // Expanding the teams panel waits one medium animation time after the list is
                // submitted.
                new Handler(Looper.getMainLooper()).postDelayed(() ->
                        expandGameDetails(),
                        getResources().getInteger(android.R.integer.config_mediumAnimTime));
            }
            else
            {
                this.binding.teamsList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the group screen and then closes the dialog that called it.
     */
    private void openNewPost(@NonNull Group group, DialogInterface dialog, int which)
    {
        getApp().openGroup(this, group.getId());
        dialog.dismiss();
    }

    /**
     * Gets the data from a successful UpdateGame result and ignores anything that is not a Game.
     * When an admin has just confirmed a game with at least one going player, it offers to open
     * the teams editor.
     */
    private void onGameUpdated(@Nullable Object data)
    {
        if(!(data instanceof Game))
            return;

        Game game = (Game) data;
        if(this.isAdmin && game.getStatus().equals(Game.STATUS_CONFIRMED) && game.getGoingPlayers() > 0)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Teams");
            builder.setMessage("Do you want to create Teams?");
            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> onCreateTeamsConfirmed(game, dialog, which));
            builder.setNegativeButton("Maybe later", (dialog, which) -> dialog.dismiss());
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Does nothing until both game and group are known. It then binds the details (reply, header,
     * location and status), the counts and lists, and the guests, in that order, and rebuilds the
     * not-captain dialog for this group.
     */
    private void bindGame(final @Nullable Game game, @Nullable Group group)
    {
        if(game != null && group != null)
        {
           bindGameDetails(game, group);
           bindPlayerCounts(game, group);
           bindGuests(game, group, this.userId);

           this.binding.addGuests.setOnClickListener(view -> onPickPlayersClick(game, group, view));
           this.notCaptainDialog = this.createNotCaptainDialog(group);
        }
    }

    /**
     * Read again on each pull-to-refresh, so a change in the admin status shows up without
     * recreating the screen.
     */
    private void refreshAdminFlag()
    {
        this.isAdmin = getApp().isAdmin();
    }

    /**
     * The progress dialog is stored in the inherited field that onEvent dismisses when the next
     * service result arrives. That result, with the code "UpdateGame", triggers the reload.
     */
    private void confirmGame(@Nullable Game game, @NonNull DialogInterface dialog, int which)
    {
        dialog.dismiss();
        this.progressDialog = AppUtils.showProgressDialog(new WeakReference<>(this), getString(R.string.updating_game));
        CaptainRequests.updateGameBasic(new WeakReference<>(this), game.getId(), Game.STATUS_CONFIRMED);
    }

    /**
     * Same flow as confirmGame, but sets the game back to pending.
     */
    private void reopenGame(Game game, @NonNull DialogInterface dialog, int which)
    {
        dialog.dismiss();
        this.progressDialog = AppUtils.showProgressDialog(new WeakReference<>(this), getString(R.string.updating_game));
        CaptainRequests.updateGameBasic(new WeakReference<>(this), game.getId(), Game.STATUS_PENDING);
    }

    /**
     * Same flow as confirmGame, but sets the game to canceled.
     */
    private void cancelGame(Game game, @NonNull DialogInterface dialog, int which)
    {
        dialog.dismiss();
        this.progressDialog = AppUtils.showProgressDialog(new WeakReference<>(this), getString(R.string.updating_game));
        CaptainRequests.updateGameBasic(new WeakReference<>(this), game.getId(), Game.STATUS_CANCELED);
    }

    /**
     * Called from the overridden positive button of the going-cancellation dialog; that button
     * does not dismiss the dialog by itself, so it is closed here first.
     */
    private void declineGoing(@NonNull AlertDialog dialog, @NonNull Game game, @NonNull Group group, View view)
    {
        dialog.dismiss();
        setPlayerReply(false, game, group);
    }

    /**
     * Moves the camera to the tapped marker. Returning true consumes the click, so the map's
     * default marker behaviour does not run.
     */
    private boolean centerOnMarker(@NonNull Marker marker)
    {
        this.map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(marker.getPosition()));
        return true;
    }

    private void confirmGameDialog(final Game game, View view)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.confirmGameMessage));
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> confirmGame(game, dialog, which));
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss());
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void reopenGameDialog(Game game, View view)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.reopenGameMessage));
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> reopenGame(game, dialog, which));
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss());
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void cancelGameDialog(Game game, View view)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.cancelGameMessage));
        builder.setPositiveButton(android.R.string.yes, (dialog, which) -> cancelGame(game, dialog, which));
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss());
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void onEditTeamsClick(@Nullable Game game, View view)
    {
        openEditTeams(game);
    }

    /**
     * Sends a going reply only from the no-reply ("1") or not-going ("3") state; tapping Confirm
     * while already going does nothing.
     */
    private void setGoing(Game game, @NonNull Group group, View view)
    {
        if(game.getPlayer(this.userId).getGame_status().equals("1") || game.getPlayer(this.userId).getGame_status().equals("3"))
            this.setPlayerReply(true, game, group);
    }

    /**
     * With no reply yet, the not-going reply is sent at once. A player already going must confirm
     * in a dialog first, and a player already not going gets no action.
     */
    private void setNotGoing(Game game, @NonNull Group group, View view)
    {
        if(game.getPlayer(this.userId).getGame_status().equals("1"))
        {
            this.setPlayerReply(false, game, group);
        }
        if(game.getPlayer(this.userId).getGame_status().equals("2"))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.cancel_title));
            builder.setMessage(getString(R.string.cancel_message));
            builder.setPositiveButton(getString(R.string.cancel_cannot), (dialog, which) ->
            {

            });
            builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss());
            AlertDialog dialog = builder.create();
            dialog.show();
            // The button exists only after show(). Replacing its listener here stops the dialog
            // from closing on the click, which is why declineGoing dismisses it explicitly.
            Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            button.setOnClickListener(view1 -> declineGoing(dialog, game, group, view1));
        }
    }

    /**
     * Despite the name, this expands only the teams panel; bindTeams calls it after a delay.
     */
    private void expandGameDetails()
    {
        this.binding.expansionLayoutTeams.expand(true);
    }

    /**
     * Passes the Game and Group objects themselves as extras, along with a flag to pick guests,
     * unlike the edit screens, which get ids.
     */
    private void openPlayerPick(Game game, Group group)
    {
        Intent intent = new Intent(this, PlayerPickActivity.class);
        intent.putExtra("Guest", true);
        intent.putExtra("Game", game);
        intent.putExtra("Group", group);
        startActivity(intent);
    }

    private void onCreateTeamsConfirmed(@Nullable Game game, @NonNull DialogInterface dialog, int which)
    {
        openEditTeams(game);
    }

    /**
     * Sends the group id as a string but the game as an object.
     */
    private void openEditTeams(@NonNull Game game)
    {
        Intent i = new Intent(this, EditTeamsActivity.class);
        i.putExtra("Group", this.groupId);
        i.putExtra("Game", game);
        startActivity(i);
    }

    private @Nullable Game getGame()
    {
        return this.game;
    }

    private void onPickPlayersClick(final Game game, final Group group, View view)
    {
        openPlayerPick(game, group);
    }

    /**
     * A null game from the view model is ignored, so earlier bound data stays on screen.
     */
    private void onGameLoaded(Game game)
    {
        if(game != null)
        {
            setGame(game);
            this.bindGame(game, this.getGroup());
        }
    }

    /**
     * Both observers are tied to this activity's lifecycle, so their callbacks run only while it
     * is at least started and stop when it is destroyed.
     */
    private void observeViewModels()
    {
        new ViewModelProvider(this).get(GameViewModel.class).getGame(this.gameId).observe(this, game -> onGameLoaded(game));

        new ViewModelProvider(this).get(GroupViewModel.class).getGroup(this.groupId).observe(this, group -> onGroupLoaded(group));
    }

    /**
     * Binds the reply panel, title, group icon, date and location, then finishes with
     * bindGameStatus. An empty or missing game name falls back to the generic title.
     */
    private void bindGameDetails(final @Nullable Game game, final @Nullable Group group)
    {
        if(game != null && !isFinishing())
        {
            this.bindPlayerReply(game, group, game.getPlayerStatus(this.userId));

            if(game.getName() != null && game.getName().length() > 0)
                this.binding.title.setText(game.getName());
            else
                this.binding.title.setText(getString(R.string.gameTitle));

            if(group != null)
            {
                // With an avatar, the initials view is hidden and cleared; without one, any
                // previous image is cleared before the white circle is drawn behind the group's
                // initials.
                if(group.getAvatar() != null && group.getAvatar().length() > 0)
                {
                    this.binding.groupIconName.setVisibility(View.GONE);
                    this.binding.groupIconName.setText(null);
                    ImageLoader.loadUrl(group.getAvatar(), this.binding.groupIcon);
                }
                else
                {
                    this.binding.groupIconName.setVisibility(View.VISIBLE);
                    this.binding.groupIconName.setText(AppUtils.getInitials(group.getName()));

                    this.binding.groupIcon.setImageBitmap(null);
                    this.binding.groupIcon.setBackground(null);
                    this.binding.groupIcon.setImageDrawable(null);
                    this.binding.groupIcon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this, R.drawable.white_circle));
                }
            }

            if(game.getGroup_id() != null)
                this.binding.groupIcon.setOnClickListener(view -> openGroup(game, view));

            this.binding.gameDate.setText(DateTimeUtils.formatTimestamp(game.getStarts_at(), true));

            // Both a location and a location name are needed to show the place and open navigation
            // on tap. Otherwise captains get a hint, and tapping opens the edit screen so they can
            // set one.
            if(game.getGameLocation() != null && game.getLocation_name() != null)
            {
                this.binding.gameLocationExtra.setVisibility(View.GONE);
                this.binding.gameLocationExtra.setText(getString(R.string.location_map));

                this.binding.gameLocation.setText(game.getLocation_name());
                this.binding.gameLocationLayout.setVisibility(View.VISIBLE);
                this.binding.gameLocationLayout.setOnClickListener(view -> openNavigationApp(game, view));
            }
            else
            {
                if(group.isCaptain(getCurrentPlayer().getId()))
                {
                    this.binding.gameLocationLayout.setOnClickListener(view -> openEditGame(game, view));
                    this.binding.gameLocationExtra.setVisibility(View.VISIBLE);
                    this.binding.gameLocationExtra.setText(getString(R.string.location_not_defined_hint));
                }
                else
                {
                    this.binding.gameLocationExtra.setVisibility(View.GONE);
                }
                this.binding.gameLocation.setText(getString(R.string.location_not_defined));
            }
            this.bindGameStatus(game, group);
        }
    }

    private void onGroupLoaded(@Nullable Group group)
    {
        if(group != null)
        {
            this.setGroup(group);
            this.bindGame(this.getGame(), group);
        }
    }

    /**
     * A game with teams picked shows only the teams card. Every other status shows the going,
     * not-going and no-reply cards with counts and lists.
     */
    private void bindPlayerCounts(final @Nullable Game game, final @Nullable Group group)
    {
        if(group != null && game != null)
        {
            //Set GOING lists
            if(!game.getStatus().equals(Game.STATUS_TEAMS_PICKED))
            {
                this.binding.goingLayout.setVisibility(View.VISIBLE);
                this.binding.notGoingLayout.setVisibility(View.VISIBLE);
                this.binding.noReplyLayout.setVisibility(View.VISIBLE);
                this.binding.teamsLayout.setVisibility(View.GONE);


                // The going count is players with "2" plus guests with "1". Example: 6 players and
                // 2 guests with a minimum of 10 and a maximum of 12 gives "(8 / 10)" followed by
                // the max label and 12. A maximum of 0 or none drops the max part.
                int playersGoingSize = game.getPlayers("2").size() + game.getGuests("1").size();
                String playersNumberText;

                if(game.getMax_players() != null && Integer.parseInt(game.getMax_players()) > 0)
                {
                    playersNumberText = String.format("(%s / %s) | %s %s", playersGoingSize, game.getMin_players(), getString(R.string.max_players_small), game.getMax_players());
                }
                else
                {
                    playersNumberText = String.format("(%s / %s)", playersGoingSize, game.getMin_players());
                }

                new Handler(Looper.getMainLooper()).postDelayed(() ->
                {
                    this.expandPanels(playersGoingSize);
                },getResources().getInteger(android.R.integer.config_mediumAnimTime));

                this.binding.goingText.setText(String.format("%s %s", getString(R.string.going), playersNumberText));

                // Not going is players with "3" plus guests with "2". Here and for no replies the
                // total shown is the group's player count, not the minimum.
                int playersNotGoingSize = game.getPlayers("3").size() + game.getGuests("2").size();

                playersNumberText = String.format("(%s / %s)", playersNotGoingSize, group.getPlayers().size());

                this.binding.notGoingText.setText(String.format("%s %s", getString(R.string.not_going), playersNumberText));


                // No reply is players with "1" plus guests with "0".
                int playersNotRespondedSize = game.getPlayers("1").size() + game.getGuests("0").size();
                playersNumberText = String.format("(%s / %s)", playersNotRespondedSize, group.getPlayers().size());
                this.binding.noReplyText.setText(String.format("%s %s", getString(R.string.not_responded), playersNumberText));


                // Each call returns the adapter to keep, and it is stored back into the same field
                // so later binds update it rather than creating another.
                this.goingAdapter = this.bindPlayerList(group, game, this.binding.recyclerView1, this.binding.progressView1, this.binding.goingLayout, this.goingAdapter, "2", "1");
                this.notGoingAdapter = this.bindPlayerList(group, game, this.binding.recyclerView2, this.binding.progressView2, this.binding.notGoingLayout, this.notGoingAdapter, "3", "2");
                this.notRespondedAdapter = this.bindPlayerList(group, game, this.binding.recyclerView3, this.binding.progressView3, this.binding.noReplyLayout, this.notRespondedAdapter, "1", "0");
            }
            else
            {
                this.binding.goingLayout.setVisibility(View.GONE);
                this.binding.notGoingLayout.setVisibility(View.GONE);
                this.binding.noReplyLayout.setVisibility(View.GONE);
                this.binding.teamsLayout.setVisibility(View.VISIBLE);

                this.binding.teamsText.setText(String.format("%s", getString(R.string.teams)));

                 this.bindTeams(game);
            }
        }
    }

    /**
     * Sets the stored game and group; they do not rebind by themselves, the loader callbacks
     * follow them with bindGame.
     */
    public void setGame(Game game)
    {
        this.game = game;
    }

    public void setGroup(Group group)
    {
        this.group = group;
    }

    /**
     * Re-reads the admin flag and requests fresh data. The refresh spinner is stopped in onEvent
     * when a service result arrives.
     */
    @Override
    public void onRefresh()
    {
        if(!this.isFinishing())
        {
            this.refreshAdminFlag();
            this.loadGameAndGroup();
        }
    }

    /**
     * Stores the map for marker clicks and hands it the currently stored game. That game is null
     * if the map becomes ready before the game has loaded.
     */
    @Override
    public void onMapReady(final @NonNull GoogleMap googleMap)
    {
        this.map = googleMap;
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        this.map.setOnMarkerClickListener(this::centerOnMarker);
        LocationDialogs.showLocationOnMap(this.map, getGame());
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The binding has to exist before any listener or observer below can touch views.
        this.binding = GameBinding.inflate(getLayoutInflater());
        setContentView(this.binding.getRoot());

        this.gameId = getIntent().getStringExtra("Game");
        this.groupId = getIntent().getStringExtra("Group");

        // The user id is fixed for the life of this screen.
        this.userId = getApp().getCurrentPlayer().getId();

        this.refreshAdminFlag();


        this.binding.swipeRefreshLayout.setOnRefreshListener(this);
        this.binding.swipeRefreshLayout.setColorSchemeColors(com.google.android.material.color.MaterialColors.getColor(this, R.attr.primaryColor, null));


        setSupportActionBar(this.binding.toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Only the view model observers are set up here; the network requests are sent from
        // onResume, which runs after onCreate and on each return to this screen.
        observeViewModels();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_game_admin, menu);
        return true;
    }


    /**
     * Every result, including codes not handled below, dismisses any progress dialog and stops the
     * refresh spinner. A GetGame or GetGroup result with no data closes the screen; this is
     * checked before the success flag. Action codes reload both objects on success and show the
     * message in a snackbar on failure.
     */
    @Subscribe
    public void onEvent(ServiceResult response)
    {
        if(!isFinishing())
        {
            if(this.progressDialog != null && this.progressDialog.isShowing())
            {
                this.progressDialog.dismiss();
                this.progressDialog = null;
            }

            this.binding.swipeRefreshLayout.setRefreshing(false);
            switch (response.getCode())
            {
                case "UpdateGame":
                    if(response.isSuccess())
                    {
                        this.loadGameAndGroup();
                        // Runs after the reload is requested, so the create-teams prompt uses the
                        // game returned by the update, not reloaded data.
                        this.onGameUpdated(response.getData());
                    }
                    else
                    {
                        if(!isFinishing())
                            AppUtils.displaySnackbar(this.binding.getRoot(), new WeakReference<>(this), response.getMessage());
                    }
                    break;

                case "GetGame":
                case "GetGroup":
                 if(response.getData() == null)
                 {
                     this.finish();
                 } else if(!response.isSuccess() && !isFinishing())
                     AppUtils.displaySnackbar(this.binding.getRoot(), new WeakReference<>(this), response.getMessage());
                    break;

                case "Rsvp":
                case "RejectGuest":
                case "ConfirmGuest":
                case "CancelGuest":
                case "AddPlayerToTeam":
                case "RemovePlayerFromTeam":
                case "ChangeTeams":
                    if(response.isSuccess())
                         this.loadGameAndGroup();
                     else
                     {
                         if(!isFinishing())
                             AppUtils.displaySnackbar(this.binding.getRoot(), new WeakReference<>(this), response.getMessage());
                     }
                     break;

            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // When this screen is the root of its task, the up button opens the main screen instead of
        // just finishing, so the user does not leave the app.
        if (id == android.R.id.home)
        {
            if(!this.isTaskRoot())
                this.finish();
            else
                getApp().openMainScreen(this);

            return true;
        }
        else if (id == R.id.action_settings)
        {
            // Captains go straight to the edit screen. Others get the not-captain dialog, which is
            // only shown if a full bind has already created it.
            if (this.getGroup() != null && this.getGroup().isCaptain(getCurrentPlayer().getId()))
            {
                Intent i = new Intent(this, EditGameActivity.class);
                i.putExtra("Group", this.groupId);
                i.putExtra("Game", this.gameId);
                startActivity(i);
            } else {
                if(this.notCaptainDialog != null)
                    this.notCaptainDialog.show();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe
    public void onEvent(PendingValue pendingValue)
    {
        pendingValue.getValue();
        throw null;
    }

    /**
     * Refreshes only for events whose game id equals this screen's game id.
     */
    @Subscribe
    public void onEvent(NameParts nameParts)
    {
        if(nameParts.getGameId() != null && nameParts.getGameId().equals(this.gameId))
        {
            // Uses onRefresh, so the admin flag is re-read as well as both objects being reloaded.
            this.onRefresh();
        }
    }

    /**
     * Reloads on every resume, so changes made in the edit, teams or player-pick screens show up
     * on return.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        this.loadGameAndGroup();
    }

    public Group getGroup() {
        return group;
    }
}
