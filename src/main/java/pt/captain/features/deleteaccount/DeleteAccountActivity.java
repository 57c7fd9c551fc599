/*
 * Screen that lets the signed-in player delete their account after retyping their phone number. A
 * click on the delete action builds the full number from the country picker and the text field,
 * compares it with the stored number, and on a match asks for confirmation in a dialog. Confirming
 * sends the delete request and shows a progress dialog. The outcome comes back as a ServiceResult
 * through the Otto subscriber, which dismisses the progress dialog and then either logs out or
 * shows the error message.
 */
package pt.captain.features.deleteaccount;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;

import pt.captain.CaptainActivity;
import pt.captain.android.R;
import pt.captain.binding.DeleteAccountBinding;
import pt.captain.entities.Player;
import pt.captain.entities.event.ServiceResult;
import pt.captain.utils.AppUtils;
import pt.captain.utils.api.CaptainRequests;

public class DeleteAccountActivity extends CaptainActivity {

    private DeleteAccountBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DeleteAccountBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        binding.ccp.setAutoDetectedCountry(true);
        binding.ccp.setTextSize((int)getResources().getDimension(R.dimen.text_body1));
        binding.ccp.setCcpDialogShowTitle(false);
        binding.ccp.setCcpDialogShowNameCode(false);


        binding.actionDeleteAccount.setOnClickListener(this::onDeleteClicked);
    }

    private void onDeleteClicked(View v) {
        // The selected country code followed directly by the typed text; with code 44 and 7000
        // typed, the string compared is 447000, which must equal the stored number exactly.
        String phoneNumber = binding.ccp.getSelectedCountryCode() + binding.phoneNumber.getText().toString();

        Player player = getApp().getCurrentPlayer();

        // With no player or no stored number there is nothing to compare, so the screen simply
        // closes.
        if (player == null || player.getPhone_number() == null) {
            finish();
            return;
        }

        if (player.getPhone_number().equals(phoneNumber)) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

            dialogBuilder.setTitle(getString(R.string.delete_account_title));

            dialogBuilder.setMessage(getString(R.string.delete_account_last));

            dialogBuilder.setPositiveButton(getString(R.string.delete_account_title), this::confirmDeleteAccount);

            dialogBuilder.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss());

            AlertDialog alertDialog = dialogBuilder.create();

            alertDialog.show();

        }
        else {
            binding.phoneNumber.setError(getString(R.string.delete_account_wrong_number));
        }
    }

    private void confirmDeleteAccount(DialogInterface dialogInterface, int i) {
        // The request goes out first, holding only a weak reference to this activity; then comes
        // the progress dialog that onEvent dismisses.
        CaptainRequests.deleteProfile(new WeakReference<>(this));

        progressDialog = AppUtils.showProgressDialog(new WeakReference<>(this), getString(R.string.delete_account_action));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe
    public void onEvent(ServiceResult result) {
        // Results that arrive once the activity is finishing are ignored.
        if (isFinishing()) return;

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // Results with other codes only dismiss the progress dialog; a failed delete shows the
        // service message in a snackbar.
        if (result.getCode().equals("DeleteProfile")) {
            if (result.isSuccess()) {
                getApp().logout(new WeakReference<>(this));
            }
            else {
                if (!isFinishing()) {
                    AppUtils.displaySnackbar(binding.getRoot(), new WeakReference<>(this), result.getMessage());
                }
            }
        }
    }
}
