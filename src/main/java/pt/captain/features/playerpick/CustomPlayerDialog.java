package pt.captain.features.playerpick;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.appcompat.app.c;

import g.b.a.h_2;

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

/**
 * Dialog for adding someone not in the list: by phone number, by name only for games, or by a
 * server-checked username. A new entry is posted as EntityFlag(p, true), and the players list is
 * only read here.
 */
public class CustomPlayerDialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener
{
    private final ArrayList<GameParticipant> players;
    private final WeakReference<CaptainActivity> activityRef;
    private final c.a builder;
    private final PhoneNumberUtil phoneUtil;
    private final Game game;
    private c dialog;
    private CustomPhoneNumberBinding binding;
    /**
     * Ensures a cancel followed by a dismiss unregisters from the event bus only once.
     */
    private boolean registered = false;

    /**
     * Registers with the event bus at once so the username check result reaches onEvent.
     * activityRef must still hold the activity at this point.
     */
    public CustomPlayerDialog(WeakReference<CaptainActivity> activityRef, Game game, ArrayList<GameParticipant> players)
    {
        this.activityRef = activityRef;
        this.game = game;
        this.builder = new c.a(activityRef.get());
        this.phoneUtil = PhoneNumberUtil.createInstance(activityRef.get());
        this.players = players;
        ((CaptainApp) activityRef
            .get()
            .getApplication()).getEventBus().j(this);

        registered = true;
    }

    /**
     * For games, the phone field stays behind this button. Hiding the button is what makes
     * onSubmit take the phone branch.
     */
    private void hideAddButton(View v)
    {
        binding.addPhoneNumberButton.setVisibility(View.GONE);
    }

    /**
     * A username entry is added without a name, so for games the name field hides too.
     */
    private void showUsernameInput(View view)
    {
        binding.usernameButton.setBackgroundColor(g.a.a.c.r.a.b(
            activityRef.get(),
            R.attr.secondaryColor,
            null
        ));
        binding.phoneNumberButton.setBackgroundColor(g.a.a.c.r.a.b(
            activityRef.get(),
            R.attr.greyColor,
            null
        ));

        binding.customNumberLayout.setVisibility(View.GONE);
        if (game != null)
            binding.customNameLayout.setVisibility(View.GONE);
        binding.customUsernameInput.setVisibility(View.VISIBLE);

        binding.customUsernameInput.requestFocus();

        InputMethodManager imm = (InputMethodManager) activityRef
            .get()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(
                binding.customUsernameInput,
                InputMethodManager.SHOW_IMPLICIT
            );
    }

    /**
     * Back to phone mode, and for games the name field shows again.
     */
    private void showPhoneInput(View view)
    {
        binding.phoneNumberButton.setBackgroundColor(g.a.a.c.r.a.b(
            activityRef.get(),
            R.attr.secondaryColor,
            null
        ));
        binding.usernameButton.setBackgroundColor(g.a.a.c.r.a.b(
            activityRef.get(),
            R.attr.greyColor,
            null
        ));

        binding.customNumberLayout.setVisibility(View.VISIBLE);
        if (game != null)
            binding.customNameLayout.setVisibility(View.VISIBLE);
        binding.customUsernameInput.setVisibility(View.GONE);

        binding.customNumberInput.requestFocus();

        InputMethodManager imm = (InputMethodManager) activityRef
            .get()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(
                binding.customNumberInput,
                InputMethodManager.SHOW_IMPLICIT
            );
    }

    /**
     * Bound on show, once the dialog's buttons exist. Clicks go to onSubmit, which dismisses only
     * after a successful add.
     */
    private void bindPositiveButton(final DialogInterface dialogInterface)
    {
        final c alertDialog = (c) dialogInterface;

        Button positiveButton = alertDialog.e(DialogInterface.BUTTON_POSITIVE);

        positiveButton.setOnClickListener(this::onSubmit);
    }

