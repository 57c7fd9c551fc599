/*
 * Gives typed access to the delete-account screen: its delete button, the country code picker, the
 * phone number field and the toolbar. inflate builds the activity_delete layout and passes its
 * root to bind, which can also be called directly. bind checks six children in a fixed order and
 * throws naming the first one absent. The root itself must be a CoordinatorLayout.
 */
package pt.captain.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.hbb20.CountryCodePicker;

import pt.captain.android.R;

public final class DeleteAccountBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button actionDeleteAccount;

  @NonNull
  public final CountryCodePicker ccp;

  @NonNull
  public final EditText phoneNumber;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Only bind calls this, after all six lookups have found their views.
   */
  private DeleteAccountBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button actionDeleteAccount, @NonNull AppBarLayout appbar,
      @NonNull CountryCodePicker ccp, @NonNull CoordinatorLayout main,
      @NonNull EditText phoneNumber, @NonNull ScrollView scrollview,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.actionDeleteAccount = actionDeleteAccount;
    this.ccp = ccp;
    this.phoneNumber = phoneNumber;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout name differs from the class name; attachToRoot stays false so bind gets the
    // layout's root rather than the parent.
    View root = inflater.inflate(R.layout.activity_delete, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeleteAccountBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported below.
    int id;
    // id is updated before each lookup, so a break leaves the missing view's id in place for the
    // message.
    missingId: {
      id = R.id.action_delete_account;
      Button actionDeleteAccount = rootView.findViewById(id);
      if (actionDeleteAccount == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.ccp;
      CountryCodePicker ccp = rootView.findViewById(id);
      if (ccp == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a CoordinatorLayout; the lookups before it
      // have already run.
      CoordinatorLayout main = (CoordinatorLayout) rootView;

      id = R.id.phoneNumber;
      EditText phoneNumber = rootView.findViewById(id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = rootView.findViewById(id);
      if (scrollview == null) {
        break missingId;
      }

      // Example: with every view present but the toolbar, five lookups pass, id becomes
      // R.id.toolbar and the exception names it.
      id = R.id.toolbar;
      MaterialToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new DeleteAccountBinding((CoordinatorLayout) rootView, actionDeleteAccount, appbar,
          ccp, main, phoneNumber, scrollview, toolbar);
    }
    // The qualified resource name makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
