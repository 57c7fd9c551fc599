/*
 * Collects a group name, an optional cropped avatar and a preselected player list, then requests
 * creation of the group through CaptainRequests and opens it. Players arrive as a serializable
 * intent extra and are shown in a grid. Tapping the avatar runs a storage-permission check that
 * leads to the crop picker, and its result becomes multipart fields. Submitting checks the name,
 * shows a progress dialog and calls createGroup. On a successful create, onEvent stores the new
 * group id and requests the groups. When GetGroups arrives, returnCreatedGroup opens that group
 * after a delay and finishes with RESULT_OK.
 */
package pt.captain.features.newgroup;

import android.Manifest;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.canhub.cropper.CropImageView;
import com.canhub.cropper.CropImageContract;
import com.canhub.cropper.CropImageContractOptions;
import com.canhub.cropper.CropImageOptions;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import com.squareup.otto.Subscribe;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import pt.captain.CaptainActivity;
import pt.captain.android.R;
import pt.captain.binding.MakeGroupBinding;
import pt.captain.entities.Player;
import pt.captain.entities.event.ServiceResult;
import pt.captain.utils.AppUtils;
import pt.captain.utils.api.CaptainRequests;
import pt.captain.utils.extra.ImageLoader;
import pt.captain.utils.extra.ImageUploader;
import pt.captain.utils.extra.PermissionDialogs;

public class NewGroupActivity extends CaptainActivity {
    private MakeGroupBinding binding;
    /**
     * Replaced in onCreate by the intent extra, which may be null; setupPlayersGrid checks for
     * that.
     */
    private ArrayList<Player> selectedPlayers = new ArrayList<>();
    /**
     * avatarBody and avatarPart are built together in onActivityResult and stay null until a crop
     * succeeds with a readable path. onSubmitClicked sends the avatar only when both are set.
     */
    private RequestBody avatarBody;
    private MultipartBody.Part avatarPart;
    /**
     * Set from the message of a successful CreateGroups or AddPlayers result, and read later by
     * returnCreatedGroup.
     */
    private String groupId;


    /**
     * Final step after GetGroups: closes any progress dialog, opens the group stored in groupId
     * and finishes with RESULT_OK for the caller.
     */
    private void returnCreatedGroup() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        getApp().openGroup(this, groupId);