    /**
     * The branch follows the visible input: username leads to an async server check, phone leads
     * to validation then add, and anything else adds by name only. The number joins the country
     * code and digits without "+", so "351" and "912345678" give "351912345678".
     */
    private void onSubmit(View view)
    {
        String phoneNumber = null;
        if (binding.customNumberInput.getText() != null && binding.customNumberInput.getText().length() > 0)
            phoneNumber = binding.countryCodePicker.getSelectedCountryCode() + binding.customNumberInput
                .getText()
                .toString();
        String name = binding.customNameInput
            .getText()
            .toString();

        if (binding.customUsernameInput.isShown())
        {
            binding.customUsernameInput.setError(null);

            // The "@" inserted by the text watcher is stripped before the check.
            if (binding.customUsernameInput
                .getText()
                .toString()
                .length() > 0)
            {
                CaptainRequests.usernameValid2(
                    new WeakReference<>(activityRef.get()),
                    binding.customUsernameInput
                        .getText()
                        .toString()
                        .replace("@", "")
                );
            }
            else
                binding.customUsernameInput.setError(activityRef
                    .get()
                    .getString(R.string.username_invalid));
            // Returns before the name check below, because the result arrives later in onEvent.
            return;
        }
        else if (!binding.addPhoneNumberButton.isShown())
        {
            binding.customNumberInput.setError(null);

            // An empty phone field in this branch adds nothing and sets no error.
            if (binding.customNumberInput.getText().toString().length() > 0)
            {
                if (!PhoneNumbers.isValid(
                    phoneUtil,
                    binding.countryCodePicker.getSelectedCountryCodeWithPlus(),
                    binding.customNumberInput.getText().toString(),
                    binding.countryCodePicker.getDefaultCountryNameCode()
                ))
                {
                    binding.customNumberInput.setError(activityRef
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
                    binding.customNumberInput.setError(activityRef
                        .get()
                        .getString(R.string.pick_already_added));
                }
            }
        }
        else
        {
            if (!addPlayer(
                null,
                name,
                null,
                null
            ))
            {
                binding.customNameInput.setError(activityRef
                    .get()
                    .getString(R.string.pick_already_added));
            }
        }

        // Runs for both the phone and name-only branches, whether or not an entry was added.
        if (name.length() == 0)
            binding.customNameInput.setError(activityRef
                .get()
                .getString(R.string.name_invalid));
    }

    /**
     * Returns false and leaves the dialog open when an equal participant is already picked.
     * Otherwise it posts the entity and dismisses, which also unregisters from the bus.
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
            .getApplication()).getEventBus().i(new EntityFlag(
            p,
            true
        ));

        dialog.dismiss();

        return true;
    }

    public void show()
    {
        binding = CustomPhoneNumberBinding.inflate(activityRef.get().getLayoutInflater());
        builder.r(binding.getRoot());

        binding.countryCodePicker.setAutoDetectedCountry(true);
        binding.countryCodePicker.setCcpDialogShowTitle(false);
        binding.countryCodePicker.setCcpDialogShowNameCode(false);

        if (game != null)
        {
            binding.customNameLayout.setVisibility(View.VISIBLE);
            binding.customButtons.setVisibility(View.GONE);

            binding.addPhoneNumberButton.setVisibility(View.VISIBLE);
            binding.addPhoneNumberButton.setOnClickListener(this::hideAddButton);
        }

        binding.phoneNumberButton.setBackgroundColor(g.a.a.c.r.a.b(
            activityRef.get(),
            R.attr.secondaryColor,
            null
        ));
        binding.usernameButton.setBackgroundColor(g.a.a.c.r.a.b(
            activityRef.get(),
            R.attr.greyColor,
            null
        ));
        binding.usernameButton.setOnClickListener(this::showUsernameInput);
        binding.phoneNumberButton.setOnClickListener(this::showPhoneInput);

        // Keeps one leading "@": typing "a" gives "@a", and deleting back to a lone "@" clears the
        // field. The nested changes these edits trigger fall through both branches.
        binding.customUsernameInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Prefix the first typed character with "@"
                if (s.length() == 1 &&
                    binding.customUsernameInput.length() > 0 &&
                    !binding.customUsernameInput
                        .getText()
                        .toString()
                        .contains("@"))
                {
                    char c = binding.customUsernameInput
                        .getText()
                        .toString()
                        .charAt(0);

                    binding.customUsernameInput.setText("");
                    binding.customUsernameInput.append("@" + c);
                }
                else if (s.length() > 0 &&
                    binding.customUsernameInput
                        .getText()
                        .toString()
                        .length() == 1)
                {
                    binding.customUsernameInput.setText("");
                }
            }
        });

        if (game != null)
            builder.q(activityRef
                          .get()
                          .getString(R.string.add_custom_guest));
        else
            builder.q(activityRef
                          .get()
                          .getString(R.string.add_custom));
        builder.m(
            R.string.add,
            null
        );
        builder.h(
            android.R.string.cancel,
            (dialog1, which) ->
            {
                dialog1.dismiss();
            }
        );

        // The show, cancel and dismiss listeners are attached before show, so bindPositiveButton
        // runs.
        dialog = builder.a();
        dialog.setOnShowListener(this::bindPositiveButton);
        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);
        dialog.show();

        // Name gets focus for guests, and the number field otherwise.
        if (game != null)
            binding.customNameInput.requestFocus();
        else
            binding.customNumberInput.requestFocus();

        InputMethodManager imm = (InputMethodManager) activityRef
            .get()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(
                binding.customNumberInput,
                InputMethodManager.SHOW_IMPLICIT
            );
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        if (registered)
        {
            registered = false;
            ((CaptainApp) activityRef
                .get()
                .getApplication()).getEventBus().l(this);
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
                .getApplication()).getEventBus().l(this);
        }
    }

    /**
     * Only "UsernameValid" results matter here. On success, the username exactly as typed, "@"
     * included, becomes the participant.
     */
    @h_2
    public void onEvent(ServiceResult e)
    {
        if (activityRef != null && !activityRef
            .get()
            .isFinishing())
        {
            if (e
                .getCode()
                .equals("UsernameValid"))
            {
                if (!e.isSuccess())
                    binding.customUsernameInput.setError(activityRef
                        .get()
                        .getString(R.string.username_invalid));
                else if (!addPlayer(
                    null,
                    null,
                    null,
                    binding.customUsernameInput
                        .getText()
                        .toString()
                ))
                {
                    binding.customUsernameInput.setError(activityRef
                        .get()
                        .getString(R.string.pick_already_added));
                }
            }
        }
    }
}
