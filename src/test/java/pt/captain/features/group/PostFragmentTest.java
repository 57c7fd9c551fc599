/*
 * Tests the post screen, a PostFragment placed in the group activity's container, reached by a
 * post's comment button or by a reply notification. Posts and replies are made through server
 * calls as the given player before the group opens, and lastReply and last read them back from the
 * state under its lock. replies() keeps the first text of each reply row, which is why expected
 * entries join author and message in one string. Actions wait for their request code and the
 * GetPosts reload, then idle() before the screen is read again through postScreen().
 */
package pt.captain.features.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import backend.BackendState;
import pt.captain.android.R;
import pt.captain.features.mainactivity.notifications.NotificationsFragment;

/** One post with its replies, opened over the group screen. */
public class PostFragmentTest extends GroupTestBase {

    /** Taps the post's comment button in the feed. */
    private View openPost(String message) {
        post(feed(), message).findViewById(R.id.action_comment).performClick();
        idle();
        return postScreen();
    }

    private View postScreen() {
        // Gives null once no fragment is in the container, which the post-deletion test relies on.
        PostFragment fragment = (PostFragment) group.getSupportFragmentManager().findFragmentById(R.id.container);
        return fragment == null ? null : fragment.getView();
    }

    private static List<String> replies(View screen) {
        ViewGroup list = screen.findViewById(R.id.chat_replies);
        List<String> out = new ArrayList<>();
        // Only each row's first text is kept; subList(0, 1) throws if a row has no text at all.
        for (int i = 0; i < list.getChildCount(); i++) out.addAll(texts(list.getChildAt(i)).subList(0, 1));
        return out;
    }

    private static void reply(BackendState.Player who, BackendState.Post p, String message) {
        call(who, "POST", "posts/" + p.id + "/replies", "message=" + message);
    }

    /** The post's newest reply on the server, or null. */
    private static BackendState.Reply lastReply(BackendState.Post p) {
        BackendState.Reply last = null;
        synchronized (state()) {
            // The last matching reply in the map's iteration order wins; null when the post has
            // none.
            for (BackendState.Reply r : state().replies.values()) if (r.postId == p.id) last = r;
        }
        return last;
    }

    @Test
    public void repliesShowBesideAMemberWhoNeverSignedUp() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group g = state().addGroup("Beta", me);
        // The second player is added by phone number together with a number no player was created
        // for, so the group also holds a member who never signed up.
        call(me, "POST", "groups/" + g.id + "/add-players", "phone_numbers=351912345097," + bob.digits);
        reply(bob, posted(bob, g, "Hello team"), "First!");
        openGroup(me, "Beta");
        assertEquals(List.of("Bob First!"), replies(openPost("Hello team")));
    }

    @Test
    public void openingAPostShowsItsRepliesAndReplyingAddsOne() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group g = state().addGroup("Beta", bob, me);
        BackendState.Post p = posted(bob, g, "Hello team");
        reply(bob, p, "First!");
        openGroup(me, "Beta");
        View screen = openPost("Hello team");
        // On the post screen the card's third text is the message.
        assertEquals("Hello team", texts(post(screen, "Hello team")).get(2));
        assertEquals(List.of("Bob First!"), replies(screen));
        // The local post state's reply count reaching 1 shows the opened post was stored with its
        // one reply.
        waitUntil(() -> Integer.valueOf(1).equals(app().getRepository().getOrCreateLocalPostState(String.valueOf(g.id), String.valueOf(p.id)).getNumReplies()));

        // The reply input sits inside the post item of the fragment's view.
        View input = screen.findViewById(R.id.post_item).findViewById(R.id.post_reply_item);
        ((EditText) input.findViewById(R.id.post_reply)).setText("Count me in");
        results.codes.clear();
        input.findViewById(R.id.action_reply).performClick();
        waitUntil(() -> results.has("PostReply") && results.has("GetPosts"));
        idle();

        // postScreen() is read again after the reload, and the new reply follows the existing one
        // with the writer's name first.
        assertEquals(List.of("Bob First!", "Ana Count me in"), replies(postScreen()));
        assertEquals("", ((EditText) input.findViewById(R.id.post_reply)).getText().toString());
        assertEquals(me.id, lastReply(p).playerId);
    }

    @Test
    public void authorDeletesTheirReplyAfterConfirming() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group g = state().addGroup("Beta", bob, me);
        BackendState.Post p = posted(bob, g, "Hello team");
        reply(me, p, "Count me in");
        openGroup(me, "Beta");
        View screen = openPost("Hello team");

        // Each reply row is a Toolbar whose menu holds that reply's actions; index 0 is the single
        // reply.
        Toolbar row = (Toolbar) ((ViewGroup) screen.findViewById(R.id.chat_replies)).getChildAt(0);
        results.codes.clear();
        row.getMenu().performIdentifierAction(R.id.action_delete, 0);
        confirm();
        waitUntil(() -> results.has("DeleteReply") && results.has("GetPosts"));
        idle();

        assertTrue(replies(postScreen()).isEmpty());
        assertNull(lastReply(p));
    }

    @Test
    public void othersRepliesOfferNoDeleteToAMember() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group g = state().addGroup("Beta", bob, me);
        reply(bob, posted(bob, g, "Hello team"), "First!");
        openGroup(me, "Beta");
        View screen = openPost("Hello team");

        Toolbar row = (Toolbar) ((ViewGroup) screen.findViewById(R.id.chat_replies)).getChildAt(0);
        // Another player's reply gives a plain member an empty menu.
        assertEquals(0, row.getMenu().size());
    }

    @Test
    public void captainDeletingThePostClosesIt() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group g = state().addGroup("Beta", me, bob);
        posted(bob, g, "Hello team");
        openGroup(me, "Beta");
        View screen = openPost("Hello team");

        results.codes.clear();
        // Deleting the post as captain from its own screen removes the fragment, the feed entry
        // and the server post.
        menu(post(screen, "Hello team")).performIdentifierAction(R.id.action_delete, 0);
        confirm();
        waitUntil(() -> results.has("DeletePost") && results.has("GetPosts"));
        idle();

        assertNull(postScreen());
        assertNull(withText(feed(), "Hello team"));
        assertNull(last(g));
    }

    @Test
    public void aReplyNotificationOpensThePost() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group g = state().addGroup("Beta", bob, me);
        reply(bob, posted(me, g, "Count me in"), "Great");
        openMainScreen(me);
        selectTab(R.id.bottom_notifications);
        View page = page(NotificationsFragment.class).getView();
        // Tapping the notification's first text starts the group activity; startGroup builds it
        // from that intent, and the post screen with its reply is already open afterwards.
        tapRow(page, texts(page).get(0));

        startGroup(shadowOf(main).getNextStartedActivity());
        idle();
        assertEquals(List.of("Bob Great"), replies(postScreen()));
    }
}