        setResult(RESULT_OK, new Intent());
        finish();
    }

    private void setupPlayersGrid() {
        if (!isFinishing()) {
            if (selectedPlayers != null && selectedPlayers.size() > 0) {
                // The grid has as many columns as whole 80 dp cells fit across the screen.
                int spanCount = calculateSpanCount(new WeakReference<>(this));

                binding.recyclerView.setVisibility(View.VISIBLE);
                final GridLayoutManager layoutManager =
                        new GridLayoutManager(this, spanCount);
                binding.recyclerView.setLayoutManager(layoutManager);
                binding.recyclerView.setAdapter(
                        new PlayerAdapter(new WeakReference<>(this), selectedPlayers));
            }
        }
    }

    /**
     * Divides the screen width in dp by an 80 dp cell and truncates. For example, 1080 px at
     * density 2.75 is about 392.7 dp, and 392.7 / 80 = 4.9, which gives 4 columns.
     */
    public static int calculateSpanCount(WeakReference<CaptainActivity> ref) {
        DisplayMetrics displayMetrics = ref.get().getResources().getDisplayMetrics();
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
        float cellWidth = 80;
        int spanCount = (int) (dpWidth / cellWidth);
        return spanCount;
    }


    private void requestFilePermission() {
        Dexter.withContext(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(permissionListener).check();
    }

    /**
     * Handles the outcome of requestFilePermission. A grant opens the picker. An ordinary denial
     * shows a snackbar whose action asks again. A permanent denial shows a settings dialog
     * instead, because asking again would bring up no system prompt.
     */
    final MultiplePermissionsListener permissionListener = new MultiplePermissionsListener() {
        @Override
        public void onPermissionsChecked(MultiplePermissionsReport report) {
            if (report.areAllPermissionsGranted()) {
                startImagePicker();
            } else {
                if (!report.isAnyPermissionPermanentlyDenied()) {
                    Snackbar snackbar = AppUtils
                            .showSnackbar(binding.getRootView(),
                                    new WeakReference<>(NewGroupActivity.this),
                                    NewGroupActivity.this.getString(R.string.file_toast));
                    snackbar.setAction(
                            NewGroupActivity.this.getString(R.string.give_permission),
                            view -> onGrantAccessClicked(
                                    view));
                    snackbar.show();

                } else {
                    PermissionDialogs.showSettingsDialog(new WeakReference<>(NewGroupActivity.this),
                            getString(R.string.files_permanentlydenied));
                }
            }
        }

        @Override
        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                       PermissionToken token) {
            PermissionDialogs
                    .showRationaleDialog(new WeakReference<>(NewGroupActivity.this),
                            token,
                            getString(R.string.files_rationale));
        }

        private void onGrantAccessClicked(View view) {
            requestFilePermission();
        }
    };


    private void onAvatarClicked(final View view) {
        requestFilePermission();


    }

    private void onSubmitClicked(final View view) {
        // An empty name only sets an error on the field; nothing is sent and no dialog appears.
        if (binding.groupNameEdittext.getText().length() == 0) {
            binding.groupNameEdittext
                    .setError(getApplication().getString(R.string.new_group_error));
        } else {
            // The dialog is kept in progressDialog so that onEvent or returnCreatedGroup can
            // dismiss it when a result arrives.
            progressDialog = AppUtils.showProgressDialog(new WeakReference<>(this),
                    getString(R.string.creating_group));
            if (avatarPart != null && avatarBody != null) {
                // Players are sent as two comma-joined strings, one of phone numbers and one of
                // usernames, in the order of selectedPlayers.
                CaptainRequests.createGroup(new WeakReference<>(this),
                        binding.groupNameEdittext.getText().toString(), avatarPart, avatarBody,
                        AppUtils.joinWithCommas(AppUtils.getPlayerPhoneNumbers(selectedPlayers)),
                        AppUtils.joinWithCommas(AppUtils.getPlayerUsernames(selectedPlayers)));

            } else {
                // Without a complete avatar pair, both avatar arguments are null and the group is
                // created without a picture.
                CaptainRequests.createGroup(new WeakReference<>(this),
                        binding.groupNameEdittext.getText().toString(), null, null,
                        AppUtils.joinWithCommas(AppUtils.getPlayerPhoneNumbers(selectedPlayers)),
                        AppUtils.joinWithCommas(AppUtils.getPlayerUsernames(selectedPlayers)));

            }
        }
    }


    public void startImagePicker() {
        // Crops with a fixed aspect ratio and asks for output resized to fit inside 500 by 500
        // pixels.
        CropImageOptions cropBuilder = new CropImageOptions();
        cropBuilder.activityTitle = getApplication().getString(R.string.groupPicTitle);
        cropBuilder.scaleType = CropImageView.ScaleType.CENTER_INSIDE;
        cropBuilder.fixAspectRatio = true;
        cropBuilder.outputRequestWidth = cropBuilder.outputRequestHeight = 500; cropBuilder.outputRequestSizeOptions = CropImageView.RequestSizeOptions.RESIZE_INSIDE;
        // onActivityResult matches request code 203 to recognise the crop result.
        startActivityForResult(new CropImageContract().createIntent(this, new CropImageContractOptions(null, cropBuilder)), 203);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 203) { // Image picker

            // The crop result is parsed before the result code is checked, so the same object
            // serves both the success branch and the error branch.
            CropImageView.CropResult result = new CropImageContract().parseResult(resultCode, data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUriContent();

                if (resultUri != null) {
                    final String path = ImageUploader
                            .getPath(new WeakReference<>(this).get(), resultUri);
                    ImageLoader.loadUrl(path, binding.groupIcon);
                    if (path != null) {

                        final File file = new File(path);

                        ImageLoader.loadFile(file, binding.groupIcon);

                        // The file part and the extra text body are both typed
                        // multipart/form-data. The part carries the field name avatar and the
                        // file's own name.
                        final RequestBody requestFile =
                                RequestBody.create(MediaType.parse("multipart/form-data"),
                                        file);

                        // MultipartBody.Part is used to send also the actual file name
                        avatarPart = MultipartBody.Part
                                .createFormData("avatar", file.getName(),
                                        requestFile);

                        // add another part within the multipart request
                        avatarBody = RequestBody.create(MediaType.parse("multipart/form-data"),
                                "avatar");
                    }

                }
            } else if (resultCode == 204) {
                // Shows the crop error's text in a snackbar and logs it.
                Exception error = result.getError();
                AppUtils.displaySnackbar(binding.getRootView(),
                        new WeakReference<>(this), error.toString());
                timber.log.Timber.e(error);
            }
        }
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MakeGroupBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootView());
        // The cast relies on the caller putting an ArrayList of Player under SelectedPlayers; a
        // missing extra leaves the list null.
        selectedPlayers =
                (ArrayList<Player>) getIntent().getSerializableExtra("SelectedPlayers");

        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar()
                    .setSubtitle(getApplication().getString(R.string.new_group_subtitle));
        }


        binding.groupIcon.setOnClickListener(view -> onAvatarClicked(view));
        binding.fab.setOnClickListener(view -> onSubmitClicked(view));

        // The fab's tint only signals whether a name has been typed; onSubmitClicked still does
        // its own empty check.
        binding.groupNameEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count,
                                          final int after) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                if (s != null && s.length() > 0) {
                    binding.fab.setBackgroundTintList(ColorStateList
                            .valueOf(com.google.android.material.color.MaterialColors.getColor(NewGroupActivity.this,
                                    R.attr.secondaryColor, null)));
                } else {
                    binding.fab.setBackgroundTintList(ColorStateList
                            .valueOf(com.google.android.material.color.MaterialColors.getColor(NewGroupActivity.this,
                                    R.attr.secondaryTextColor, null)));
                }
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                                      final int count) {

            }
        });

        // Runs once here, after selectedPlayers is read, because nothing else in this class
        // changes that list.
        setupPlayersGrid();

    }


    @Subscribe
    public void onEvent(final ServiceResult serviceResult) {
        if (!isFinishing()) {
            // Any result seen while the activity is alive closes the progress dialog first,
            // whatever its code.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            switch (serviceResult.getCode()) {
                case "CreateGroups":
                case "AddPlayers":
                    if (serviceResult.isSuccess()) {
                        // The message of a successful create carries the new group's id. The
                        // groups are then fetched again, and the screen closes only when that
                        // GetGroups result arrives.
                        groupId = serviceResult.getMessage();


                        CaptainRequests.getGroups(new WeakReference<>(this));

                    } else {
                        if (!isFinishing()) {
                            AppUtils.displaySnackbar(
                                    binding.getRootView(),
                                    new WeakReference<>(this),
                                    serviceResult.getMessage());
                        }
                    }
                    break;
                // A successful UpdateGroup also finishes with RESULT_OK but opens no group.
                case "UpdateGroup":
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    if (serviceResult.isSuccess()) {
                        setResult(RESULT_OK, new Intent());
                        finish();
                    } else {
                        if (!isFinishing()) {
                            AppUtils.displaySnackbar(
                                    binding.getRootView(),
                                    new WeakReference<>(this),
                                    serviceResult.getMessage());
                        }
                    }
                    break;
                case "GetGroups":
                    // Waits three long animation times before returnCreatedGroup opens the group
                    // and finishes.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> returnCreatedGroup(),
                            getResources().getInteger(android.R.integer.config_longAnimTime) * 3);
                    break;
                default:
                    break;
            }

        }

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Going up counts as cancelling: RESULT_CANCELED is set and no group is opened.
            setResult(RESULT_CANCELED, new Intent());
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
