/*
 * Binds the views of the activity_game layout to typed final fields, so callers reach each view
 * without repeating lookups. A caller either inflates the layout through one of the inflate
 * methods or passes an already inflated root to bind. Both paths end in bind, which searches the
 * root for every required id and builds the holder only after all of them are found. If any lookup
 * returns null, bind stops at that id and throws a NullPointerException that names it, so no
 * holder is ever built with a missing view. The root must be a CoordinatorLayout, because bind
 * casts it to that type and getRoot returns it as one.
 */
package pt.captain.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.florent37.expansionpanel.ExpansionLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;

import pt.captain.android.R;

/**
 * Holds references only: nothing in the class reads or changes view state, and each instance
 * belongs to the single root it was bound from.
 */
public final class GameBinding {
    /**
     * The root view that bind received, cast to CoordinatorLayout. It is private and reached only
     * through getRoot.
     */
    private final CoordinatorLayout rootView;

    /**
     * Every public field is final and is set once by the constructor from a lookup in bind that
     * was checked for null, so callers can use these fields without their own null checks.
     */
    public final LinearLayout addGuests;

    public final LinearLayout addGuestsLayout;

    public final ExpansionLayout expansionLayoutGoing;

    public final ExpansionLayout expansionLayoutNoReply;

    public final ExpansionLayout expansionLayoutTeams;

    public final LinearLayout gameAdmin;

    public final Button gameAdminCancel;

    public final Button gameAdminConfirm;

    public final Button gameAdminReopen;

    public final Button gameAdminTeams;

    public final TextView gameDate;

    public final TextView gameLocation;

    public final TextView gameLocationExtra;

    public final LinearLayout gameLocationLayout;

    public final TextView gamePlayersStatusText;

    public final MaterialCardView goingLayout;

    public final TextView goingText;

    public final ImageView groupIcon;

    public final TextView groupIconName;

    public final ImageView isCaptain;

    public final MaterialCardView noReplyLayout;

    public final TextView noReplyText;

    public final MaterialCardView notGoingLayout;

    public final TextView notGoingText;

    public final LinearLayout playerAnswer;

    public final TextView playerAnswerName;

    public final TextView playerAnswerState;

    public final TextView playerCancel;

    public final TextView playerConfirm;

    public final ImageView playerIcon;

    public final ProgressBar progressView1;

    public final ProgressBar progressView2;

    public final ProgressBar progressView3;

    public final RecyclerView recyclerView1;

    public final RecyclerView recyclerView2;

    public final RecyclerView recyclerView3;

    public final RecyclerView recyclerViewGuests;

    public final ProgressBar rsvpProgressBar;

    public final SwipeRefreshLayout swipeRefreshLayout;

    public final MaterialCardView teamsLayout;

    public final RecyclerView teamsList;

    public final TextView teamsText;

    public final TextView title;

    public final MaterialToolbar toolbar;

