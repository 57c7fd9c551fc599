/*
 * Gives typed access to the views of one group row rooted in a LinearLayout. inflate builds the
 * group_item layout and passes its root to bind. bind checks five children in a fixed order and
 * throws naming the first one absent. Otherwise it wraps them with the root in a new binding.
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

import pt.captain.android.R;

public final class GroupItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView groupDetail;

  @NonNull
  public final ImageView groupIcon;

  @NonNull
  public final TextView groupName;

  @NonNull
  public final TextView groupNameIcon;

  @NonNull
  public final ImageView isCaptain;

  /**
   * The same object as rootView: bind casts the root itself for it, so container and getRoot
   * return one view.
   */
  @NonNull
  public final LinearLayout container;

  private GroupItemBinding(@NonNull LinearLayout rootView, @NonNull TextView groupDetail,
      @NonNull ImageView groupIcon, @NonNull TextView groupName, @NonNull TextView groupNameIcon,
      @NonNull ImageView isCaptain, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.groupDetail = groupDetail;
    this.groupIcon = groupIcon;
    this.groupName = groupName;
    this.groupNameIcon = groupNameIcon;
    this.isCaptain = isCaptain;
    this.container = container;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind gets the row's root; a true attachToParent requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupItemBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported below.
    int id;
    // id holds the id of the latest lookup, which is the failed one after any break.
    missingId: {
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

      // No lookup is made for container; this cast throws ClassCastException when the root is not
      // a LinearLayout.
      LinearLayout container = (LinearLayout) rootView;

      return new GroupItemBinding((LinearLayout) rootView, groupDetail, groupIcon, groupName,
          groupNameIcon, isCaptain, container);
    }
    // Example: a row without is_captain passes four lookups and throws here with is_captain's
    // qualified name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
