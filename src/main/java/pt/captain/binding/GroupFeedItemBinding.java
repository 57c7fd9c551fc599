/*
 * Gives typed access to the views of one group card, rooted in a MaterialCardView. inflate builds
 * the group_feed_item layout and passes its root to bind, which checks eight children in a fixed
 * order and throws naming the first one absent. Only a binding whose lookups all succeeded is ever
 * constructed.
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

import com.google.android.material.card.MaterialCardView;

import pt.captain.android.R;

public final class GroupFeedItemBinding {
  /**
   * The card itself, exposed through getRoot.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LinearLayout background;

  @NonNull
  public final TextView groupDetail;

  @NonNull
  public final ImageView groupIcon;

  @NonNull
  public final ImageView groupMuted;

  @NonNull
  public final TextView groupName;

  @NonNull
  public final TextView groupNameIcon;

  @NonNull
  public final ImageView isCaptain;

  /**
   * Private so that instances come only from bind with all eight lookups satisfied.
   */
  private GroupFeedItemBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayout background, @NonNull TextView groupDetail,
      @NonNull ImageView groupIcon, @NonNull ImageView groupMuted, @NonNull TextView groupName,
      @NonNull TextView groupNameIcon, @NonNull ImageView isCaptain,
      @NonNull TextView unreadPostsCounter) {
    this.rootView = rootView;
    this.background = background;
    this.groupDetail = groupDetail;
    this.groupIcon = groupIcon;
    this.groupMuted = groupMuted;
    this.groupName = groupName;
    this.groupNameIcon = groupNameIcon;
    this.isCaptain = isCaptain;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Only this parent-taking form exists; parent may be null only when attachToParent is false,
   * since attaching calls parent.addView.
   */
  @NonNull
  public static GroupFeedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the card root rather than the parent; the parent
    // still supplies layout parameters.
    View root = inflater.inflate(R.layout.group_feed_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupFeedItemBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported below.
    int id;
    // id is reassigned before every lookup, so after a break it names the view that came back
    // null.
    missingId: {
      id = R.id.background;
      LinearLayout background = rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      id = R.id.group_detail;
      TextView groupDetail = rootView.findViewById(id);
      if (groupDetail == null) {
        break missingId;
      }

      id = R.id.group_icon;
      ImageView groupIcon = rootView.findViewById(id);
      if (groupIcon == null) {
        break missingId;
      }

      id = R.id.group_muted;
      ImageView groupMuted = rootView.findViewById(id);
      if (groupMuted == null) {
        break missingId;
      }

      id = R.id.group_name;
      TextView groupName = rootView.findViewById(id);
      if (groupName == null) {
        break missingId;
      }

      id = R.id.group_name_icon;
      TextView groupNameIcon = rootView.findViewById(id);
      if (groupNameIcon == null) {
        break missingId;
      }

      id = R.id.is_captain;
      ImageView isCaptain = rootView.findViewById(id);
      if (isCaptain == null) {
        break missingId;
      }

      // Checked last: a layout missing only unread_posts_counter passes the seven earlier lookups
      // and fails here, with that id in the message.
      id = R.id.unread_posts_counter;
      TextView unreadPostsCounter = rootView.findViewById(id);
      if (unreadPostsCounter == null) {
        break missingId;
      }

      // The card cast happens only here, after every lookup; a root with all eight views that is
      // not a MaterialCardView throws ClassCastException rather than the missing-view error.
      return new GroupFeedItemBinding((MaterialCardView) rootView, background, groupDetail,
          groupIcon, groupMuted, groupName, groupNameIcon, isCaptain, unreadPostsCounter);
    }
    // Converts the failing id into its qualified resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
