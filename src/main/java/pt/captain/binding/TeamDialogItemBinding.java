/*
 * Gives typed access to the views of the team_dialog_item layout, rooted in a LinearLayout.
 * inflate builds the layout and passes it to bind. bind casts the root, requires the remove_team
 * and team_name children, and returns an instance or a NullPointerException naming the missing ID.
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

public final class TeamDialogItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView removeTeam;

  @NonNull
  public final TextView teamName;

  private TeamDialogItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout root,
      @NonNull ImageView removeTeam, @NonNull TextView teamName) {
    this.rootView = rootView;
    this.removeTeam = removeTeam;
    this.teamName = teamName;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static TeamDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false leaves attaching to the branch below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.team_dialog_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeamDialogItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes first, so a root that is not a LinearLayout throws ClassCastException
      // before any ID is checked.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.remove_team;
      ImageView removeTeam = rootView.findViewById(id);
      if (removeTeam == null) {
        break missingId;
      }

      id = R.id.team_name;
      TextView teamName = rootView.findViewById(id);
      if (teamName == null) {
        break missingId;
      }

      // The root is passed both as rootView and as root.
      return new TeamDialogItemBinding((LinearLayout) rootView, root, removeTeam, teamName);
    }
    // For example, if remove_team is found but team_name is not, id is R.id.team_name and its
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