    /**
     * Private, so bind is the only way to build a holder. The argument order in bind's final call
     * must match this parameter list exactly, because many parameters share a type and a swapped
     * pair would still compile.
     */
    private GameBinding(CoordinatorLayout rootView, LinearLayout addGuests,
            LinearLayout addGuestsLayout, AppBarLayout appbar,
            CoordinatorLayout contentScroll, ExpansionLayout expansionLayoutGoing,
            ExpansionLayout expansionLayoutNoReply,
            ExpansionLayout expansionLayoutNotGoing,
            ExpansionLayout expansionLayoutTeams, LinearLayout gameAdmin,
            Button gameAdminCancel, Button gameAdminConfirm,
            Button gameAdminReopen, Button gameAdminTeams,
            TextView gameDate, TextView gameLocation,
            LinearLayout gameLocationAction, TextView gameLocationExtra,
            LinearLayout gameLocationLayout,
            LinearLayout gamePlayersStatusLayout, TextView gamePlayersStatusText,
            MaterialCardView goingLayout, TextView goingText,
            ImageView groupIcon, TextView groupIconName,
            AppCompatImageView headerIndicator,
            AppCompatImageView headerIndicatorNoReply,
            AppCompatImageView headerIndicatorNotGoing,
            AppCompatImageView headerIndicatorTeams, ImageView isCaptain,
            ImageView minPlayersPlus, NestedScrollView nestedScrollView,
            MaterialCardView noReplyLayout, TextView noReplyText,
            MaterialCardView notGoingLayout, TextView notGoingText,
            LinearLayout playerAnswer, TextView playerAnswerName,
            TextView playerAnswerState, TextView playerCancel,
            TextView playerConfirm, ImageView playerIcon,
            TextView playerName, ProgressBar progressView1,
            ProgressBar progressView2, ProgressBar progressView3,
            RecyclerView recyclerView1, RecyclerView recyclerView2,
            RecyclerView recyclerView3, RecyclerView recyclerViewGuests,
            ProgressBar rsvpProgressBar, SwipeRefreshLayout swipeRefreshLayout,
            MaterialCardView teamsLayout, RecyclerView teamsList,
            TextView teamsText, TextView title,
            MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.addGuests = addGuests;
        this.addGuestsLayout = addGuestsLayout;
        this.expansionLayoutGoing = expansionLayoutGoing;
        this.expansionLayoutNoReply = expansionLayoutNoReply;
        this.expansionLayoutTeams = expansionLayoutTeams;
        this.gameAdmin = gameAdmin;
        this.gameAdminCancel = gameAdminCancel;
        this.gameAdminConfirm = gameAdminConfirm;
        this.gameAdminReopen = gameAdminReopen;
        this.gameAdminTeams = gameAdminTeams;
        this.gameDate = gameDate;
        this.gameLocation = gameLocation;
        this.gameLocationExtra = gameLocationExtra;
        this.gameLocationLayout = gameLocationLayout;
        this.gamePlayersStatusText = gamePlayersStatusText;
        this.goingLayout = goingLayout;
        this.goingText = goingText;
        this.groupIcon = groupIcon;
        this.groupIconName = groupIconName;
        this.isCaptain = isCaptain;
        this.noReplyLayout = noReplyLayout;
        this.noReplyText = noReplyText;
        this.notGoingLayout = notGoingLayout;
        this.notGoingText = notGoingText;
        this.playerAnswer = playerAnswer;
        this.playerAnswerName = playerAnswerName;
        this.playerAnswerState = playerAnswerState;
        this.playerCancel = playerCancel;
        this.playerConfirm = playerConfirm;
        this.playerIcon = playerIcon;
        this.progressView1 = progressView1;
        this.progressView2 = progressView2;
        this.progressView3 = progressView3;
        this.recyclerView1 = recyclerView1;
        this.recyclerView2 = recyclerView2;
        this.recyclerView3 = recyclerView3;
        this.recyclerViewGuests = recyclerViewGuests;
        this.rsvpProgressBar = rsvpProgressBar;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.teamsLayout = teamsLayout;
        this.teamsList = teamsList;
        this.teamsText = teamsText;
        this.title = title;
        this.toolbar = toolbar;
    }

