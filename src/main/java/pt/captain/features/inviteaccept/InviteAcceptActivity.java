/*
 * Lets the user join a group from an invite link shown in a bottom sheet. handleIntent takes the
 * code from the incoming link and requests the invite details. onEvent, an Otto subscriber,
 * handles the InviteDetails and CallInviteLink results. A successful InviteDetails result stores
 * the Group and shows Accept; Accept sends CallInviteLink with the same code, and its success
 * opens the stored group and closes the activity. A missing or empty code and each failed result
 * switch the sheet to the invalid-invite state.
 */
package pt.captain.features.inviteaccept;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;

import pt.captain.CaptainActivity;
import pt.captain.android.R;
import pt.captain.binding.ActivityInviteAcceptBinding;
import pt.captain.entities.Group;
import pt.captain.entities.event.ServiceResult;
import pt.captain.utils.AppUtils;
import pt.captain.utils.api.CaptainRequests;
import pt.captain.utils.extra.ImageLoader;

public class InviteAcceptActivity extends CaptainActivity {

  private ActivityInviteAcceptBinding binding;

  /**
   * Set by handleIntent; stays null when the activity was started without link data, which
   * onAcceptClicked treats as an invalid invite.
   */
  private String inviteCode;
  /**
   * Set only by a successful InviteDetails result whose data is a Group.
   */
  private Group group;

  /**
   * Leaves Later as the only button, relabelled OK, and it still finishes the activity through
   * onCancelClicked.
   */
  private void showInvalidInvite() {

    binding.inviteAcceptButtonsLayout.setVisibility(View.VISIBLE);
    binding.inviteAcceptText.setVisibility(View.VISIBLE);
    binding.inviteAcceptText.setText(R.string.invalid_invite);
    binding.inviteAcceptLayout.setVisibility(View.VISIBLE);
    binding.acceptButton.setVisibility(View.GONE);
    binding.laterButton.setVisibility(View.VISIBLE);
    binding.laterButton.setText(android.R.string.ok);
    binding.inviteAcceptDetails.setText(R.string.invalid_invite_details);
  }

  private void handleIntent() {
    if (getIntent().getData() != null && getIntent().getData().toString().length() > 0) {

      // the invite code is whatever follows the first '=' of the link
      String uri = getIntent().getData().toString();
      // With no '=', indexOf returns -1 and substring(0) keeps the whole link as the code; a link
      // ending in '=' gives an empty code and the invalid state.
      inviteCode = uri.substring(uri.indexOf("=") + 1);

      if (inviteCode.length() > 0) CaptainRequests.getInviteDetails(new WeakReference<>(this), inviteCode);
      else {
        showInvalidInvite();
      }
    } else {
      showInvalidInvite();
    }
  }

  private void onCancelClicked(View view) {
    finish();
  }

  private void onAcceptClicked(View view) {
    if (inviteCode != null) {
      // Hiding the buttons keeps Accept from being tapped again while the call is pending; a
      // failed result brings Later back through showInvalidInvite.
      binding.inviteAcceptButtonsLayout.setVisibility(View.GONE);
      CaptainRequests.callInviteLink(new WeakReference<>(this), inviteCode);
    } else {
      showInvalidInvite();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = ActivityInviteAcceptBinding.inflate(getLayoutInflater());
    setContentView(binding.getRootView());

    BottomSheetBehavior behavior = BottomSheetBehavior.from(binding.bottomSheet);
    behavior.setState(3);
    behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

      @Override
      public void onSlide(View view, float slideOffset) {

      }

      @Override
      public void onStateChanged(View bottomSheet, int newState) {
        // Collapsing or hiding the sheet closes the activity, so dragging it away acts like Later.
        switch (newState) {
          case BottomSheetBehavior.STATE_COLLAPSED:
          case BottomSheetBehavior.STATE_HIDDEN:
            finish();
            break;
        }
      }
    });

    binding.laterButton.setOnClickListener(this::onCancelClicked);
    binding.acceptButton.setOnClickListener(this::onAcceptClicked);

    handleIntent();
  }

  @Subscribe
  public void onEvent(ServiceResult event) {
    // Results that arrive after finish() has been called are ignored.
    if (!isFinishing()) {
      if (event.getCode().equals("InviteDetails")) {
        if (event.isSuccess()) {

          binding.inviteAcceptText.setVisibility(View.VISIBLE);
          binding.inviteAcceptLayout.setVisibility(View.VISIBLE);

          // The instanceof check also rejects null data, so the null checks before and after it
          // add nothing.
          if (event.getData() != null && event.getData() instanceof Group) {
            group = (Group) event.getData();

            binding.inviteAcceptLayout.setVisibility(View.VISIBLE);
            binding.acceptButton.setEnabled(true);

            if (group != null) {
              binding.inviteAcceptText.setText(getString(R.string.invite_accept));
              binding.inviteAcceptDetails.setText(Html.fromHtml(String.format("%s <b>%s</b>", getString(R.string.invite_details_text), group.getName())));

              binding.acceptButton.setVisibility(View.VISIBLE);

              if (group.getAvatar() != null && group.getAvatar().length() > 0)
                ImageLoader.loadUrl(group.getAvatar(), binding.captainLogo);
            }
          } else showInvalidInvite();
        } else showInvalidInvite();
      } else if (event.getCode().equals("CallInviteLink")) {

        if (event.isSuccess()) {
          AppUtils.makeToast(new WeakReference<>(this), getString(R.string.invite_success)).show();
          // Without a stored group the success toast still shows, but the activity stays open.
          if (group != null) {
            getApp().openGroup(getApplicationContext(), group.getId());
            finish();
          }
        } else showInvalidInvite();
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
