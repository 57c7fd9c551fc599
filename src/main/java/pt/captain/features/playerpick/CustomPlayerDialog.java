/*
 * Runs the dialog for adding a participant who is not picked from the list: by phone number and
 * name, by name alone, or by a username checked with the server. Building the object registers it
 * on the app event bus, and show() builds the view. The first of onCancel or onDismiss unregisters
 * it. An accepted entry becomes a GameParticipant that is compared against the shared selection
 * list and then posted as an EntityFlag, which the picking activity turns into a selection.
 * Username checks are asynchronous: onSubmit sends the request and onEvent completes the add when
 * the UsernameValid result arrives.
 */
package pt.captain.features.playerpick;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.squareup.otto.Subscribe;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import pt.captain.CaptainActivity;
import pt.captain.CaptainApp;
import pt.captain.android.R;
import pt.captain.binding.CustomPhoneNumberBinding;
import pt.captain.entities.Game;
import pt.captain.entities.GameParticipant;
import pt.captain.entities.event.EntityFlag;
import pt.captain.entities.event.ServiceResult;
import pt.captain.utils.api.CaptainRequests;
import pt.captain.utils.extra.PhoneNumbers;

public class CustomPlayerDialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener
{
    /**
     * The activity's selection list, read here only to refuse duplicates. Nothing in this class
     * adds to it; the activity does so when it handles the posted EntityFlag.
     */
    private final ArrayList<GameParticipant> players;
    private final WeakReference<CaptainActivity> activityRef;
    private final AlertDialog.Builder builder;
    private final PhoneNumberUtil phoneUtil;
    private final Game game;
    /**
     * Stays null until show() runs. The click handlers, addPlayer and the event handler all use
     * this field, so show() must be called before the user can act.
     */
    private AlertDialog dialog;
    private CustomPhoneNumberBinding binding;
    /**
     * This flag is true from construction until the first of onCancel or onDismiss. A cancel fires
     * both callbacks, and the flag lets only the first one unregister from the bus.
     */
    private boolean registered = false;

    public CustomPlayerDialog(WeakReference<CaptainActivity> activityRef, Game game, ArrayList<GameParticipant> players)
    {
        this.activityRef = activityRef;
        this.game = game;
        // The builder and the phone utility both take the activity right away, so the referenced
        // activity must still be alive when the dialog object is created.
        this.builder = new AlertDialog.Builder(activityRef.get());
        this.phoneUtil = PhoneNumberUtil.createInstance(activityRef.get());
        this.players = players;
        ((CaptainApp) activityRef
            .get()
            .getApplication()).getEventBus().register(this);

        registered = true;
    }

    /**
     * In game mode, hiding the add-phone button is what switches onSubmit from the name-only
     * branch to the phone-number branch.
     */
    private void hideAddButton(View v)
    {
        binding.addPhoneNumber.setVisibility(View.GONE);
    }

    /**
     * Username mode highlights the username button and greys the phone button. It hides the number
     * field, and also the name field when a game is set, then focuses the username field and asks
     * for the soft keyboard.
     */
    private void showUsernameInput(View view)
    {
        binding.buttonUsername.setBackgroundColor(com.google.android.material.color.MaterialColors.getColor(
            activityRef.get(),
            R.attr.secondaryColor,
            null
        ));
        binding.buttonPhoneNumber.setBackgroundColor(com.google.android.material.color.MaterialColors.getColor(
            activityRef.get(),
            R.attr.greyColor,
            null
        ));

        binding.customNumberLayout.setVisibility(View.GONE);
        if (game != null)
            binding.customNameLayout.setVisibility(View.GONE);
        binding.customUsername.setVisibility(View.VISIBLE);

        binding.customUsername.requestFocus();

        InputMethodManager imm = (InputMethodManager) activityRef
            .get()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(
                binding.customUsername,
                InputMethodManager.SHOW_IMPLICIT
            );
    }

    /**
     * Phone mode is the mirror image of showUsernameInput. It restores the number field, and the
     * name field when a game is set, and moves focus to the number.
     */
    private void showPhoneInput(View view)
    {
        binding.buttonPhoneNumber.setBackgroundColor(com.google.android.material.color.MaterialColors.getColor(
            activityRef.get(),
            R.attr.secondaryColor,
            null
        ));
        binding.buttonUsername.setBackgroundColor(com.google.android.material.color.MaterialColors.getColor(
            activityRef.get(),
            R.attr.greyColor,
            null
        ));

        binding.customNumberLayout.setVisibility(View.VISIBLE);
        if (game != null)
            binding.customNameLayout.setVisibility(View.VISIBLE);
        binding.customUsername.setVisibility(View.GONE);

        binding.customNumber.requestFocus();

        InputMethodManager imm = (InputMethodManager) activityRef
            .get()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(
                binding.customNumber,
                InputMethodManager.SHOW_IMPLICIT
            );
    }

