/*
 * Checks that with no signed-in session the splash screen starts registration and finishes itself.
 */
package pt.captain.features.splashscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import pt.captain.AppTestBase;
import pt.captain.features.register.RegisterActivity;

public class SplashActivityTest extends AppTestBase {
    @Test
    public void withoutSessionOpensRegistrationAndFinishes() {
        // No player signs in, so the splash finds no session.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        // Finishing keeps the splash out of the back stack behind registration.
        assertTrue(splash.isFinishing());
    }
}
