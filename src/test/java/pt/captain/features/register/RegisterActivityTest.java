/*
 * Tests phone registration from a fresh start: the splash screen starts RegisterActivity, then the
 * test picks a country and types a number. The same sign-in button first sends the number and then
 * activates the code. The second step reuses the phoneNumber field for the code. A static
 * PIN-login switch on CaptainApp makes the first step open a server page instead, so it is reset
 * after each test. The helpers all act on the screen field, which openFromStart sets.
 */
package pt.captain.features.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.hbb20.CountryCodePicker;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.BackendState;
import pt.captain.AppTestBase;
import pt.captain.CaptainApp;
import pt.captain.android.R;
import pt.captain.features.mainactivity.MainActivity;
import pt.captain.features.splashscreen.SplashActivity;

public class RegisterActivityTest extends AppTestBase {
    /**
     * Set by openFromStart; each helper below reads from it.
     */
    private RegisterActivity screen;

    /**
     * The PIN switch is static, so a test that turns it on would otherwise affect later tests.
     */
    @After
    public void phoneSignInAgain() {
        CaptainApp.setPinLoginEnabled(false);
    }

    @Test
    public void phoneSignInRegistersAndOpensMainScreen() {
        openFromStart();
        enterNumber("PT", "912345671");
        click(R.id.sign_in_button);
        // The code field appears only after the server has accepted the number.
        waitUntil(() -> view(R.id.auth_code).isShown());

        // Here the code is the number's last six digits; the wrong-code test shows that other
        // digits are rejected.
        type(R.id.phoneNumber, "345671");
        click(R.id.sign_in_button);

        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        BackendState.Player player;
        synchronized (state()) {
            // Looked up in international form: PT plus the nine local digits typed.
            player = state().playerByPhone("+351912345671");
            assertTrue(player.registered);
            assertNotNull(player.uid);
        }
        assertEquals(String.valueOf(player.id), app().getCurrentPlayer().getId());
        assertEquals(player.token, app().getCurrentPlayer().getAccess_token());
        assertEquals("PT", app().getPrefs().getCountryCode());
        // Polled because the device type reaches the backend only after the main screen has
        // started.
        waitUntil(() -> {
            synchronized (state()) {
                return "1".equals(player.deviceType);
            }
        });
    }

    @Test
    public void pinModeShowsServerPageAndActivatesTypedCode() throws Exception {
        CaptainApp.setPinLoginEnabled(true);
        openFromStart();
        enterNumber("PT", "912345672");
        click(R.id.sign_in_button);

        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent page = shadowOf(screen).getNextStartedActivity();
        BackendState.Player player;
        synchronized (state()) {
            player = state().playerByPhone("+351912345672");
        }
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The browser page is the test server's base URL plus pin/ and the new player's id, so the
        // player already exists after the first step.
        assertEquals(server.url() + "pin/" + player.id, page.getDataString());
        // The code field stays visible so the PIN read from the page can be typed in.
        assertTrue(view(R.id.auth_code).isShown());

        type(R.id.phoneNumber, readPin(page.getDataString()));
        click(R.id.sign_in_button);

        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        synchronized (state()) {
            assertTrue(player.registered);
        }
        assertEquals(player.token, app().getCurrentPlayer().getAccess_token());
    }

    @Test
    public void invalidNumberKeepsButtonDisabledWithMessage() {
        openFromStart();
        // Five digits is too short; nine digits with a leading 0 is invalid for PT. Each case
        // disables the button and puts its message on it.
        enterNumber("PT", "91234");
        assertButton(false, R.string.fill_phone_number);

        enterNumber("PT", "012345678");
        assertButton(false, R.string.phone_number_invalid);
    }

    @Test
    public void wrongCodeShowsErrorAndReturnsToPhoneStep() {
        openFromStart();
        enterNumber("PT", "912345673");
        click(R.id.sign_in_button);
        waitUntil(() -> view(R.id.auth_code).isShown());

        type(R.id.phoneNumber, "000000");
        click(R.id.sign_in_button);

        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(screen.getString(R.string.activate_error), ShadowToast.getTextOfLatestToast());
        assertPhoneStep();
        // A failed activation starts no screen and leaves no backend player for the number.
        assertNull(shadowOf(screen).peekNextStartedActivity());
        synchronized (state()) {
            assertNull(state().playerByPhone("+351912345673"));
        }
    }

    @Test
    public void resetButtonGoesBackToPhoneStep() {
        openFromStart();
        enterNumber("PT", "912345674");
        click(R.id.sign_in_button);
        waitUntil(() -> view(R.id.reset_button).isShown());

        click(R.id.reset_button);

        assertPhoneStep();
    }

    /** A fresh install: the splash screen opens the registration screen. */
    private void openFromStart() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // On a fresh install, the first intent the splash screen starts is the one that opens
        // registration.
        Intent next = shadowOf(splash).getNextStartedActivity();
        screen = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
    }

    private void enterNumber(String country, String number) {
        ((CountryCodePicker) view(R.id.ccp)).setCountryForNameCode(country);
        type(R.id.code, number);
    }

    private void assertPhoneStep() {
        assertFalse(view(R.id.auth_code).isShown());
        assertFalse(view(R.id.reset_button).isShown());
        assertTrue(view(R.id.ccp).isShown());
        assertTrue(view(R.id.code).isEnabled());
        assertButton(true, R.string.action_register_short);
    }

    private void assertButton(boolean enabled, int text) {
        Button button = (Button) view(R.id.sign_in_button);
        assertEquals(enabled, button.isEnabled());
        // The button label doubles as the validation message, so both state and text are checked.
        assertEquals(screen.getString(text), button.getText().toString());
    }

    private View view(int id) {
        return screen.findViewById(id);
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private void click(int id) {
        view(id).performClick();
    }

    /** Reads the code from the server's PIN page, as the user does in the browser. */
    private static String readPin(String address) throws Exception {
        // Fetches the page over HTTP, as the browser would; try-with-resources closes the stream.
        try (InputStream in = new URL(address).openStream()) {
            // Expects exactly four digits as the content of the element with id pin; the page must
            // contain one such match.
            Matcher m = Pattern.compile("id=\"pin\">(\\d{4})<").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertTrue(m.find());
            return m.group(1);
        }
    }
}
