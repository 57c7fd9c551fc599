/*
 * Shows the current player's profile header (avatar, display name and @-prefixed username) above a
 * two-tab pager, and lets the user edit the name and username inline or replace the avatar through
 * a crop screen. Text watchers show the save and reset buttons while a field differs from the
 * cached player; save sends an update request behind a progress dialog, and reset restores the
 * cached values. Results come back as event-bus ServiceResult events: a successful update or
 * avatar upload triggers a profile fetch, and a successful fetch replaces the cached player and
 * rebinds the header, which is also rebound on each resume.
 */
package pt.captain.features.mainactivity.profile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.canhub.cropper.CropImageContract;
import com.canhub.cropper.CropImageContractOptions;
import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;

import pt.captain.CaptainActivity;
import pt.captain.CaptainApp;
import pt.captain.LifecycleTrackingFragment;
import pt.captain.android.R;
import pt.captain.binding.PlayerTabBinding;
import pt.captain.entities.Player;
import pt.captain.entities.event.EmptyPayload;
import pt.captain.entities.event.ServiceResult;
import pt.captain.features.mainactivity.MainActivity;
import pt.captain.utils.api.CaptainRequests;
import pt.captain.utils.extra.ImageLoader;
import pt.captain.utils.extra.ImageUploader;
import pt.captain.utils.AppUtils;

public class ProfileFragment extends LifecycleTrackingFragment {

    /**
     * Cached profile that the header shows and the text watchers compare against; taken from
     * MainActivity on the first bind and replaced on each successful GetProfile result.
     */
    private Player player;
    private PlayerTabBinding binding;
    /**
     * Progress dialog from the last save or upload; dismissed when any ServiceResult arrives while
     * the activity is live.
     */
    private AlertDialog updateDialog;
    /**
     * Kept so the previous watcher can be removed before a new one is added; bindProfile runs on
     * every resume, so without this the watchers would stack up.
     */
    private TextWatcher nameWatcher;
    private TextWatcher usernameWatcher;

    /**
     * Tab titles for TabLayoutMediator; the positions match ProfilePagerAdapter, with 0 for
     * history and 1 for friends.
     */
    private void configureTab(final TabLayout.Tab tab, final int position) {
        switch (position) {
            case 0:
                tab.setText(getString(R.string.history));
                break;
            case 1:
                tab.setText(getString(R.string.friends));
                break;
        }
    }

    private void onAvatarClick(final View view) {
        openAvatarPicker();
    }

    private void onSaveNameClick(final View view) {
        saveProfile(true, view);
    }

    private void onSaveUsernameClick(final View view) {
        saveProfile(false, view);
    }

    /**
     * Reset buttons pass a null view, which saveProfile treats as discarding the edit rather than
     * sending it.
     */
    private void onCancelNameClick(final View view) {
        saveProfile(true, null);
    }

    private void onCancelUsernameClick(final View view) {
        saveProfile(false, null);
    }

    /**
     * Handles both save and reset for one field: a non-null view means save, and null means
     * restore the cached player's value. Either way all four action buttons are hidden and the
     * keyboard is dismissed.
     */
    private void saveProfile(final boolean isName, final View view) {
        if (view != null) {
            if (isName) {
                // Stored in updateDialog so the ServiceResult handler can dismiss it when the
                // result arrives.
                updateDialog = AppUtils.showProgressDialog(new WeakReference<>((CaptainActivity) getActivity()), getString(R.string.updating_profile));
                CaptainRequests.updateProfile(new WeakReference<>((CaptainActivity) getActivity()), binding.playerName.getText().toString(), null, null);
                binding.saveName.setVisibility(View.GONE);
                binding.saveUsername.setVisibility(View.GONE);
                binding.resetName.setVisibility(View.GONE);
                binding.resetUsername.setVisibility(View.GONE);
                binding.playerName.clearFocus();
            } else {
                updateDialog = AppUtils.showProgressDialog(new WeakReference<>((CaptainActivity) getActivity()), getString(R.string.updating_profile));
                // The field holds the username with the leading @ that the watcher adds, so
                // substring(1, length) drops that first character; for "@alex" the value sent is
                // "alex".
                CaptainRequests.updateProfile(new WeakReference<>((CaptainActivity) getActivity()), null, binding.playerUsername.getText()
                        .toString()
                        .substring(1, binding.playerUsername.getText().length()), null);
                binding.saveName.setVisibility(View.GONE);
                binding.saveUsername.setVisibility(View.GONE);
                binding.resetName.setVisibility(View.GONE);
                binding.resetUsername.setVisibility(View.GONE);
            }
            CaptainApp.hideKeyboard(getActivity(), view);
        } else {
            if (isName) {
                binding.playerName.setText(player.getName());
                binding.playerName.clearFocus();
            } else {
                // getUsernameString is used when it has more than one character; otherwise the raw
                // getUsername value goes back into the field.
                if (player.getUsernameString().length() > 1) {
                    binding.playerUsername.setText(player.getUsernameString());
                } else {
                    binding.playerUsername.setText(player.getUsername());
                }
                binding.playerUsername.clearFocus();
            }

            binding.saveName.setVisibility(View.GONE);
            binding.saveUsername.setVisibility(View.GONE);
            binding.resetName.setVisibility(View.GONE);
            binding.resetUsername.setVisibility(View.GONE);
            AppUtils.hideKeyboard(getActivity());
        }
        binding.playerUsername.clearFocus();
    }

