/*
 * Registers a player by phone number in one of two modes, chosen in onCreate. In authMode 1, the
 * default, the number is verified by SMS through Firebase phone auth, and the Firebase ID token is
 * then sent to CaptainRequests.activateFirebasePlayer. In authMode 0, used when PIN login is
 * enabled, the server is asked to create the user, a /pin/ page opens in a Custom Tab, and a
 * four-digit code activates the player. One form serves both steps: binding.code holds the phone
 * number, binding.phoneNumber holds the verification code, and the visibility of authCode decides
 * which step the submit button runs. Server replies arrive in onEvent as ServiceResult events, and
 * a successful ActivatePlayer result finishes the activity.
 */
package pt.captain.features.register;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import pt.captain.CaptainActivity;
import pt.captain.CaptainApp;
import pt.captain.android.R;
import pt.captain.binding.ActivityRegisterBinding;
import pt.captain.entities.Player;
import pt.captain.entities.event.ServiceResult;
import pt.captain.utils.AppUtils;
import pt.captain.utils.api.CaptainRequests;
import pt.captain.utils.extra.PhoneNumbers;

public class RegisterActivity extends CaptainActivity {

    private ActivityRegisterBinding binding;
    /**
     * 1 means SMS verification through Firebase and 0 means PIN activation. The value is fixed in
     * onCreate before the verification callbacks are built.
     */
    private int authMode = 1;
    private FirebaseAuth auth;
    private PhoneNumberUtil phoneNumberUtil;
    /**
     * Created only in authMode 1. While it is null, sendVerificationCode sends no SMS request.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks verificationCallbacks;
    /**
     * Stored by onCodeSent or onCodeAutoRetrievalTimeOut. verifyCode cannot build a credential
     * without it.
     */
    private String verificationId;
    /**
     * Set from a successful CreateUser result and handed to activatePlayer in PIN mode.
     */
    private Player player;

