/*
 * Gives typed access to the feedback screen's toolbar and its six action rows. inflate builds the
 * layout and passes its root to bind; bind can also be called on an existing root, which must be a
 * CoordinatorLayout. bind checks each required child in a fixed order and throws with the name of
 * the first one absent, so a returned binding never holds a null view.
 */
package pt.captain.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import pt.captain.android.R;

public final class ActivityFeedbackBinding {
  /**
   * Private and exposed only through getRoot; it is the same view that bind received.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout actionCaptain;

  @NonNull
  public final LinearLayout actionEmail;

  @NonNull
  public final LinearLayout actionFacebook;

  @NonNull
  public final LinearLayout actionMessenger;

  @NonNull
  public final LinearLayout actionTwitter;

  @NonNull
  public final LinearLayout actionWhatsapp;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Reachable only from bind, after every lookup has succeeded.
   */
  private ActivityFeedbackBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout actionCaptain, @NonNull LinearLayout actionEmail,
      @NonNull LinearLayout actionFacebook, @NonNull LinearLayout actionMessenger,
      @NonNull LinearLayout actionTwitter, @NonNull LinearLayout actionWhatsapp,
      @NonNull AppBarLayout appbar, @NonNull CoordinatorLayout main,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.actionCaptain = actionCaptain;
    this.actionEmail = actionEmail;
    this.actionFacebook = actionFacebook;
    this.actionMessenger = actionMessenger;
    this.actionTwitter = actionTwitter;
    this.actionWhatsapp = actionWhatsapp;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root stays detached until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root for bind, not the
    // parent; attaching happens below instead.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported below.
    int id;
    // id is set before every lookup, so whichever one fails is still in id when control breaks out
    // of this block.
    missingId: {
      id = R.id.action_captain;
      LinearLayout actionCaptain = rootView.findViewById(id);
      if (actionCaptain == null) {
        break missingId;
      }

      id = R.id.action_email;
      LinearLayout actionEmail = rootView.findViewById(id);
      if (actionEmail == null) {
        break missingId;
      }

      id = R.id.action_facebook;
      LinearLayout actionFacebook = rootView.findViewById(id);
      if (actionFacebook == null) {
        break missingId;
      }

      id = R.id.action_messenger;
      LinearLayout actionMessenger = rootView.findViewById(id);
      if (actionMessenger == null) {
        break missingId;
      }

      id = R.id.action_twitter;
      LinearLayout actionTwitter = rootView.findViewById(id);
      if (actionTwitter == null) {
        break missingId;
      }

      id = R.id.action_whatsapp;
      LinearLayout actionWhatsapp = rootView.findViewById(id);
      if (actionWhatsapp == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a CoordinatorLayout.
      CoordinatorLayout main = (CoordinatorLayout) rootView;

      // Checked last: if only the toolbar were missing, the seven earlier lookups would pass and
      // the message would name toolbar.
      id = R.id.toolbar;
      MaterialToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityFeedbackBinding((CoordinatorLayout) rootView, actionCaptain, actionEmail,
          actionFacebook, actionMessenger, actionTwitter, actionWhatsapp, appbar, main, toolbar);
    }
    // Turns the failing id into its qualified resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
