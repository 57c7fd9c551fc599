/*
 * Binds the games_item layout and exposes ten of its views: header container and title, game
 * container, text views for game name, players, time and time detail, group icon and name, and
 * player status text. inflate builds the tree detached and calls bind. bind resolves eleven IDs in
 * a fixed order and builds the holder only if all of them are found. Otherwise it throws a
 * NullPointerException naming the first missing ID.
 */
package pt.captain.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import pt.captain.android.R;

public final class GamesItemBinding {
 @NonNull
 private final LinearLayout rootView;

 @NonNull
 public final LinearLayout gameLayout;

 @NonNull
 public final TextView gameName;

 @NonNull
 public final TextView gamePlayers;

 @NonNull
 public final TextView gameTime;

 @NonNull
 public final TextView gameTimeDetail;

 @NonNull
 public final ImageView groupIcon;

 @NonNull
 public final TextView groupName;

 @NonNull
 public final ConstraintLayout headerLayout;

 @NonNull
 public final TextView headerTitle;

 @NonNull
 public final TextView playerStatusText;

 private GamesItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout gameLayout,
     @NonNull TextView gameName, @NonNull TextView gamePlayers, @NonNull TextView gameTime,
     @NonNull TextView gameTimeDetail, @NonNull LinearLayout root,
     @NonNull ImageView groupIcon, @NonNull TextView groupName,
     @NonNull ConstraintLayout headerLayout, @NonNull TextView headerTitle,
     @NonNull TextView playerStatusText, @NonNull View separator) {
   this.rootView = rootView;
   this.gameLayout = gameLayout;
   this.gameName = gameName;
   this.gamePlayers = gamePlayers;
   this.gameTime = gameTime;
   this.gameTimeDetail = gameTimeDetail;
   this.groupIcon = groupIcon;
   this.groupName = groupName;
   this.headerLayout = headerLayout;
   this.headerTitle = headerTitle;
   this.playerStatusText = playerStatusText;
 }

 @NonNull
 public LinearLayout getRoot() {
   return rootView;
 }

 @NonNull
 public static GamesItemBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup parent, boolean attachToParent) {
   // The inflater gets parent only for layout params; the explicit addView below keeps the
   // returned view equal to the item root. attachToParent true with a null parent throws.
   View root = inflater.inflate(R.layout.games_item, parent, false);
   if (attachToParent) {
     parent.addView(root);
   }
   return bind(root);
 }

 @NonNull
 public static GamesItemBinding bind(@NonNull View rootView) {
   // id holds the last looked-up view so a missing one can be named in the exception.
   int id;
   // The block's last statement is the only normal return; any break falls through to the throw
   // after it.
   missingId: {
     id = R.id.game_layout;
     LinearLayout gameLayout = (LinearLayout) rootView.findViewById(id);
     if (gameLayout == null) {
       break missingId;
     }

     id = R.id.game_name;
     TextView gameName = (TextView) rootView.findViewById(id);
     if (gameName == null) {
       break missingId;
     }

     id = R.id.game_players;
     TextView gamePlayers = (TextView) rootView.findViewById(id);
     if (gamePlayers == null) {
       break missingId;
     }

     id = R.id.game_time;
     TextView gameTime = (TextView) rootView.findViewById(id);
     if (gameTime == null) {
       break missingId;
     }

     id = R.id.game_time_detail;
     TextView gameTimeDetail = (TextView) rootView.findViewById(id);
     if (gameTimeDetail == null) {
       break missingId;
     }

     // rootView is used directly rather than looked up, so it cannot cause a missing-ID break. A
     // root that is not a LinearLayout throws ClassCastException here, before group_icon is
     // checked.
     LinearLayout root = (LinearLayout) rootView;

     id = R.id.group_icon;
     ImageView groupIcon = (ImageView) rootView.findViewById(id);
     if (groupIcon == null) {
       break missingId;
     }

     id = R.id.group_name;
     TextView groupName = (TextView) rootView.findViewById(id);
     if (groupName == null) {
       break missingId;
     }

     id = R.id.header_layout;
     ConstraintLayout headerLayout = (ConstraintLayout) rootView.findViewById(id);
     if (headerLayout == null) {
       break missingId;
     }

     id = R.id.header_title;
     TextView headerTitle = (TextView) rootView.findViewById(id);
     if (headerTitle == null) {
       break missingId;
     }

     id = R.id.player_status_text;
     TextView playerStatusText = (TextView) rootView.findViewById(id);
     if (playerStatusText == null) {
       break missingId;
     }

     id = R.id.separator;
     // separator is fetched as a plain View, so any widget class with this ID passes; only its
     // absence fails binding.
     View separator = rootView.findViewById(id);
     if (separator == null) {
       break missingId;
     }

     // Binding returns only after all eleven lookups, so a layout lacking just separator still
     // fails.
     return new GamesItemBinding((LinearLayout) rootView, gameLayout, gameName, gamePlayers,
         gameTime, gameTimeDetail, root, groupIcon, groupName, headerLayout, headerTitle,
         playerStatusText, separator);
   }
   // Example: with header_title missing, id is R.id.header_title and getResourceName renders it as
   // package:id/header_title in the message.
   String missingId = rootView.getResources().getResourceName(id);
   throw new NullPointerException("Missing required view with ID: ".concat(missingId));
 }
}