    /**
     * Fills the header from the cached player, taking it from MainActivity when none is cached,
     * then wires the watchers and buttons. It runs on every resume and after each GetProfile
     * result, so old watchers are removed first. With no player available, only the avatar click
     * listener is set.
     */
    private void bindProfile() {

        binding.playerIcon.setOnClickListener(this::onAvatarClick);

        if (player == null && getActivity() != null && !getActivity().isFinishing()) {
            player = ((MainActivity) getActivity()).getCurrentPlayer();
        }
        if (player != null) {
            // A null or empty name or username leaves that field's text as it is.
            if (player.getName() != null && player.getName().length() > 0) {
                binding.playerName.setText(player.getName());
            }
            if (player.getUsername() != null && player.getUsername().length() > 0) {
                binding.playerUsername.setText(player.getUsernameString());
            }

            binding.playerName.setHint(getString(R.string.player_name_hint));
            binding.playerUsername.setHint(getString(R.string.username_hint));

            if (player.getAvatar() != null && player.getAvatar().length() > 0) {
                ImageLoader.loadUrl(player.getAvatar(), binding.playerIcon);
            } else {
                binding.playerIcon.setImageDrawable(ContextCompat.getDrawable(binding.getRoot().getContext(), R.drawable.player_circle_red));
            }

            if (nameWatcher != null) {
                binding.playerName.removeTextChangedListener(nameWatcher);
            }
            nameWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}

                @Override
                public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {}

                @Override
                public void afterTextChanged(final Editable s) {
                    // Non-empty text that differs from the cached name shows both buttons. An
                    // empty field shows only reset, so a blank name can't be saved. Text equal to
                    // the cached name hides both; the reset path's setText passes through here
                    // too.
                    if (!s.toString().equals(player.getName()) && s.length() > 0) {
                        binding.saveName.setVisibility(View.VISIBLE);
                        binding.resetName.setVisibility(View.VISIBLE);

                    } else if (s.length() == 0) {
                        binding.saveName.setVisibility(View.GONE);
                        binding.resetName.setVisibility(View.VISIBLE);
                    } else if (s.toString().equals(player.getName())) {
                        binding.saveName.setVisibility(View.GONE);
                        binding.resetName.setVisibility(View.GONE);
                    }
                }
            };
            binding.playerName.addTextChangedListener(nameWatcher);