    /**
     * Switches the form to the code step. It hides the country picker, shows the reset button and
     * the code field, and keeps submit disabled until the watcher below sees a code of the right
     * length.
     */
    private void showCodeInput() {
        if (!isFinishing()) {
            showProgress(false);
            binding.authCode.setVisibility(View.VISIBLE);
            binding.signInButton.setEnabled(false);
            binding.resetButton.setVisibility(View.VISIBLE);
            binding.countryCodePicker.setVisibility(View.GONE);
            binding.signInButton.setText(getString(R.string.input_code));
            binding.phoneNumber.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    int len = editable.toString().length();
                    // PIN codes have 4 digits and SMS codes have 6. For example, in SMS mode with
                    // 4 digits typed, the button reads "2" followed by the code_digits_missing
                    // text and stays disabled.
                    int expectedLength = authMode == 0 ? 4 : 6;

                    if (len < expectedLength) {
                        binding.signInButton.setEnabled(false);
                        // The fixed English locale keeps the count formatted in plain ASCII
                        // digits.
                        binding.signInButton.setText(String.format(Locale.ENGLISH, "%d %s", expectedLength - len, getString(R.string.code_digits_missing)));
                    }
                    else if (len == expectedLength) {
                        binding.signInButton.setEnabled(true);
                        binding.signInButton.setText(getString(R.string.send_code));
                    }
                    else {
                        binding.signInButton.setEnabled(false);
                        binding.signInButton.setText(getString(R.string.code_digits_too_many));
                    }
                }
            });
            binding.phoneNumber.requestFocus();
        }
    }

    /**
     * Returns the form to the phone step and re-enables the picker and the number field that
     * sendVerificationCode disabled. The stored verificationId and player are left untouched.
     */
    private void resetForm() {
        showProgress(false);
        binding.authCode.setVisibility(View.GONE);
        binding.countryCodePicker.setEnabled(true);
        binding.code.setEnabled(true);
        binding.signInButton.setEnabled(true);
        binding.signInButton.setText(getString(R.string.action_register_short));
        binding.resetButton.setVisibility(View.GONE);
        binding.countryCodePicker.setVisibility(View.VISIBLE);
    }

    /**
     * Runs after sign-in, with the ID token task for the signed-in user.
     */
    private void onIdTokenReceived(FirebaseUser user, Task task) {
        // Activation runs only when the token task succeeded and returned a result. Otherwise
        // the form returns to the phone step.
        if (task.isSuccessful() && task.getResult()!=null) {
            // The task is untyped, so the result is cast to the token result before its token is
            // read.
            String idToken = ((com.google.firebase.auth.GetTokenResult) task.getResult()).getToken();

            // Sends the user's phone number, Firebase uid and ID token to activate the player on
            // the server.
            CaptainRequests.activateFirebasePlayer(new WeakReference<>(this), user.getPhoneNumber(), user.getUid(), idToken);
        }
        else if (!isFinishing()) {
            timber.log.Timber.e("getIdToken failure:%s", task.getException() != null ? task.getException().getMessage() : "no result");
            resetForm();
            AppUtils.makeToast(new WeakReference<>(this), getString(R.string.try_again)).show();
        }
    }
    private void onSubmitClicked(View v) {
        // While the code field is hidden, submit requests a code. Once the code field is visible,
        // submit checks the code that was entered.
        if (!binding.authCode.isShown()) {
            binding.code.clearFocus();
            CaptainApp.hideKeyboard(this, v);
            // The full number is the country code with plus followed by the typed digits. For
            // example, "+1" and "5550100" give "+15550100".
            sendVerificationCode(binding.countryCodePicker.getSelectedCountryCodeWithPlus() + binding.code.getText().toString());
        }
        else {
            binding.phoneNumber.clearFocus();
            CaptainApp.hideKeyboard(this, v);
            // The first argument is the full phone number and the second is the typed code.
            verifyCode(binding.countryCodePicker.getSelectedCountryCodeWithPlus() + binding.code.getText().toString(), binding.phoneNumber.getText().toString());
        }
    }
    private void onBackClicked(View v) {
        resetForm();
    }

    /**
     * Handles the result of signing in with a phone credential. It is reached both after a typed
     * code and after automatic verification.
     */
    private void onSignInComplete(Task task) {
        if (task.isSuccessful() && task.getResult()!=null) {
            timber.log.Timber.i("signInWithCredential:success");
            binding.loginProgress.setVisibility(View.GONE);

            AuthResult credential = (AuthResult) task.getResult();

            FirebaseUser user = credential.getUser();

            if (user != null) {
                // With false, getIdToken returns the cached token unless it has expired, so
                // usually no extra network round trip is made.
                user.getIdToken(false).addOnCompleteListener(task1 -> onIdTokenReceived(user, task1));
            }
        }
        else {
            // Only invalid credentials, such as a wrong code, get a toast. Other failures are only
            // logged, and the form is reset in both cases.
            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {

                AppUtils.makeToast(new WeakReference<>(this), getString(R.string.activate_error)).show();
            }
            timber.log.Timber.e("signInWithCredential failure:%s", Objects.requireNonNull(task.getException()).getMessage());
            resetForm();
        }
    }

    /**
     * Disables the inputs, then saves the chosen country name code and international code to prefs
     * before any request goes out, so both are stored even if verification later fails.
     */
    private void sendVerificationCode(String phoneNumber) {
        showProgress(true);
        binding.countryCodePicker.setEnabled(false);
        binding.code.setEnabled(false);

        ((CaptainApp)CaptainApp.getAppReference().get()).getPrefs().setCountryCode(binding.countryCodePicker.getSelectedCountryNameCode());
        ((CaptainApp)CaptainApp.getAppReference().get()).getPrefs().setInternationalCode(binding.countryCodePicker.getSelectedCountryCode());

        if (authMode == 1 && verificationCallbacks!=null && phoneNumber.length() > 0) {
            // The 60-second timeout bounds automatic code retrieval. When it runs out,
            // onCodeAutoRetrievalTimeOut is called.
            PhoneAuthOptions.Builder options = PhoneAuthOptions.newBuilder(auth)
                    .setPhoneNumber(phoneNumber)
                    .setTimeout(60L, TimeUnit.SECONDS)
                    .setActivity(this)
                    .setCallbacks(verificationCallbacks);
            PhoneAuthProvider.verifyPhoneNumber(options.build());
        }
        else if (authMode == 0) {
            // In PIN mode the server creates the user, and onEvent's CreateUser branch continues
            // from its reply.
            CaptainRequests.createUser(new WeakReference<>(this), phoneNumber);
        }
    }

    /**
     * Hides and empties the code field first, so a failed attempt starts again from an empty code.
     */
    private void verifyCode(String input, String code) {
        showProgress(true);
        binding.authCode.setVisibility(View.GONE);
        binding.phoneNumber.setText("");

        if (authMode == 1) {
            // verificationId is null until a callback has reported a sent code, and then the
            // attempt is abandoned with a toast.
            if (verificationId!= null) {
                signInWithCredential(PhoneAuthProvider.getCredential(verificationId, code));
            }
            else {
                timber.log.Timber.e("ERROR: verificationIdString WAS NULL");
                resetForm();
                AppUtils.makeToast(new WeakReference<>(this), getString(R.string.try_again)).show();
            }
        }
        else if (authMode == 0) {
            // Uses the player stored from the CreateUser result, together with the typed code and
            // the full phone number.
            CaptainRequests.activatePlayer(new WeakReference<>(this), player, code, input);
        }
    }

    /**
     * Swaps the submit button and the spinner with a short fade. Visibility is set right away and
     * again when each animation ends, and the isFinishing checks keep views from being touched
     * after the activity closes.
     */
    private void showProgress(final boolean show) {
        if (!isFinishing()) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            binding.signInButton.setVisibility(show ? View.GONE : View.VISIBLE);
            binding.signInButton.animate()
                    .setDuration(shortAnimTime)
                    .alpha(show ? 0.0f : 1.0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (!isFinishing()) {
                                binding.signInButton.setVisibility(show ? View.GONE : View.VISIBLE);
                            }
                        }
                    });

            binding.loginProgress.setVisibility(show ? View.VISIBLE : View.GONE);
            binding.loginProgress.animate()
                    .setDuration(shortAnimTime)
                    .alpha(show ? 1.0f : 0.0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (!isFinishing()) {
                                binding.loginProgress.setVisibility(show ? View.VISIBLE : View.GONE);
                            }
                        }
                    });
        }
    }

    /**
     * Does nothing when auth or the credential is null.
     */
    private void signInWithCredential(PhoneAuthCredential credential) {
        if (auth!=null) {
            if (credential!=null) {
                // Passing the activity scopes the listener to it, so Firebase drops the listener
                // when the activity stops.
                auth.signInWithCredential(credential).addOnCompleteListener(this, task -> onSignInComplete(task));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityRegisterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Used by the phone watcher to check the number against the selected country.
        phoneNumberUtil = PhoneNumberUtil.createInstance(this);

        // Must run before the authMode check further down, because that check decides whether the
        // verification callbacks are created.
        if (CaptainApp.isPinLoginEnabled()) {
            authMode = 0;
        }

        auth = FirebaseAuth.getInstance();
        // Makes Firebase send verification SMS messages in the app's language.
        auth.useAppLanguage();

        binding.countryCodePicker.setAutoDetectedCountry(true);
        binding.countryCodePicker.setTextSize((int) getResources().getDimension(R.dimen.text_body1));
        binding.countryCodePicker.setCcpDialogShowTitle(false);
        binding.countryCodePicker.setCcpDialogShowNameCode(false);
        binding.signInButton.setOnClickListener(v -> {
            onSubmitClicked(v);
        });
        // Submit stays disabled until the phone watcher accepts a number.
        binding.signInButton.setEnabled(false);
        binding.resetButton.setOnClickListener(v -> onBackClicked(v));


        // Phone number validation
        binding.code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String currentPhone = binding.code.getText().toString();

                // Removing whitespace calls setText, which fires this watcher again. Returning
                // here lets that second pass validate, so "555 0100" becomes "5550100" and is then
                // checked.
                if (currentPhone.matches(".*\\s.*")){
                    String whiteSpacesRemoved = currentPhone.replaceAll("\\s", "");
                    binding.code.setText(whiteSpacesRemoved);
                    return;
                }

                if (binding.countryCodePicker.getSelectedCountryNameCode()!= null && binding.code.getText().toString()!= null) {
                    // A number with a plausible length for the country is fully validated. A
                    // number of any other length falls through to the prompts below.
                    if (PhoneNumbers.isNumberLengthValid(RegisterActivity.this, binding.countryCodePicker.getSelectedCountryNameCode(), binding.code.getText().toString())) {
                        if (PhoneNumbers.isValidNumber(
                                phoneNumberUtil,
                                binding.countryCodePicker.getSelectedCountryCodeWithPlus(),
                                binding.code.getText().toString(),
                                binding.countryCodePicker.getSelectedCountryNameCode())) {
                            AppUtils.hideKeyboard(RegisterActivity.this);
                            binding.signInButton.setEnabled(true);
                            binding.signInButton.setText(getString(R.string.action_register_short));
                        }
                        else {
                            binding.signInButton.setText(getString(R.string.phone_number_invalid));
                            binding.signInButton.setEnabled(false);
                        }
                        return;
                    }
                }

                if (binding.countryCodePicker.getSelectedCountryNameCode()== null) {
                    binding.signInButton.setText(getString(R.string.fill_country_code));
                    binding.signInButton.setEnabled(false);
                }
                else {
                    binding.signInButton.setText(getString(R.string.fill_phone_number));
                    binding.signInButton.setEnabled(false);
                }
            }
        });
        binding.code.requestFocus();

        if (authMode == 1) {
            if (auth!=null) {
                verificationCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    @Override
                    public void onCodeAutoRetrievalTimeOut(String verificationId) {
                        // codeSent is true when the timeout reports the same id that onCodeSent
                        // already stored, because the code field is then already showing.
                        // Otherwise the id is stored and the code step is opened now.
                        boolean codeSent = verificationId != null && verificationId.equals(RegisterActivity.this.verificationId);
                        RegisterActivity.this.verificationId = verificationId;
                        if (!codeSent) {
                            showCodeInput();
                        }
                    }

                    @Override
                    public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
                        timber.log.Timber.i("onCodeSent:%s", verificationId);
                        RegisterActivity.this.verificationId = verificationId;
                        showCodeInput();
                    }

                    @Override
                    public void onVerificationCompleted(PhoneAuthCredential credential) {
                        timber.log.Timber.i("onVerificationCompleted:%s", credential);
                        AppUtils.makeToast(new WeakReference<>(RegisterActivity.this), getString(R.string.magic_verification)).show();
                        signInWithCredential(credential);
                    }

                    @Override
                    public void onVerificationFailed(FirebaseException e) {
                        timber.log.Timber.e("onVerificationFailed:%s", e.getMessage());

                        // Only these two error types show a snackbar. Every failure is logged and
                        // resets the form.
                        if (e instanceof FirebaseAuthInvalidCredentialsException) {
                            // Invalid request
                            AppUtils.displaySnackbar(binding.getRoot(), new WeakReference<>(RegisterActivity.this), getString(R.string.try_again));
                        }
                        else if (e instanceof FirebaseTooManyRequestsException) {
                            // The SMS quota for the project has been exceeded
                            AppUtils.displaySnackbar(binding.getRoot(), new WeakReference<>(RegisterActivity.this), getString(R.string.smsquota));
                        }

                        resetForm();
                    }
                };
            }
        }
    }

    /**
     * Otto delivers server results here. Results arriving after the activity starts finishing are
     * ignored.
     */
    @com.squareup.otto.Subscribe
    public void onEvent(ServiceResult result) {
        if (!isFinishing()) {
            if (result.getCode().equals("CreateUser")) {
                showProgress(false);

                if (result.isSuccess()) {
                    // activatePlayer in verifyCode needs this player. With an id of 42, the link
                    // ends in "/pin/42".
                    player = ((Player) result.getData());

                    String message = getApp().getPrefs().getApiAddress() + "/pin/" + player.getId();

                    // Opens the server's PIN page for the new player in a Custom Tab.
                    Uri deepLink = Uri.parse(message);

                    androidx.browser.customtabs.CustomTabsIntent.Builder builder = new androidx.browser.customtabs.CustomTabsIntent.Builder();
                    builder.build().launchUrl(this, deepLink);

                    // The code step is shown behind the tab, ready for the PIN once the user
                    // returns.
                    showCodeInput();

                    // When the system setting "firebase.test.lab" is "true", activation runs at
                    // once with fixed test values and no user input.
                    if ("true".equals(Settings.System.getString(getContentResolver(), "firebase.test.lab"))) {
                        CaptainRequests.activatePlayer(
                                new WeakReference<>(this),
                                player,
                                "0000",
                                "+351900000000");
                    }
                }
                else {
                    AppUtils.displaySnackbar(binding.getRoot(), new WeakReference<>(this), result.getMessage());
                }
            }
            else if (result.getCode().equals("ActivatePlayer")) {
                if (result.isSuccess()) {
                    // After activation, the device type is reported and the app is told the player
                    // is active before this screen closes.
                    CaptainRequests.updateDeviceType(new WeakReference<>(this));

                    showProgress(false);
                    getApp().onPlayerActivated(this);
                    finish();
                }
                else {
                    // A failed activation returns to the phone step with an error toast.
                    resetForm();
                    AppUtils.makeToast(new WeakReference<>(this), getString(R.string.activate_error)).show();
                }
            }
        }
    }
}
