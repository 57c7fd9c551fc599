/*
 * Tests the invite link screen reached from a group's details. openInviteLink goes through
 * openDetails, taps the invite link row, and builds InviteLinkActivity from the intent the details
 * screen started. It then polls until the shown link contains a code. A plain member sees the link
 * and can copy or share it, but the revoke action is hidden; in the captain's test, revoking after
 * confirmation replaces the code. code reads the group's current invite code from the backend
 * under the state lock.
 */
package pt.captain.features.invitelink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.BackendState;
import pt.captain.android.R;
import pt.captain.features.groupdetails.GroupScreensTestBase;

public class InviteLinkActivityTest extends GroupScreensTestBase {

    private InviteLinkActivity screen;

    /** Group details, then the invite link row; waits until a link shows. */
    private void openInviteLink(BackendState.Player me, String groupName) {
        openDetails(me, groupName);
        details.findViewById(R.id.invite_link).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        // Only paused, as a screen opened over it leaves it, before the next activity is built.
        detailsController.pause();
        screen = Robolectric.buildActivity(InviteLinkActivity.class, next).setup().get();
        // Polls until the link text holds a code, since it may not have one right after setup.
        waitUntil(() -> link().contains("code="));
    }

    private String link() {
        return ((TextView) screen.findViewById(R.id.link_url)).getText().toString();
    }

    private static String code(BackendState.Group g) {
        synchronized (state()) {
            return g.inviteCode;
        }
    }

    @Test
    public void memberGetsALinkToCopyAndShareButNoRevoke() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group g = state().addGroup("Beta", bob, me);
        openInviteLink(me, "Beta");

        String url = "https://groups.example/invite?code=" + code(g);
        // The screen shows the address with a line break before the code, while the copied and
        // shared text below is the plain address without it.
        assertEquals("https://groups.example/invite?code=\n" + code(g), link());
        assertEquals(View.GONE, screen.findViewById(R.id.revoke_action).getVisibility());

        screen.findViewById(R.id.copy_action).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(screen.getString(R.string.group_link_copy_toast), ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.share_action).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent travels wrapped inside the chooser intent as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(url, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void captainRevokesTheLink() {
        BackendState.Player me = newPlayer("Ana");
        BackendState.Group g = state().addGroup("Alpha", me);
        synchronized (state()) {
            g.inviteCode = "oldcode123";
        }
        openInviteLink(me, "Alpha");
        assertEquals("https://groups.example/invite?code=\noldcode123", link());

        screen.findViewById(R.id.revoke_action).performClick();
        assertEquals(screen.getString(R.string.revoke_confirmation), dialogMessage());
        // confirm taps the dialog's positive button; the new code is checked only after the
        // new-link toast appears, so the wait covers the revoke finishing.
        confirm();

        waitUntil(() -> screen.getString(R.string.new_invite_link).equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals("oldcode123", code(g));
        assertEquals("https://groups.example/invite?code=\n" + code(g), link());
    }
}
