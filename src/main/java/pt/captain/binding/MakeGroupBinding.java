/*
 * Gives typed access to the views of the activity_make_group layout, whose root must be a
 * CoordinatorLayout. Both inflate overloads build the layout and pass the root to bind. bind looks
 * up the required views in a fixed order and returns as soon as all are present. On the first
 * missing ID it throws a NullPointerException that carries that ID's resource name. The instance
 * keeps the root, the floating action button, the icon, the name field, the list and the toolbar.
 */
package pt.captain.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import pt.captain.android.R;

public final class MakeGroupBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final ImageView groupIcon;

  @NonNull
  public final EditText groupNameEdittext;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialToolbar toolbar;

  private MakeGroupBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton fab,
      @NonNull ImageView groupIcon, @NonNull EditText groupNameEdittext,
      @NonNull RecyclerView recyclerView, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.fab = fab;
    this.groupIcon = groupIcon;
    this.groupNameEdittext = groupNameEdittext;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static MakeGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument overload with a null parent and false, so the view is created
    // detached. With no parent, the inflater has no parent layout parameters to apply to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MakeGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view itself. Attaching happens below and only
    // when requested, in which case parent must not be null.
    View root = inflater.inflate(R.layout.activity_make_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MakeGroupBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so after a break it identifies the view that was absent.
    // Later views are not checked, so only the first gap in this order is reported.
    missingId: {
      // The appbar has to exist for bind to succeed, even though no public field exposes it.
      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      // This cast runs only after the appbar check passes. A root of any other type throws
      // ClassCastException before fab is looked up.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.fab;
      FloatingActionButton fab = rootView.findViewById(id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.group_icon;
      ImageView groupIcon = rootView.findViewById(id);
      if (groupIcon == null) {
        break missingId;
      }

      id = R.id.group_name_edittext;
      EditText groupNameEdittext = rootView.findViewById(id);
      if (groupNameEdittext == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new MakeGroupBinding((CoordinatorLayout) rootView, appbar, coordinatorLayout, fab,
          groupIcon, groupNameEdittext, recyclerView, toolbar);
    }
    // For example, a layout with every view except group_icon reaches this line with id equal to
    // R.id.group_icon. The message then reads "Missing required view with ID: " followed by that
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
