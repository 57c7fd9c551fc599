/*
 * Shows AlertDialogs for Dexter permission flows: one explains a denied permission and on Android
 * O and newer can open this app's settings page; the other shows a rationale and then resumes or
 * cancels the pending request through its PermissionToken. The activity behind the weak reference
 * must be alive when a dialog is built and, for the settings button, when it is tapped.
 */
package pt.captain.utils.extra;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.karumi.dexter.PermissionToken;

import java.lang.ref.WeakReference;

import pt.captain.CaptainActivity;
import pt.captain.android.R;

public class PermissionDialogs {
    public static void showSettingsDialog(WeakReference<CaptainActivity> weakActivity, String message) {
        // Only O and newer get a settings button; older versions get a message with OK alone.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            AlertDialog.Builder builder = new AlertDialog.Builder(weakActivity.get());
            builder.setMessage(message);
            builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss());
            builder.setPositiveButton(weakActivity.get().getString(R.string.settingsTitle), (dialog, which) -> {
                dialog.dismiss();
                try {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The "package:" scheme plus this app's package name points the intent at this
                    // app's details page.
                    Uri uri = Uri.parse("package:" + weakActivity.get().getPackageName());
                    intent.setData(uri);
                    weakActivity.get().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Falls back to the general list of apps when no activity handles the details
                    // intent.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                    weakActivity.get().startActivity(intent);
                }
            });
            builder.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(weakActivity.get());
            builder.setMessage(message);
            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss());
            builder.show();
        }
    }

    public static void showRationaleDialog(WeakReference<CaptainActivity> weakActivity, PermissionToken token, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(weakActivity.get());
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            dialog.dismiss();
            // Lets Dexter go on to the system permission prompt.
            token.continuePermissionRequest();
        });
        // Back or an outside touch cancels the request; dismiss() from the OK button doesn't fire
        // this listener, so the token gets only one of the two calls.
        builder.setOnCancelListener(dialog -> token.cancelPermissionRequest());
        builder.show();
    }
}
