/*
 * Shows one group's members and, to captains only, the controls that change the group; every
 * change is sent to the server through CaptainRequests, and its answer comes back later as a
 * ServiceResult on the event bus. The screen first binds the Group carried in the intent, then
 * observes the view model's LiveData for the same id, so each stored copy of the group rebinds it.
 * bindGroup keeps the latest group in a field, and the click handlers and onActivityResult read
 * their current name, location and members from it. NamedFlag and RemovePlayerEvent bus events
 * start a captain promotion or a kick confirmation.
 */
package pt.captain.features.groupdetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;

import pt.captain.CaptainActivity;
import pt.captain.android.R;
import pt.captain.binding.ActivityGroupPlayersBinding;
import pt.captain.entities.GameLocation;
import pt.captain.entities.Group;
import pt.captain.entities.event.NamedFlag;
import pt.captain.entities.event.RemovePlayerEvent;
import pt.captain.entities.event.ServiceResult;
import pt.captain.entities.viewmodels.GroupViewModel;
import pt.captain.features.editgame.mapPicker.MapActivity;
import pt.captain.features.invitelink.InviteLinkActivity;
import pt.captain.features.playerpick.PlayerPickActivity;
import pt.captain.utils.AppUtils;
import pt.captain.utils.api.CaptainRequests;
import pt.captain.utils.extra.ImageUploader;

/**
 * A group's members and settings: captains rename it, set its default location and picture,
 * promote or remove members; everyone can add people, share the invite link or leave. Leaving
 * returns RESULT_OK to the group screen.
 */
public class GroupDetailsActivity extends CaptainActivity {