    /**
     * Runs from the show listener because the dialog's buttons exist only once it is shown. The
     * positive button was created with a null listener, and AlertDialog would dismiss on such a
     * click. Replacing the button's own click listener keeps the dialog open when validation
     * fails, so only addPlayer closes it.
     */
    private void bindPositiveButton(final DialogInterface dialogInterface)
    {
        final AlertDialog alertDialog = (AlertDialog) dialogInterface;

        Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);

        positiveButton.setOnClickListener(this::onSubmit);
    }

    private void onSubmit(View view)
    {
        // The number sent on is the selected country code joined to the typed digits, with no plus
        // sign: code "351" and text "912345678" give "351912345678". It stays null when the field
        // is empty.
        String phoneNumber = null;
        if (binding.customNumber.getText() != null && binding.customNumber.getText().length() > 0)
            phoneNumber = binding.ccp.getSelectedCountryCode() + binding.customNumber
                .getText()
                .toString();
        String name = binding.customName
            .getText()
            .toString();

        // The visible input decides the branch. The username branch always returns here, because
        // its outcome arrives later through onEvent.
        if (binding.customUsername.isShown())
        {
            binding.customUsername.setError(null);

            if (binding.customUsername
                .getText()
                .toString()
                .length() > 0)
            {
                // The leading "@" added by the text watcher is removed before the name is sent for
                // checking.
                CaptainRequests.usernameValid(
                    new WeakReference<>(activityRef.get()),
                    binding.customUsername
                        .getText()
                        .toString()
                        .replace("@", "")
                );
            }
            else
                binding.customUsername.setError(activityRef
                    .get()
                    .getString(R.string.username_invalid));
            return;
        }
        else if (!binding.addPhoneNumber.isShown())
        {
            binding.customNumber.setError(null);

            if (binding.customNumber.getText().toString().length() > 0)
            {
                // Validation uses the country code with a plus, the raw typed text and the
                // picker's default region. An invalid number sets a field error and stops before
                // anything is added.
                if (!PhoneNumbers.isValidNumber(
                    phoneUtil,
                    binding.ccp.getSelectedCountryCodeWithPlus(),
                    binding.customNumber.getText().toString(),
                    binding.ccp.getDefaultCountryNameCode()
                ))
                {
                    binding.customNumber.setError(activityRef
                        .get()
                        .getString(R.string.phone_number_invalid));
                    return;
                }

                if (!addPlayer(
                    phoneNumber,
                    name,
                    null,
                    null
                ))
                {
                    binding.customNumber.setError(activityRef
                        .get()
                        .getString(R.string.pick_already_added));
                }
            }
        }
        else if (name.length() > 0)
        {
            if (!addPlayer(
                null,
                name,
                null,
                null
            ))
            {
                binding.customName.setError(activityRef
                    .get()
                    .getString(R.string.pick_already_added));
            }
        }

        // Every path that did not return ends here, including one where a phone number was just
        // added. So an empty name marks the name field in each of those cases.
        if (name.length() == 0)
            binding.customName.setError(activityRef
                .get()
                .getString(R.string.name_invalid));
    }

    /**
     * Returns false without side effects if an equal participant is already selected. Otherwise it
     * posts an EntityFlag with enabled set to true, which the activity handles by adding the
     * participant, and then dismisses the dialog. The dismiss also unregisters this object from
     * the bus through onDismiss.
     */
    private boolean addPlayer(String phoneNumber, String name, String avatarURL, String username)
    {
        GameParticipant p = new GameParticipant(
            phoneNumber,
            name,
            avatarURL,
            username
        );

        for (GameParticipant gp : players)
        {
            if (gp.equals(p))
                return false;
        }

        ((CaptainApp) activityRef
            .get()
            .getApplication()).getEventBus().post(new EntityFlag(
            p,
            true
        ));

        dialog.dismiss();

        return true;
    }

    public void show()
    {
        binding = CustomPhoneNumberBinding.inflate(activityRef.get().getLayoutInflater());
        builder.setView(binding.getRoot());

        // The country picker fills in a detected country and hides the title and name code in its
        // picker dialog.
        binding.ccp.setAutoDetectedCountry(true);
        binding.ccp.setCcpDialogShowTitle(false);
        binding.ccp.setCcpDialogShowNameCode(false);

        // With a game, the name field starts visible and the phone/username toggle is hidden.
        // Entry then begins name-only until the add-phone button is pressed and hides itself.
        if (game != null)
        {
            binding.customNameLayout.setVisibility(View.VISIBLE);
            binding.customButtons.setVisibility(View.GONE);

            binding.addPhoneNumber.setVisibility(View.VISIBLE);
            binding.addPhoneNumber.setOnClickListener(this::hideAddButton);
        }

        // The phone button starts highlighted, matching the number field that is visible by
        // default.
        binding.buttonPhoneNumber.setBackgroundColor(com.google.android.material.color.MaterialColors.getColor(
            activityRef.get(),
            R.attr.secondaryColor,
            null
        ));
        binding.buttonUsername.setBackgroundColor(com.google.android.material.color.MaterialColors.getColor(
            activityRef.get(),
            R.attr.greyColor,
            null
        ));
        binding.buttonUsername.setOnClickListener(this::showUsernameInput);
        binding.buttonPhoneNumber.setOnClickListener(this::showPhoneInput);

        binding.customUsername.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            // Keeps a single "@" in front of the username. Typing "j" into the empty field gives
            // "@j". Deleting back to a lone "@" hits the second branch, which clears the field.
            // The setText and append calls inside run this watcher again, but lengths of 0 or 2
            // match neither branch, so it does not loop.
            @Override
            public void afterTextChanged(Editable s)
            {
                // Prefix the first typed character with "@"
                if (s.length() == 1 &&
                    binding.customUsername.length() > 0 &&
                    !binding.customUsername
                        .getText()
                        .toString()
                        .contains("@"))
                {
                    char c = binding.customUsername
                        .getText()
                        .toString()
                        .charAt(0);

                    binding.customUsername.setText("");
                    binding.customUsername.append("@" + c);
                }
                else if (s.length() > 0 &&
                    binding.customUsername
                        .getText()
                        .toString()
                        .length() == 1)
                {
                    binding.customUsername.setText("");
                }
            }
        });

        if (game != null)
            builder.setTitle(activityRef
                          .get()
                          .getString(R.string.add_custom_guest));
        else
            builder.setTitle(activityRef
                          .get()
                          .getString(R.string.add_custom));
        // The null listener here is replaced in bindPositiveButton once the dialog is shown.
        builder.setPositiveButton(
            R.string.add,
            null
        );
        builder.setNegativeButton(
            android.R.string.cancel,
            (dialog1, which) ->
            {
                dialog1.dismiss();
            }
        );

        dialog = builder.create();
        dialog.setOnShowListener(this::bindPositiveButton);
        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);
        dialog.show();

        // Focus goes to the name field when a game is set, otherwise to the number field. The soft
        // keyboard request below always names the number field.
        if (game != null)
            binding.customName.requestFocus();
        else
            binding.customNumber.requestFocus();

        InputMethodManager imm = (InputMethodManager) activityRef
            .get()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(
                binding.customNumber,
                InputMethodManager.SHOW_IMPLICIT
            );
    }

    /**
     * Both this and onDismiss unregister through the same guarded block, so whichever callback
     * comes first does the work.
     */
    @Override
    public void onCancel(DialogInterface dialog)
    {
        if (registered)
        {
            registered = false;
            ((CaptainApp) activityRef
                .get()
                .getApplication()).getEventBus().unregister(this);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        if (registered)
        {
            registered = false;
            ((CaptainApp) activityRef
                .get()
                .getApplication()).getEventBus().unregister(this);
        }
    }

    @Subscribe
    public void onEvent(ServiceResult e)
    {
        // Results are ignored while the activity is finishing. Any ServiceResult code other than
        // UsernameValid is left to other subscribers.
        if (activityRef != null && !activityRef
            .get()
            .isFinishing())
        {
            if (e
                .getCode()
                .equals("UsernameValid"))
            {
                if (!e.isSuccess())
                    binding.customUsername.setError(activityRef
                        .get()
                        .getString(R.string.username_invalid));
                else if (!addPlayer(
                    null,
                    null,
                    null,
                    binding.customUsername
                        .getText()
                        .toString()
                ))
                {
                    binding.customUsername.setError(activityRef
                        .get()
                        .getString(R.string.pick_already_added));
                }
            }
        }
    }
}
