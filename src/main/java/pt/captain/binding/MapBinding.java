/*
 * Binds the views of the activity_map layout, whose root must be a CoordinatorLayout, to typed
 * final fields. inflate builds the layout and hands its root to bind. bind requires seven views
 * beneath the root, including the appbar and the map container, and fails fast on the first one
 * that is absent. The exception names the failing ID through the resource table. The fields give
 * access to the location name field, the title row, the no-location button, the save text and the
 * toolbar.
 */
package pt.captain.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import pt.captain.android.R;

public final class MapBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final EditText locationName;

  @NonNull
  public final LinearLayout locationTitle;

  @NonNull
  public final ImageView noLocationButton;

  @NonNull
  public final TextView saveText;

  @NonNull
  public final MaterialToolbar toolbar;

  private MapBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull EditText locationName,
      @NonNull LinearLayout locationTitle, @NonNull FrameLayout map,
      @NonNull ImageView noLocationButton, @NonNull TextView saveText,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.locationName = locationName;
    this.locationTitle = locationTitle;
    this.noLocationButton = noLocationButton;
    this.saveText = saveText;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static MapBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is created detached and any layout parameters
    // declared on it in XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, if given, only provides layout parameters here. Attaching is left to the addView
    // call below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its ID in id. A break from any check leaves that ID behind for the
    // error message, and no later view is looked up.
    missingId: {
      // The appbar is looked up first, so a missing appbar is reported before any other missing
      // view.
      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      // This throws ClassCastException if the root is not a CoordinatorLayout. It runs only after
      // the appbar is found.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.location_name;
      EditText locationName = rootView.findViewById(id);
      if (locationName == null) {
        break missingId;
      }

      id = R.id.location_title;
      LinearLayout locationTitle = rootView.findViewById(id);
      if (locationTitle == null) {
        break missingId;
      }

      // The map view must be present and be a FrameLayout. Because it is checked between
      // location_title and no_location_button, that order decides which ID is reported when
      // several are missing.
      id = R.id.map;
      FrameLayout map = rootView.findViewById(id);
      if (map == null) {
        break missingId;
      }

      id = R.id.no_location_button;
      ImageView noLocationButton = rootView.findViewById(id);
      if (noLocationButton == null) {
        break missingId;
      }

      id = R.id.save_text;
      TextView saveText = rootView.findViewById(id);
      if (saveText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new MapBinding((CoordinatorLayout) rootView, appbar, coordinatorLayout, locationName,
          locationTitle, map, noLocationButton, saveText, toolbar);
    }
    // For example, if only save_text is absent, the loop of checks passes location_name through
    // no_location_button and then breaks with id equal to R.id.save_text. That ID's resource name
    // is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