    /**
     * Returns the same root that was passed to bind, typed as CoordinatorLayout.
     */
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the inflater has no container to take layout params from, and the new
     * root is not attached anywhere until the caller places it.
     */
    public static GameBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static GameBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, so the inflater returns the layout root rather
        // than the parent. When a parent is given, it still supplies layout params for the root.
        View root = inflater.inflate(R.layout.activity_game, parent, false);
        // Attaching is done by hand after inflation. This branch needs a non-null parent whenever
        // attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        // Both inflate paths go through bind, so a layout that lacks a required id fails here,
        // before any holder reaches the caller.
        return bind(root);
    }

    /**
     * Works for any root that contains these views, whether it was inflated here or elsewhere, as
     * long as the root itself is a CoordinatorLayout.
     */
    public static GameBinding bind(View rootView) {
        // Each lookup records its id first so a missing view can be reported by name.
        int id;
        // Labeled block: any lookup that returns null breaks out to the code after the block,
        // where id still holds that lookup's id. Only a pass in which every lookup succeeds
        // reaches the return inside the block.
        missingId: {
            // Lookups run in a fixed order and stop at the first miss, so when several ids are
            // absent, only the earliest in this sequence is reported. For example, if add_guests
            // is found but add_guests_layout is not, id ends as R.id.add_guests_layout and the
            // error names that id.
            id = R.id.add_guests;
            // findViewById searches the root and its descendants and returns null when no view has
            // the id. The result is cast to the declared type, so a view of another class with
            // this id fails with a ClassCastException instead of the missing-view error.
            LinearLayout addGuests = rootView.findViewById(id);
            if (addGuests == null) {
                break missingId;
            }

            id = R.id.add_guests_layout;
            LinearLayout addGuestsLayout = rootView.findViewById(id);
            if (addGuestsLayout == null) {
                break missingId;
            }

            // Required like every other lookup: removing this id from the layout makes bind throw,
            // even though the holder has no public field for it.
            id = R.id.appbar;
            AppBarLayout appbar = rootView.findViewById(id);
            if (appbar == null) {
                break missingId;
            }

            // Not a search: the root itself serves as contentScroll. This cast, and the one in the
            // final constructor call, throw a ClassCastException if the root is not a
            // CoordinatorLayout. id is not updated here because nothing is looked up.
            CoordinatorLayout contentScroll = (CoordinatorLayout) rootView;

            id = R.id.expansionLayoutGoing;
            ExpansionLayout expansionLayoutGoing = rootView.findViewById(id);
            if (expansionLayoutGoing == null) {
                break missingId;
            }

            id = R.id.expansionLayoutNoReply;
            ExpansionLayout expansionLayoutNoReply = rootView.findViewById(id);
            if (expansionLayoutNoReply == null) {
                break missingId;
            }

            id = R.id.expansionLayoutNotGoing;
            ExpansionLayout expansionLayoutNotGoing = rootView.findViewById(id);
            if (expansionLayoutNotGoing == null) {
                break missingId;
            }

            id = R.id.expansionLayoutTeams;
            ExpansionLayout expansionLayoutTeams = rootView.findViewById(id);
            if (expansionLayoutTeams == null) {
                break missingId;
            }

            id = R.id.game_admin;
            LinearLayout gameAdmin = rootView.findViewById(id);
            if (gameAdmin == null) {
                break missingId;
            }

            id = R.id.game_admin_cancel;
            Button gameAdminCancel = rootView.findViewById(id);
            if (gameAdminCancel == null) {
                break missingId;
            }

            id = R.id.game_admin_confirm;
            Button gameAdminConfirm = rootView.findViewById(id);
            if (gameAdminConfirm == null) {
                break missingId;
            }

            id = R.id.game_admin_reopen;
            Button gameAdminReopen = rootView.findViewById(id);
            if (gameAdminReopen == null) {
                break missingId;
            }

            id = R.id.game_admin_teams;
            Button gameAdminTeams = rootView.findViewById(id);
            if (gameAdminTeams == null) {
                break missingId;
            }

            id = R.id.game_date;
            TextView gameDate = rootView.findViewById(id);
            if (gameDate == null) {
                break missingId;
            }

            id = R.id.game_location;
            TextView gameLocation = rootView.findViewById(id);
            if (gameLocation == null) {
                break missingId;
            }

            // The location action, the players-status layout, the four header indicators,
            // min_players_plus, the nested scroll view and player_name must also be present for
            // bind to succeed, even though none of them is exposed as a field.
            id = R.id.game_location_action;
            LinearLayout gameLocationAction = rootView.findViewById(id);
            if (gameLocationAction == null) {
                break missingId;
            }

            id = R.id.game_location_extra;
            TextView gameLocationExtra = rootView.findViewById(id);
            if (gameLocationExtra == null) {
                break missingId;
            }

            id = R.id.game_location_layout;
            LinearLayout gameLocationLayout = rootView.findViewById(id);
            if (gameLocationLayout == null) {
                break missingId;
            }

            id = R.id.game_players_status_layout;
            LinearLayout gamePlayersStatusLayout = rootView.findViewById(id);
            if (gamePlayersStatusLayout == null) {
                break missingId;
            }

            id = R.id.game_players_status_text;
            TextView gamePlayersStatusText = rootView.findViewById(id);
            if (gamePlayersStatusText == null) {
                break missingId;
            }

            id = R.id.going_layout;
            MaterialCardView goingLayout = rootView.findViewById(id);
            if (goingLayout == null) {
                break missingId;
            }

            id = R.id.going_text;
            TextView goingText = rootView.findViewById(id);
            if (goingText == null) {
                break missingId;
            }

            id = R.id.group_icon;
            ImageView groupIcon = rootView.findViewById(id);
            if (groupIcon == null) {
                break missingId;
            }

            id = R.id.group_icon_name;
            TextView groupIconName = rootView.findViewById(id);
            if (groupIconName == null) {
                break missingId;
            }

            // The four header indicators are looked up as AppCompatImageView. A plain ImageView
            // with one of these ids would fail the cast, not the null check.
            id = R.id.headerIndicator;
            AppCompatImageView headerIndicator = rootView.findViewById(id);
            if (headerIndicator == null) {
                break missingId;
            }

            id = R.id.headerIndicatorNoReply;
            AppCompatImageView headerIndicatorNoReply = rootView.findViewById(id);
            if (headerIndicatorNoReply == null) {
                break missingId;
            }

            id = R.id.headerIndicatorNotGoing;
            AppCompatImageView headerIndicatorNotGoing = rootView.findViewById(id);
            if (headerIndicatorNotGoing == null) {
                break missingId;
            }

            id = R.id.headerIndicatorTeams;
            AppCompatImageView headerIndicatorTeams = rootView.findViewById(id);
            if (headerIndicatorTeams == null) {
                break missingId;
            }

            id = R.id.is_captain;
            ImageView isCaptain = rootView.findViewById(id);
            if (isCaptain == null) {
                break missingId;
            }

            id = R.id.min_players_plus;
            ImageView minPlayersPlus = rootView.findViewById(id);
            if (minPlayersPlus == null) {
                break missingId;
            }

            id = R.id.nested_scroll_view;
            NestedScrollView nestedScrollView = rootView.findViewById(id);
            if (nestedScrollView == null) {
                break missingId;
            }

            // Id spellings mix styles (noReply_layout here, no_reply_text next, camelCase for the
            // expansion layouts), so search the layout by the id literal, not by the field name.
            id = R.id.noReply_layout;
            MaterialCardView noReplyLayout = rootView.findViewById(id);
            if (noReplyLayout == null) {
                break missingId;
            }

            id = R.id.no_reply_text;
            TextView noReplyText = rootView.findViewById(id);
            if (noReplyText == null) {
                break missingId;
            }

            id = R.id.notGoing_layout;
            MaterialCardView notGoingLayout = rootView.findViewById(id);
            if (notGoingLayout == null) {
                break missingId;
            }

            id = R.id.not_going_text;
            TextView notGoingText = rootView.findViewById(id);
            if (notGoingText == null) {
                break missingId;
            }

            id = R.id.player_answer;
            LinearLayout playerAnswer = rootView.findViewById(id);
            if (playerAnswer == null) {
                break missingId;
            }

            id = R.id.player_answer_name;
            TextView playerAnswerName = rootView.findViewById(id);
            if (playerAnswerName == null) {
                break missingId;
            }

            id = R.id.player_answer_state;
            TextView playerAnswerState = rootView.findViewById(id);
            if (playerAnswerState == null) {
                break missingId;
            }

            id = R.id.player_cancel;
            TextView playerCancel = rootView.findViewById(id);
            if (playerCancel == null) {
                break missingId;
            }

            id = R.id.player_confirm;
            TextView playerConfirm = rootView.findViewById(id);
            if (playerConfirm == null) {
                break missingId;
            }

            id = R.id.player_icon;
            ImageView playerIcon = rootView.findViewById(id);
            if (playerIcon == null) {
                break missingId;
            }

            id = R.id.player_name;
            TextView playerName = rootView.findViewById(id);
            if (playerName == null) {
                break missingId;
            }

            // The numbered ids map to fields by their trailing digit: progress_view_1 goes to
            // progressView1, and recyclerview_1 to recyclerView1. Keep that pairing intact when
            // renaming.
            id = R.id.progress_view_1;
            ProgressBar progressView1 = rootView.findViewById(id);
            if (progressView1 == null) {
                break missingId;
            }

            id = R.id.progress_view_2;
            ProgressBar progressView2 = rootView.findViewById(id);
            if (progressView2 == null) {
                break missingId;
            }

            id = R.id.progress_view_3;
            ProgressBar progressView3 = rootView.findViewById(id);
            if (progressView3 == null) {
                break missingId;
            }

            id = R.id.recyclerview_1;
            RecyclerView recyclerView1 = rootView.findViewById(id);
            if (recyclerView1 == null) {
                break missingId;
            }

            id = R.id.recyclerview_2;
            RecyclerView recyclerView2 = rootView.findViewById(id);
            if (recyclerView2 == null) {
                break missingId;
            }

            id = R.id.recyclerview_3;
            RecyclerView recyclerView3 = rootView.findViewById(id);
            if (recyclerView3 == null) {
                break missingId;
            }

            id = R.id.recyclerview_guests;
            RecyclerView recyclerViewGuests = rootView.findViewById(id);
            if (recyclerViewGuests == null) {
                break missingId;
            }

            id = R.id.rsvp_progressbar;
            ProgressBar rsvpProgressBar = rootView.findViewById(id);
            if (rsvpProgressBar == null) {
                break missingId;
            }

            id = R.id.swipeRefreshLayout;
            SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            id = R.id.teams_layout;
            MaterialCardView teamsLayout = rootView.findViewById(id);
            if (teamsLayout == null) {
                break missingId;
            }

            id = R.id.teams_list;
            RecyclerView teamsList = rootView.findViewById(id);
            if (teamsList == null) {
                break missingId;
            }

            id = R.id.teams_text;
            TextView teamsText = rootView.findViewById(id);
            if (teamsText == null) {
                break missingId;
            }

            // This id is read from com.karumi.dexter's R class rather than the app's own, so the
            // search uses that class's value for title.
            id = com.karumi.dexter.R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            // Reached only after every lookup above has succeeded. The argument order must stay in
            // step with the constructor's parameter list.
            return new GameBinding((CoordinatorLayout) rootView, addGuests, addGuestsLayout, appbar,
                    contentScroll, expansionLayoutGoing, expansionLayoutNoReply,
                    expansionLayoutNotGoing, expansionLayoutTeams, gameAdmin, gameAdminCancel,
                    gameAdminConfirm, gameAdminReopen, gameAdminTeams, gameDate, gameLocation,
                    gameLocationAction, gameLocationExtra, gameLocationLayout,
                    gamePlayersStatusLayout, gamePlayersStatusText, goingLayout, goingText,
                    groupIcon, groupIconName, headerIndicator, headerIndicatorNoReply,
                    headerIndicatorNotGoing, headerIndicatorTeams, isCaptain, minPlayersPlus,
                    nestedScrollView, noReplyLayout, noReplyText, notGoingLayout, notGoingText,
                    playerAnswer, playerAnswerName, playerAnswerState, playerCancel, playerConfirm,
                    playerIcon, playerName, progressView1, progressView2, progressView3,
                    recyclerView1, recyclerView2, recyclerView3, recyclerViewGuests,
                    rsvpProgressBar, swipeRefreshLayout, teamsLayout, teamsList, teamsText, title,
                    toolbar);
        }
        // Reached only through a break, with id holding the first id that was not found.
        // getResourceName turns it into the full package:type/entry name, so a missing game_date
        // yields a message ending in id/game_date.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here, instead of returning null, means callers get either a complete holder or
        // an exception, never a partial holder.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