            if (usernameWatcher != null) {
                binding.playerUsername.removeTextChangedListener(usernameWatcher);
            }
            usernameWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}

                @Override
                public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {}

                // Keeps the username starting with @. Typing "a" into an empty field replaces it
                // with "@a" and shows both buttons. The setText and append calls re-enter this
                // watcher with "" and "@a", and neither changes the buttons, so they stay visible.
                @Override
                public void afterTextChanged(final Editable s) {

                    // Prefix the first typed character with "@"
                    if (s.length() == 1
                            && binding.playerUsername.length() > 0
                            && !binding.playerUsername.getText().toString().contains("@")) {
                        final char initialChar = binding.playerUsername.getText().toString().charAt(0);
                        binding.playerUsername.setText("");
                        binding.playerUsername.append("@" + initialChar);
                        binding.saveUsername.setVisibility(View.VISIBLE);
                        binding.resetUsername.setVisibility(View.VISIBLE);
                    } else if (!s.toString().equals(player.getUsernameString()) && !s.toString().equals(player.getUsername())) {
                        if (s.length() > 2) {
                            binding.saveUsername.setVisibility(View.VISIBLE);
                            binding.resetUsername.setVisibility(View.VISIBLE);
                        } else if (s.length() > 0 && binding.playerUsername.getText().toString().length() == 1) {
                            binding.playerUsername.setText("");
                            binding.saveUsername.setVisibility(View.GONE);
                            binding.resetUsername.setVisibility(View.VISIBLE);
                        }
                    } else {
                        binding.saveUsername.setVisibility(View.GONE);
                        binding.resetUsername.setVisibility(View.GONE);
                    }
                }
            };
            binding.playerUsername.addTextChangedListener(usernameWatcher);

            // Only set when a player exists, since the reset path reads the cached player.
            binding.saveName.setOnClickListener(this::onSaveNameClick);
            binding.saveUsername.setOnClickListener(this::onSaveUsernameClick);
            binding.resetName.setOnClickListener(this::onCancelNameClick);
            binding.resetUsername.setOnClickListener(this::onCancelUsernameClick);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 203: crop image request, 204: crop image error result
        if (requestCode == 203) {
            final CropImageView.CropResult result = new CropImageContract().parseResult(resultCode, data);

            if (resultCode == Activity.RESULT_OK) {
                final Uri imgUri = result.getUriContent();

                // On a true return a progress dialog is shown, to be dismissed when the
                // UpdateProfilePic result arrives; on false a retry snackbar is shown instead.
                final boolean result_success = ImageUploader.uploadImage(new WeakReference<>((CaptainActivity) getActivity()), null, "avatar", imgUri);

                if (result_success) {
                    updateDialog = AppUtils.showProgressDialog(new WeakReference<>((CaptainActivity) getActivity()), getString(R.string.uploading_profile_pic));
                } else {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        AppUtils.displaySnackbar(binding.getRoot(), new WeakReference<>((CaptainActivity) getActivity()), getString(R.string.try_again));
                    }
                }
            } else if (resultCode == 204) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    final Exception error = result.getError();

                    AppUtils.displaySnackbar(binding.getRoot(), new WeakReference<>((CaptainActivity) getActivity()), error.toString());

                    timber.log.Timber.e(error);
                }
            }
        }
    }

    /**
     * Swiping between pages is turned off, so only tab taps change them. Profile data is bound
     * later, in onResume.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        binding = PlayerTabBinding.inflate(inflater, container, false);

        binding.viewPager.setAdapter(new ProfilePagerAdapter(getActivity()));

        binding.viewPager.setUserInputEnabled(false);

        new TabLayoutMediator(binding.tabs, binding.viewPager, this::configureTab).attach();

        return binding.getRoot();
    }

    /**
     * An EmptyPayload triggers a fresh profile fetch, whose result arrives through the
     * ServiceResult handler.
     */
    @com.squareup.otto.Subscribe
    public void onEvent(final EmptyPayload event) {
        CaptainRequests.getProfile(new WeakReference<>((CaptainActivity) getActivity()));
    }

    @Override
    public void onResume() {
        super.onResume();
        bindProfile();
    }

    /**
     * Opens the crop screen under request code 203, which onActivityResult checks. The crop has a
     * fixed aspect ratio and output resized to fit inside 500 by 500. Nothing happens while the
     * fragment is detached or its activity is finishing.
     */
    public void openAvatarPicker() {
        if (getActivity() != null && !getActivity().isFinishing() && getContext() != null) {
            final CropImageOptions options = new CropImageOptions();
            options.activityTitle = getContext().getString(R.string.ProfilePicTitle);
            options.scaleType = CropImageView.ScaleType.CENTER_INSIDE;
            options.fixAspectRatio = true;
            options.outputRequestWidth = options.outputRequestHeight = 500; options.outputRequestSizeOptions = CropImageView.RequestSizeOptions.RESIZE_INSIDE;
            startActivityForResult(new CropImageContract().createIntent(getContext(), new CropImageContractOptions(null, options)), 203);
        }
    }

    /**
     * Dispatches service results by code, first dismissing any open progress dialog, even for
     * another request's result. Successful profile or avatar updates re-fetch the profile so the
     * header reloads.
     */
    @com.squareup.otto.Subscribe
    public void onEvent(final ServiceResult event) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (updateDialog != null && updateDialog.isShowing()) {
                updateDialog.dismiss();
            }
            switch (event.getCode()) {
                case "GetProfile":
                    if (event.isSuccess() && getActivity() != null && !getActivity().isFinishing()) {
                        // The fetched player replaces the cache, so the watchers compare against
                        // the saved values from then on.
                        player = (Player) event.getData();
                        bindProfile();
                    } else {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            AppUtils.displaySnackbar(binding.getRoot(), new WeakReference<>((CaptainActivity) getActivity()), event.getMessage());
                        }
                    }
                    break;
                case "UpdateProfile":
                    if (event.isSuccess()) {
                        AppUtils.makeToast(new WeakReference<>((CaptainActivity) getActivity()), getString(R.string.profile_updated)).show();
                        CaptainRequests.getProfile(new WeakReference<>((CaptainActivity) getActivity()));
                    } else {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            AppUtils.makeToast(new WeakReference<>((CaptainActivity) getActivity()), getString(R.string.profile_update_fail)).show();
                        }
                    }
                    break;
                case "UpdateProfilePic":
                    if (event.isSuccess()) {
                        AppUtils.makeToast(new WeakReference<>((CaptainActivity) getActivity()), getString(R.string.new_profile_pic)).show();
                        CaptainRequests.getProfile(new WeakReference<>((CaptainActivity) getActivity()));
                    } else {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            AppUtils.makeToast(
                                    new WeakReference<>((CaptainActivity) getActivity()),
                                    getString(R.string.new_profile_pic_fail) + event.getMessage()
                            ).show();
                        }
                    }
                    break;
                // Only failures of these codes are shown here; FriendsFragment, for one, reloads
                // its list on a successful SyncContacts.
                case "GetPreviousGames":
                case "SyncContacts":
                case "AddPlayers":
                    if (!event.isSuccess()) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            AppUtils.displaySnackbar(binding.getRoot(), new WeakReference<>((CaptainActivity) getActivity()), event.getMessage());
                        }
                    }
                    break;
            }
        }
    }
}
