/*
 * Tests the screen that handles an invite link opened as a browser would open it. openLink signs
 * the player in and builds a browsable VIEW intent for the invite address with the given code. It
 * checks that the package manager resolves that intent to InviteAcceptActivity, builds the
 * activity from it, and waits for the InviteDetails result. One test accepts a valid code and
 * expects the group screen to open with the player joined; the other opens a replaced code and
 * expects the invalid-invite text with no accept button.
 */
package pt.captain.features.inviteaccept;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.BackendState;
import pt.captain.android.R;
import pt.captain.features.group.GroupActivity;
import pt.captain.features.groupdetails.GroupScreensTestBase;

public class InviteAcceptActivityTest extends GroupScreensTestBase {

    private InviteAcceptActivity screen;

    /** The signed-in player opens the invite link: the app's screen for it starts. */
    private void openLink(BackendState.Player me, String code) {
        signIn(me);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://groups.example/invite?code=" + code))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving against the app's declared intent filters checks that this address really
        // reaches the screen; setClassName then makes the intent explicit for Robolectric.
        ResolveInfo handler = app().getPackageManager().resolveActivity(view, 0);
        assertEquals(InviteAcceptActivity.class.getName(), handler.activityInfo.name);
        view.setClassName(app(), handler.activityInfo.name);
        screen = Robolectric.buildActivity(InviteAcceptActivity.class, view).setup().get();
        waitUntil(() -> results.has("InviteDetails"));
        idle();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void acceptingJoinsTheGroupAndOpensIt() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group g = state().addGroup("Beta", bob);
        synchronized (state()) {
            g.inviteCode = "join123";
        }
        openLink(me, "join123");
        assertEquals(screen.getString(R.string.invite_accept), text(R.id.invite_accept_text));
        // The details line is the localized prefix, a space, then the group name, here "Beta".
        assertEquals(screen.getString(R.string.invite_details_text) + " Beta", text(R.id.invite_accept_details));

        screen.findViewById(R.id.action_accept).performClick();
        // Polls with peek, which leaves the intent in place, and then takes it with
        // getNextStartedActivity once the accept has started something.
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(GroupActivity.class.getName(), opened.getComponent().getClassName());
        // The group screen receives the group's id as a string extra named "Group".
        assertEquals(String.valueOf(g.id), opened.getStringExtra("Group"));
        assertEquals(screen.getString(R.string.invite_success), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertTrue(isMember(g, me));
    }

    @Test
    public void revokedCodeShowsInvalidInviteAndDoesNotJoin() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group g = state().addGroup("Beta", bob);
        synchronized (state()) {
            g.inviteCode = "old123";
        }
        // After Bob generates a new link, the assertions below show that old123 no longer joins
        // the group.
        call(bob, "GET", "groups/" + g.id + "/generate-invite-link", null);
        openLink(me, "old123");

        assertEquals(screen.getString(R.string.invalid_invite), text(R.id.invite_accept_text));
        assertEquals(View.GONE, screen.findViewById(R.id.action_accept).getVisibility());
        screen.findViewById(R.id.action_later).performClick();
        assertTrue(screen.isFinishing());
        assertFalse(isMember(g, me));
    }
}
