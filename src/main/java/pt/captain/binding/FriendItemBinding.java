/*
 * Binds the friend_item layout, exposing its add-to-group button, player icon and two text views
 * from one LinearLayout root. inflate builds the tree without attaching it through the inflater
 * and then calls bind. bind checks each ID in turn and throws naming the first one not found.
 */
package pt.captain.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import pt.captain.android.R;

public final class FriendItemBinding {
 @NonNull
 private final LinearLayout rootView;

 @NonNull
 public final Button addToGroup;

 @NonNull
 public final ImageView playerIcon;

 @NonNull
 public final TextView playerId;

 @NonNull
 public final TextView playerName;

 private FriendItemBinding(@NonNull LinearLayout rootView, @NonNull Button addToGroup,
     @NonNull LinearLayout nameLayout, @NonNull ImageView playerIcon,
     @NonNull TextView playerId, @NonNull TextView playerName) {
   this.rootView = rootView;
   this.addToGroup = addToGroup;
   this.playerIcon = playerIcon;
   this.playerId = playerId;
   this.playerName = playerName;
 }

 @NonNull
 public LinearLayout getRoot() {
   return rootView;
 }

 @NonNull
 public static FriendItemBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup parent, boolean attachToParent) {
   // Only this parent-taking overload exists. Passing parent lets the inflater size the root for
   // that container, while false keeps the returned view the item root.
   View root = inflater.inflate(R.layout.friend_item, parent, false);
   // Requires a non-null parent when attachToParent is true.
   if (attachToParent) {
     parent.addView(root);
   }
   return bind(root);
 }

 @NonNull
 public static FriendItemBinding bind(@NonNull View rootView) {
   // id holds the last looked-up view so a missing one can be named in the exception.
   int id;
   // The order of lookups decides which ID is reported; name_layout must also resolve, even though
   // no field holds it.
   missingId: {
     id = R.id.add_to_group;
     Button addToGroup = (Button) rootView.findViewById(id);
     if (addToGroup == null) {
       break missingId;
     }

     id = R.id.name_layout;
     LinearLayout nameLayout = (LinearLayout) rootView.findViewById(id);
     if (nameLayout == null) {
       break missingId;
     }

     id = R.id.player_icon;
     ImageView playerIcon = (ImageView) rootView.findViewById(id);
     if (playerIcon == null) {
       break missingId;
     }

     id = R.id.player_id;
     TextView playerId = (TextView) rootView.findViewById(id);
     if (playerId == null) {
       break missingId;
     }

     id = R.id.player_name;
     TextView playerName = (TextView) rootView.findViewById(id);
     if (playerName == null) {
       break missingId;
     }

     // Casting rootView assumes the item root is a LinearLayout; another root type throws
     // ClassCastException.
     return new FriendItemBinding((LinearLayout) rootView, addToGroup, nameLayout, playerIcon,
         playerId, playerName);
   }
   String missingId = rootView.getResources().getResourceName(id);
   throw new NullPointerException("Missing required view with ID: ".concat(missingId));
 }
}