    private ActivityGroupPlayersBinding binding;
    private PlayerAdapter adapter;
    /**
     * Read from the intent; every request and the view model lookup use this id rather than the
     * bound group's own.
     */
    private String groupId;
    /**
     * Last non-null group bound; a newer server copy replaces it whenever the observer fires.
     */
    private Group group;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityGroupPlayersBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootView());

        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        groupId = getIntent().getStringExtra(Group.GROUP_ID);

        adapter = new PlayerAdapter(new WeakReference<>(this));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);

        // Binds the intent's copy at once so the screen has content before the LiveData delivers;
        // bindGroup ignores null, so a missing extra leaves the screen empty until then.
        bindGroup((Group) getIntent().getSerializableExtra(Group.GROUP));
        new ViewModelProvider(this).get(GroupViewModel.class).getGroup(groupId).observe(this, this::bindGroup);

        binding.addPlayers.setOnClickListener(this::onAddPlayersClick);
        binding.inviteLink.setOnClickListener(this::onInviteLinkClick);
        binding.changeGroupName.setOnClickListener(this::onChangeNameClick);
        binding.changeGroupLocation.setOnClickListener(this::onChangeLocationClick);
        binding.changeGroupIcon.setOnClickListener(this::onChangeIconClick);
        binding.leaveGroup.setOnClickListener(this::onLeaveClick);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for the group on every resume, including the return from the player picker or the
        // map, so changes made there reach the store and from it the observer.
        CaptainRequests.getGroup(new WeakReference<>(this), groupId);
    }

    private void bindGroup(Group group) {
        // The intent extra or the LiveData may be null; skipping keeps the previous group bound.
        if (group == null) return;
        this.group = group;

        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(group.getName());

        if (group.getLocation_name() != null)
            binding.currentLocation.setText(group.getLocation_name());
        else
            binding.currentLocation.setText(getString(R.string.no_location));

        // Only captains see the rename, location and picture rows.
        if (group.isCaptain(getCurrentPlayer().getId()))
            binding.adminLayout.setVisibility(View.VISIBLE);
        else
            binding.adminLayout.setVisibility(View.GONE);

        // The adapter takes the whole group, so member rows follow each rebind.
        adapter.setGroup(group);
    }

    private void onAddPlayersClick(View view) {
        Intent intent = new Intent(this, PlayerPickActivity.class);
        // The picker gets the whole bound group, not just its id.
        intent.putExtra(Group.GROUP, group);
        startActivity(intent);
    }

    private void onInviteLinkClick(View view) {
        Intent intent = new Intent(this, InviteLinkActivity.class);
        intent.putExtra(Group.GROUP_ID, groupId);
        startActivity(intent);
    }

    private void onChangeNameClick(View view) {
        EditText nameInput = new EditText(this);
        nameInput.setText(group.getName());

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.new_group_subtitle));
        builder.setView(nameInput);
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            String name = nameInput.getText().toString();
            // An empty name closes the dialog with no request; location and location name are
            // resent unchanged because updateGroup builds the Group from only these fields.
            if (name.length() > 0)
                updateGroup(name, group.getLocation(), group.getLocation_name());
        });
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    private void onChangeLocationClick(View view) {
        Intent intent = new Intent(this, MapActivity.class);
        intent.putExtra(GameLocation.LOCATION, group.getGameLocation());
        // 27 is the request code onActivityResult matches to read the picked location.
        startActivityForResult(intent, 27);
    }

    private void onChangeIconClick(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // 28 routes the chosen image's Uri to ImageUploader in onActivityResult.
        startActivityForResult(intent, 28);
    }

    private void onLeaveClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(group.getName());
        builder.setMessage(getString(R.string.leave_group_message));
        // Only the request is sent here; the screen closes when the LeaveGroup result arrives.
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> CaptainRequests.leaveGroup(new WeakReference<>(this), groupId));
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * Sends the group's id with the new name and location; the other fields stay as they are.
     */
    private void updateGroup(String name, String location, String locationName) {
        CaptainRequests.updateGroup(new WeakReference<>(this), groupId,
                new Group(groupId, null, name, null, null, null, location, locationName, null));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one returning no Intent, does nothing for either request code.
        if (resultCode != RESULT_OK || data == null) return;

        if (requestCode == 27) {
            // The map's answer is read under the key Location_Result; if it is absent, nothing is
            // sent.
            GameLocation location = (GameLocation) data.getSerializableExtra("Location_Result");
            if (location != null)
                updateGroup(group.getName(), location.toString(), location.getName());
        } else if (requestCode == 28 && data.getData() != null) {
            // A non-null groupId makes ImageUploader send a group picture, answered as
            // UpdateGroupPic; if it cannot read the image it sends no request, so no ServiceResult
            // follows.
            ImageUploader.uploadImage(new WeakReference<>(this), groupId, "avatar", data.getData());
        }
    }

    @Subscribe
    public void onEvent(NamedFlag namedFlag) {
        // Only a flag switched on sends a request; a flag switched off sends nothing from here.
        if (namedFlag.isActive())
            CaptainRequests.setCaptains(new WeakReference<>(this), groupId, namedFlag.getPlayerId());
    }

    @Subscribe
    public void onEvent(RemovePlayerEvent event) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(event.getName());
        builder.setMessage(getString(R.string.remove_player_message));
        // The kick is sent only on OK; its answer arrives as KickUser and triggers a refresh.
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> CaptainRequests.kickPlayer(new WeakReference<>(this), groupId, event.getPlayerId()));
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * Every change is followed by a fresh GetGroup, which stores the group and so rebinds the
     * screen through the view model.
     */
    @Subscribe
    public void onEvent(ServiceResult event) {
        // Results reaching a closing screen are dropped, for example a GetGroup answer arriving
        // after a successful LeaveGroup has called finish.
        if (isFinishing()) return;

        // Codes not listed here, such as UpdateProfilePic, pass through the switch with no effect.
        switch (event.getCode()) {
            case "KickUser":
            case "SetCaptain":
            case "UpdateGroup":
            case "UpdateGroupPic":
                if (event.isSuccess())
                    CaptainRequests.getGroup(new WeakReference<>(this), groupId);
                else
                    AppUtils.displaySnackbar(binding.getRootView(), new WeakReference<>(this), event.getMessage());
                break;
            case "LeaveGroup":
                if (event.isSuccess()) {
                    // RESULT_OK with an empty Intent tells the calling screen that the player left
                    // the group.
                    setResult(RESULT_OK, new Intent());
                    finish();
                } else
                    AppUtils.displaySnackbar(binding.getRootView(), new WeakReference<>(this), event.getMessage());
                break;
            case "GetGroup":
                // A successful GetGroup needs nothing here, since the stored group reaches the
                // screen through the observer.
                if (!event.isSuccess())
                    AppUtils.displaySnackbar(binding.getRootView(), new WeakReference<>(this), event.getMessage());
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
