/*
 * Sends launch to the main screen when a current player with an access token exists, and to
 * registration otherwise, closing the splash in both cases.
 */
package pt.captain.features.splashscreen;

import android.content.Intent;
import android.os.Bundle;

import pt.captain.CaptainActivity;
import pt.captain.features.register.RegisterActivity;

public class SplashActivity extends CaptainActivity {
    private void routeToNextScreen() {
        // The player and its access token must both be non-null to skip registration.
        if (getCurrentPlayer() != null && getCurrentPlayer().getAccess_token() != null) {
            getApp().openMainScreen(this);
            finish();
            return;
        }
        startActivity(new Intent(this, RegisterActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        routeToNextScreen();
    }
}
