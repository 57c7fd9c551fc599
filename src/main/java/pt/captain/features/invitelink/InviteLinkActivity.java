/*
 * Shows a group's invite link and lets the user copy, share or, as captain, revoke it. onCreate
 * reads the group id from the Group_id extra and observes that group through GroupViewModel,
 * passing each emission to showGroupInvite. showGroupInvite displays the stored invite url, or
 * requests a new link when the group has none. onEvent handles InviteLink results by requesting
 * the group again on success, and GetGroup results by showing a toast after a revoke. Copy and
 * share both use shareLink, which showGroupInvite sets.
 */
package pt.captain.features.invitelink;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ShareCompat;
import androidx.lifecycle.ViewModelProvider;

import java.lang.ref.WeakReference;

import com.squareup.otto.Subscribe;

import pt.captain.CaptainActivity;
import pt.captain.android.R;
import pt.captain.binding.ActivityInviteBinding;
import pt.captain.entities.Group;
import pt.captain.entities.event.ServiceResult;
import pt.captain.entities.viewmodels.GroupViewModel;
import pt.captain.utils.AppUtils;
import pt.captain.utils.api.CaptainRequests;

public class InviteLinkActivity extends CaptainActivity {

  private ActivityInviteBinding binding;

  /**
   * groupId is read once in onCreate and reused for every request; inviteUrl holds the last url
   * seen on the group.
   */
  private String groupId,
   inviteUrl;

  /**
   * Null until showGroupInvite has seen a group with an invite url; copy and share use whatever
   * value it holds.
   */
  private String shareLink;
  /**
   * True only between a confirmed revoke and the next successful GetGroup result, so only that
   * refresh shows the new_invite_link toast.
   */
  private boolean linkRequested = false;

  private void onLinkTextClicked(View view) {
    copyLinkToClipboard();
  }

  private void onCopyButtonClicked(View view) {
    copyLinkToClipboard();
  }

  /**
   * Revoking goes through a confirmation dialog; cancel only dismisses it.
   */
  private void onRevokeClicked(View view) {

    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(getString(R.string.revoke_confirmation));
    builder.setPositiveButton(R.string.revoke_link, this::onRevokeConfirmed);
    builder.setNegativeButton(android.R.string.cancel, (dialog, i) -> dialog.dismiss());
    builder.create().show();

  }

  private void showGroupInvite(Group group) {
    if (group != null) {
      // A group with no invite url, or an empty one, triggers generateInviteLink instead of
      // showing a link.
      if (group.getInvite_url() != null && group.getInvite_url().length() > 0) {

        inviteUrl = group.getInvite_url();
        // The part after the first '=' is kept, or the whole url when it has none, and appended to
        // a fixed base link. The label shows base and code on separate lines.
        String invitee = inviteUrl.substring(inviteUrl.indexOf("=") + 1);
        shareLink = "https://groups.example/invite?code=" + invitee;

        binding.linkUrl.setText(String.format("%s\n%s", "https://groups.example/invite?code=", invitee));
        // Only the group's captain sees the revoke action; other users get it hidden on each
        // emission.
        if (group.isCaptain(getCurrentPlayer().getId()))
          binding.revokeAction.setVisibility(View.VISIBLE);
        else binding.revokeAction.setVisibility(View.GONE);

      } else {
        CaptainRequests.generateInviteLink(new WeakReference<>(this), groupId);
      }
    }
  }

  private void shareInviteLink() {
    ShareCompat.IntentBuilder intentBuilder = ShareCompat.IntentBuilder.from(this);
    intentBuilder.setText(shareLink);
    intentBuilder.setType("text/plain");
    intentBuilder.setChooserTitle(getString(R.string.share_link_title));
    intentBuilder.startChooser();
  }

  private void copyLinkToClipboard() {
    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
    // The link serves as both clip label and clip text; the copied toast shows even when no
    // clipboard service was returned.
    ClipData clip = ClipData.newPlainText(shareLink, shareLink);
    if (clipboard != null) {
      clipboard.setPrimaryClip(clip);
    }

    AppUtils.makeToast(new WeakReference<>(this), getString(R.string.group_link_copy_toast)).show();
  }

  /**
   * Revoking is done by generating a new link for the group; the label shows a loading message
   * until the observed group brings a url.
   */
  private void onRevokeConfirmed(DialogInterface dialog, int button) {
    linkRequested = true;
    CaptainRequests.generateInviteLink(new WeakReference<>(this), groupId);
    binding.linkUrl.setText(getString(R.string.loading_your_invite_link));
  }

  private void onShareClicked(View view) {
    shareInviteLink();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    binding = ActivityInviteBinding.inflate(getLayoutInflater());
    setContentView(binding.getRootView());

    setSupportActionBar(binding.toolbar);
    if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    groupId = getIntent().getStringExtra("Group_id");

    new ViewModelProvider(this).get(GroupViewModel.class).getGroup(groupId).observe(this, group -> showGroupInvite(group));

    binding.shareAction.setOnClickListener(this::onShareClicked);
    binding.linkUrl.setOnClickListener(this::onLinkTextClicked);
    binding.copyAction.setOnClickListener(this::onCopyButtonClicked);
    binding.revokeAction.setOnClickListener(this::onRevokeClicked);
  }

  @Subscribe
  public void onEvent(ServiceResult serviceResult) {
    // Failures show the server message in a snackbar on the root view.
    if (!isFinishing() && serviceResult.getCode().equals("InviteLink")) {
      if (serviceResult.isSuccess()) {
        CaptainRequests.getGroup(new WeakReference<>(this), groupId);
      } else {
        if (!isFinishing()) AppUtils.displaySnackbar(binding.getRootView(), new WeakReference<>(this), serviceResult.getMessage());
      }
    }

    // This check runs apart from the InviteLink branch above; a successful GetGroup result only
    // toasts when it follows a confirmed revoke.
    if (serviceResult.getCode().equals("GetGroup")) {
      if (serviceResult.isSuccess()) {
        if (linkRequested) {
          linkRequested = false;
          AppUtils.makeToast(new WeakReference<>(this), getString(R.string.new_invite_link)).show();
        }
      } else {
        if (!isFinishing()) AppUtils.displaySnackbar(binding.getRootView(), new WeakReference<>(this), serviceResult.getMessage());
      }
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
