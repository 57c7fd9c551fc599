/*
 * Signs in, opens the feedback screen from the main screen's menu and checks the data URI of the
 * Intent that each row starts. Each call to opened consumes one started Intent, so every row is
 * expected to start exactly one activity.
 */
package pt.captain.features.feedback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import pt.captain.AppTestBase;
import pt.captain.android.R;
import pt.captain.features.mainactivity.MainActivity;

public class FeedbackActivityTest extends AppTestBase {

    @Test
    public void eachRowOpensWhatItNames() {
        signIn(state().addPlayer("+351930000001", "Ines"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_feedback);
        Intent next = shadowOf(main).getNextStartedActivity();
        // The menu click can record more than one started Intent, so the loop skips ahead to the
        // first one naming FeedbackActivity.
        while (!next.getComponent().getClassName().equals(FeedbackActivity.class.getName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, next).setup().get();

        assertEquals("https://groups.example/contact", opened(feedback, R.id.action_captain));
        assertEquals("mailto:feedback@groups.example", opened(feedback, R.id.action_email));
        assertEquals("https://www.facebook.com/groups.example", opened(feedback, R.id.action_facebook));
        assertEquals("https://m.me/groups.example", opened(feedback, R.id.action_messenger));
        assertEquals("https://twitter.com/groups.example", opened(feedback, R.id.action_twitter));
        assertEquals("https://wa.me/351900000000", opened(feedback, R.id.action_whatsapp));
    }

    /**
     * Clicks the row and returns the data string of the next recorded Intent, which is its target
     * URI.
     */
    private static String opened(FeedbackActivity feedback, int row) {
        feedback.findViewById(row).performClick();
        return shadowOf(feedback).getNextStartedActivity().getDataString();
    }
}
