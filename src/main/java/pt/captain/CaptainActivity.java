package pt.captain;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.lang.ref.WeakReference;

import pt.captain.android.R;
import pt.captain.entities.Player;

/**
 * The base of every screen: on the app's event bus while resumed, with the progress dialog the
 * screens show while a request runs.
 */
public abstract class CaptainActivity extends AppCompatActivity {
    protected AlertDialog progressDialog;

    @Override
    protected void onResume() {
        super.onResume();
        getApp().getEventBus().register(this);
    }

    @Override
    protected void onPause() {
        getApp().getEventBus().unregister(this);
        super.onPause();
    }

    public CaptainApp getApp() {
        return (CaptainApp) getApplication();
    }

    public Player getCurrentPlayer() {
        return getApp().getCurrentPlayer();
    }

    /** Crash reports from here on name the signed-in player. */
    protected void setupPlayer(Player player) {
        FirebaseCrashlytics.getInstance().setUserId(player.getId());
    }

    public Dialog getDialog() {
        return progressDialog;
    }

    /** An error snackbar is shown on a given view only while the screen is in front. */
    public boolean canShowErrorSnackbar() {
        return !isFinishing();
    }

    public Snackbar createFallbackSnackbar(View view, WeakReference<CaptainActivity> activity) {
        return Snackbar.make(findViewById(android.R.id.content), getString(R.string.error), Snackbar.LENGTH_LONG);
    }
}
