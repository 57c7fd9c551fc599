/*
 * Binds the sign-in layout, with its country code picker, phone number and code fields, progress
 * bar and two buttons, to typed fields. inflate builds the layout and passes the root to bind.
 * bind checks each required id in order and throws a NullPointerException naming the first one not
 * found, so a returned binding has every field set. The picker is a view from the com.hbb20
 * library and must be present in the layout like the platform views.
 */
package pt.captain.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hbb20.CountryCodePicker;

import pt.captain.android.R;

/**
 * Fields are final and set only by the constructor, so a binding always reflects the views found
 * at bind time.
 */
public final class ActivityRegisterBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout authCode;

  @NonNull
  public final CountryCodePicker countryCodePicker;

  @NonNull
  public final EditText phoneNumber;

  @NonNull
  public final ProgressBar loginProgress;

  @NonNull
  public final EditText code;

  @NonNull
  public final Button resetButton;

  @NonNull
  public final Button signInButton;

  /**
   * Private; bind calls it with the root passed twice, as rootView and as layout.
   */
  private ActivityRegisterBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout appbar,
      @NonNull LinearLayout authCode, @NonNull CountryCodePicker countryCodePicker,
      @NonNull EditText code, @NonNull ProgressBar loginProgress,
      @NonNull LinearLayout layout, @NonNull EditText phoneNumber, @NonNull Button resetButton,
      @NonNull Button signInButton) {
    this.rootView = rootView;
    this.authCode = authCode;
    this.countryCodePicker = countryCodePicker;
    this.phoneNumber = phoneNumber;
    this.loginProgress = loginProgress;
    this.code = code;
    this.resetButton = resetButton;
    this.signInButton = signInButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root returned here is the layout's own top view because attachToRoot is false; adding it
    // to the parent is a separate step.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    // A true flag with a null parent throws here, so callers must pass a container whenever they
    // ask for attachment.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      // Checked first, so a layout missing appbar is reported by that id even if later views are
      // also absent.
      id = R.id.appbar;
      LinearLayout appbar = (LinearLayout) rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.auth_code;
      LinearLayout authCode = (LinearLayout) rootView.findViewById(id);
      if (authCode == null) {
        break missingId;
      }

      // The picker uses the short id ccp while its field is named countryCodePicker.
      id = R.id.ccp;
      CountryCodePicker countryCodePicker = (CountryCodePicker) rootView.findViewById(id);
      if (countryCodePicker == null) {
        break missingId;
      }

      id = R.id.code;
      EditText code = (EditText) rootView.findViewById(id);
      if (code == null) {
        break missingId;
      }

      id = R.id.login_progress;
      ProgressBar loginProgress = (ProgressBar) rootView.findViewById(id);
      if (loginProgress == null) {
        break missingId;
      }

      // A cast, not a lookup: a root that is not a LinearLayout throws ClassCastException here.
      LinearLayout layout = (LinearLayout) rootView;

      // The id phoneNumber is camel case, unlike the other ids in this layout.
      id = R.id.phoneNumber;
      EditText phoneNumber = (EditText) rootView.findViewById(id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.reset_button;
      Button resetButton = (Button) rootView.findViewById(id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.sign_in_button;
      Button signInButton = (Button) rootView.findViewById(id);
      if (signInButton == null) {
        break missingId;
      }

      return new ActivityRegisterBinding((LinearLayout) rootView, appbar, authCode,
          countryCodePicker, code, loginProgress, layout, phoneNumber, resetButton, signInButton);
    }
    // Example: if only sign_in_button is missing, every earlier check passes, id holds
    // R.id.sign_in_button, and that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
