/*
 * Binds the activity_teams screen: a CoordinatorLayout root with a toolbar, two RecyclerViews for
 * teams and players, a team-name field with a new-team control, info texts and a send-teams
 * button. Both inflate overloads produce a detached tree unless asked to attach, then call bind.
 * bind looks up fourteen IDs in order and builds the holder only if all are present. The holder
 * exposes eight of those views plus the root. Binding stops with a NullPointerException naming the
 * first missing ID.
 */
package pt.captain.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;

import pt.captain.android.R;

public final class TeamsBinding {
 @NonNull
 private final CoordinatorLayout rootView;

 /**
  * buttonNewTeam is typed as TextView, so a Button or any other TextView subclass with this ID
  * passes the cast.
  */
 @NonNull
 public final TextView buttonNewTeam;

 @NonNull
 public final Button gameAdminSendTeams;

 @NonNull
 public final RecyclerView playersList;

 @NonNull
 public final RecyclerView teamList;

 @NonNull
 public final EditText teamName;

 @NonNull
 public final TextView teamsInfo;

 @NonNull
 public final TextView teamsInfoDetails;

 @NonNull
 public final MaterialToolbar toolbar;

 /**
  * Takes the root and fifteen views but keeps only eight; the app bar, coordinator, containers,
  * scroll view and player card are required by bind yet not exposed.
  */
 private TeamsBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
     @NonNull TextView buttonNewTeam, @NonNull CoordinatorLayout coordinator,
     @NonNull LinearLayout gameAdmin, @NonNull Button gameAdminSendTeams,
     @NonNull LinearLayout infoLayout, @NonNull NestedScrollView nestedScrollView,
     @NonNull LinearLayout newTeamLayout, @NonNull MaterialCardView playersLayout,
     @NonNull RecyclerView playersList, @NonNull RecyclerView teamList, @NonNull EditText teamName,
     @NonNull TextView teamsInfo, @NonNull TextView teamsInfoDetails,
     @NonNull MaterialToolbar toolbar) {
   this.rootView = rootView;
   this.buttonNewTeam = buttonNewTeam;
   this.gameAdminSendTeams = gameAdminSendTeams;
   this.playersList = playersList;
   this.teamList = teamList;
   this.teamName = teamName;
   this.teamsInfo = teamsInfo;
   this.teamsInfoDetails = teamsInfoDetails;
   this.toolbar = toolbar;
 }

 @NonNull
 public CoordinatorLayout getRoot() {
   return rootView;
 }

 @NonNull
 public static TeamsBinding inflate(@NonNull LayoutInflater inflater) {
   // Parentless inflation: the caller must place getRoot() itself.
   return inflate(inflater, null, false);
 }

 @NonNull
 public static TeamsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
     boolean attachToParent) {
   // attachToRoot is false so the result is the CoordinatorLayout root bind expects. A non-null
   // parent is required when attachToParent is true, since addView is called on it.
   View root = inflater.inflate(R.layout.activity_teams, parent, false);
   if (attachToParent) {
     parent.addView(root);
   }
   return bind(root);
 }

 @NonNull
 public static TeamsBinding bind(@NonNull View rootView) {
   // id holds the last looked-up view so a missing one can be named in the exception.
   int id;
   // The block's last statement is the only normal return; every break lands on the throw below
   // with id set to the first view not found in this order.
   missingId: {
     id = R.id.appbar;
     AppBarLayout appbar = (AppBarLayout) rootView.findViewById(id);
     if (appbar == null) {
       break missingId;
     }

     id = R.id.button_new_team;
     TextView buttonNewTeam = (TextView) rootView.findViewById(id);
     if (buttonNewTeam == null) {
       break missingId;
     }

     // coordinator is the same object as rootView and needs no lookup; a root of another class
     // throws ClassCastException here, before game_admin is searched.
     CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

     id = R.id.game_admin;
     LinearLayout gameAdmin = (LinearLayout) rootView.findViewById(id);
     if (gameAdmin == null) {
       break missingId;
     }

     id = R.id.game_admin_send_teams;
     Button gameAdminSendTeams = (Button) rootView.findViewById(id);
     if (gameAdminSendTeams == null) {
       break missingId;
     }

     id = R.id.info_layout;
     LinearLayout infoLayout = (LinearLayout) rootView.findViewById(id);
     if (infoLayout == null) {
       break missingId;
     }

     id = R.id.nested_scroll_view;
     NestedScrollView nestedScrollView = (NestedScrollView) rootView.findViewById(id);
     if (nestedScrollView == null) {
       break missingId;
     }

     id = R.id.new_team_layout;
     LinearLayout newTeamLayout = (LinearLayout) rootView.findViewById(id);
     if (newTeamLayout == null) {
       break missingId;
     }

     // players_layout must be a MaterialCardView, not just any container.
     id = R.id.players_layout;
     MaterialCardView playersLayout = (MaterialCardView) rootView.findViewById(id);
     if (playersLayout == null) {
       break missingId;
     }

     id = R.id.players_list;
     RecyclerView playersList = (RecyclerView) rootView.findViewById(id);
     if (playersList == null) {
       break missingId;
     }

     id = R.id.team_list;
     RecyclerView teamList = (RecyclerView) rootView.findViewById(id);
     if (teamList == null) {
       break missingId;
     }

     id = R.id.team_name;
     EditText teamName = (EditText) rootView.findViewById(id);
     if (teamName == null) {
       break missingId;
     }

     id = R.id.teams_info;
     TextView teamsInfo = (TextView) rootView.findViewById(id);
     if (teamsInfo == null) {
       break missingId;
     }

     id = R.id.teams_info_details;
     TextView teamsInfoDetails = (TextView) rootView.findViewById(id);
     if (teamsInfoDetails == null) {
       break missingId;
     }

     id = R.id.toolbar;
     MaterialToolbar toolbar = (MaterialToolbar) rootView.findViewById(id);
     if (toolbar == null) {
       break missingId;
     }

     // All fourteen lookups succeeded; the root is cast again for the holder's typed root.
     return new TeamsBinding((CoordinatorLayout) rootView, appbar, buttonNewTeam, coordinator,
         gameAdmin, gameAdminSendTeams, infoLayout, nestedScrollView, newTeamLayout, playersLayout,
         playersList, teamList, teamName, teamsInfo, teamsInfoDetails, toolbar);
   }
   // Example: with team_list missing, id is R.id.team_list and the message names it as
   // package:id/team_list.
   String missingId = rootView.getResources().getResourceName(id);
   throw new NullPointerException("Missing required view with ID: ".concat(missingId));
 }
}
