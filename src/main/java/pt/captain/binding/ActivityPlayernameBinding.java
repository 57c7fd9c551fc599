/*
 * Binds the player-name layout, a LinearLayout holding a name field and a floating action button,
 * to typed fields. inflate creates the layout and bind checks both ids, throwing a
 * NullPointerException that names the first one missing.
 */
package pt.captain.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import pt.captain.android.R;

public final class ActivityPlayernameBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final EditText nameInput;

  /**
   * Private so that bind, which has checked both views, is the only caller.
   */
  private ActivityPlayernameBinding(@NonNull LinearLayout rootView,
      @NonNull FloatingActionButton fab, @NonNull EditText nameInput) {
    this.rootView = rootView;
    this.fab = fab;
    this.nameInput = nameInput;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayernameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayernameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root, not the parent, reaches bind; a true flag
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_playername, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayernameBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.fab;
      FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(id);
      if (fab == null) {
        break missingId;
      }

      // The text field is looked up by the id name but exposed as nameInput, so the layout id and
      // the field name differ.
      id = R.id.name;
      EditText nameInput = (EditText) rootView.findViewById(id);
      if (nameInput == null) {
        break missingId;
      }

      return new ActivityPlayernameBinding((LinearLayout) rootView, fab, nameInput);
    }
    // Example: with fab present but the name field absent, id holds R.id.name and the message
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
