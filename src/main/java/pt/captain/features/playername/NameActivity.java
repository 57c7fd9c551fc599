/*
 * Asks the user for a player name. The keyboard opens on the name input, and the send button's
 * tint follows whether any text is typed. Sending runs "UpdateProfile" under a progress dialog. On
 * success that chains into a "GetProfile" request, whose result closes the dialog and on success
 * hands control to the application's onProfileLoaded. Either step failing shows its message in a
 * snackbar.
 */
package pt.captain.features.playername;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;

import pt.captain.CaptainActivity;
import pt.captain.android.R;
import pt.captain.binding.ActivityPlayernameBinding;
import pt.captain.entities.event.ServiceResult;
import pt.captain.utils.AppUtils;
import pt.captain.utils.api.CaptainRequests;

public class NameActivity extends CaptainActivity {

    private ActivityPlayernameBinding binding;

    /**
     * Only an empty input is rejected; whitespace alone has a length above 0 and is sent. The
     * progress dialog stays up until the "GetProfile" result arrives or the update fails.
     */
    private void saveName(View view) {
        if (binding.nameInput.getText().length() > 0) {

            // progressDialog is a field shared with onEvent, which is where it is dismissed.
            progressDialog = AppUtils.showProgressDialog(new WeakReference<>(this), getString(R.string.updating_profile));
            CaptainRequests.updateProfile(new WeakReference<>(this), binding.nameInput.getText().toString(), null, null);


        } else {
            binding.nameInput.setError(getString(R.string.name_too_short));
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPlayernameBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Called right after the content view is set, so the input exists when it takes focus.
        focusNameInput();

        // The tint is re-evaluated after every edit. The button stays clickable while it looks
        // disabled, and saveName then shows the error.
        binding.nameInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Check if edittext is empty
                if (s != null && s.length() > 0) {
                    binding.fab.setBackgroundTintList(ColorStateList.valueOf(com.google.android.material.color.MaterialColors.getColor(NameActivity.this, R.attr.secondaryColor, null)));
                } else {
                    binding.fab.setBackgroundTintList(ColorStateList.valueOf(com.google.android.material.color.MaterialColors.getColor(NameActivity.this, R.attr.dividerColor, null)));
                }
            }

            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s,
                                      int start, int before, int count) {
            }
        });

        binding.fab.setOnClickListener(this::saveName);

    }

    @Subscribe
    public void onEvent(ServiceResult event) {

        if (event.getCode().equals(("UpdateProfile"))) {
            if (event.isSuccess()) {
                // The dialog is left showing; only the "GetProfile" result below dismisses it on
                // this path.
                CaptainRequests.getProfile(new WeakReference<>(this));

            } else {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (!isFinishing()) {
                    AppUtils.displaySnackbar(binding.getRoot(), new WeakReference<>(this), event.getMessage());
                }
            }
        } else if (event.getCode().equals("GetProfile")) {
            // Dismissed whatever the result, because this is the last request in the chain.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (event.isSuccess()) {
                // The application decides where to go once the profile with the new name is
                // loaded.
                getApp().onProfileLoaded(this);
            } else {
                if (!isFinishing()) {
                    AppUtils.displaySnackbar(binding.getRoot(), new WeakReference<>(this), event.getMessage());
                }
            }
        }
    }

    public void focusNameInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        binding.nameInput.requestFocus();

        // The soft keyboard is requested only when the service is available; focus is taken either
        // way.
        if (imm != null) {
            imm.showSoftInput(binding.nameInput, 0);
        }
    }
}
