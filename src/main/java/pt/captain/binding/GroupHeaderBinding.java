/*
 * Gives typed access to the group header's views, including a nested binding for the post composer
 * it contains. inflate builds the group_header layout and passes its LinearLayout root to bind.
 * bind checks seven children in a fixed order and throws naming the first one absent. The composer
 * child is then handed to PostComposerBinding.bind, whose result becomes a field.
 */
package pt.captain.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.card.MaterialCardView;

import pt.captain.android.R;

public final class GroupHeaderBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView newGame;

  @NonNull
  public final MaterialCardView nextGameCard;

  @NonNull
  public final TextView nextGameDate;

  @NonNull
  public final TextView nextGameTitle;

  /**
   * Built from the post_new_item child rather than from this root.
   */
  @NonNull
  public final PostComposerBinding postNewItem;

  private GroupHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView newGame,
      @NonNull LinearLayout newPostLayout, @NonNull MaterialCardView nextGameCard,
      @NonNull TextView nextGameDate, @NonNull LinearLayout nextGameName,
      @NonNull TextView nextGameTitle, @NonNull PostComposerBinding postNewItem) {
    this.rootView = rootView;
    this.newGame = newGame;
    this.nextGameCard = nextGameCard;
    this.nextGameDate = nextGameDate;
    this.nextGameTitle = nextGameTitle;
    this.postNewItem = postNewItem;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind gets the header's own root; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.group_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupHeaderBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported below.
    int id;
    // id tracks the latest lookup, so a break leaves the failed one for the message.
    missingId: {
      id = R.id.new_game;
      TextView newGame = rootView.findViewById(id);
      if (newGame == null) {
        break missingId;
      }

      id = R.id.new_post_layout;
      LinearLayout newPostLayout = rootView.findViewById(id);
      if (newPostLayout == null) {
        break missingId;
      }

      id = R.id.next_game_card;
      MaterialCardView nextGameCard = rootView.findViewById(id);
      if (nextGameCard == null) {
        break missingId;
      }

      id = R.id.next_game_date;
      TextView nextGameDate = rootView.findViewById(id);
      if (nextGameDate == null) {
        break missingId;
      }

      id = R.id.next_game_name;
      LinearLayout nextGameName = rootView.findViewById(id);
      if (nextGameName == null) {
        break missingId;
      }

      id = R.id.next_game_title;
      TextView nextGameTitle = rootView.findViewById(id);
      if (nextGameTitle == null) {
        break missingId;
      }

      id = R.id.post_new_item;
      // Found as a plain View because its own children are handled by PostComposerBinding.
      View postNewItem = rootView.findViewById(id);
      if (postNewItem == null) {
        break missingId;
      }
      // Runs only once post_new_item was found; anything PostComposerBinding.bind throws reaches
      // the caller directly, bypassing the message built below.
      PostComposerBinding binding_postNewItem = PostComposerBinding.bind(postNewItem);

      // Throws ClassCastException if the root is not a LinearLayout.
      return new GroupHeaderBinding((LinearLayout) rootView, newGame, newPostLayout, nextGameCard,
          nextGameDate, nextGameName, nextGameTitle, binding_postNewItem);
    }
    // Names the missing view by its qualified resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
