/*
 * Exercises the group screen opened through GroupTestBase: each test seeds players, a group and
 * posts in the backend state, then opens the group from the main screen as a given player. The
 * first player passed to addGroup is the one these tests treat as captain, so swapping the
 * argument order changes which menus and actions appear. Actions go through real views or a post
 * card's toolbar menu; tests clear results.codes, wait for the request code together with the
 * GetPosts reload it brings, then call idle() before checking the feed and the state read under
 * its lock.
 */
package pt.captain.features.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendState;
import pt.captain.android.R;
import pt.captain.features.editgame.EditGameActivity;
import pt.captain.features.game.GameActivity;
import pt.captain.utils.notifications.NotificationMuteHelper;

/** The group screen: header, feed, posting, likes and the post menus. */
public class GroupActivityTest extends GroupTestBase {

    @Test
    public void openingAGroupShowsItsNameNextGameAndPostsAndMarksItRead() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group g = state().addGroup("Beta", bob, me);
        state().addGame(g, "Futsal", hoursFromNow(30));
        posted(bob, g, "Hello team");
        openGroup(me, "Beta");

        assertEquals("Beta", ((CollapsingToolbarLayout) group.findViewById(R.id.collapsing_toolbar)).getTitle().toString());
        assertEquals("Futsal", ((TextView) feed().findViewById(R.id.next_game_title)).getText().toString());
        assertEquals("Bob", texts(post(feed(), "Hello team")).get(0));
        // The group's updated_at is captured first; the wait below passes once the local read
        // marker equals it, showing that opening the screen marked the group read up to that time.
        String updatedAt = app().getRepository().getGroup(String.valueOf(g.id)).getUpdated_at();
        waitUntil(() -> updatedAt.equals(app().getRepository().getOrCreateLocalGroupState(String.valueOf(g.id)).getLastRead()));

        // The next-game card leads to the game screen.
        feed().findViewById(R.id.next_game_card).performClick();
        Intent game = shadowOf(group).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
    }

    @Test
    public void aCaptainSchedulesAGameFromTheHeader() {
        BackendState.Player me = newPlayer("Ana");
        BackendState.Group g = state().addGroup("Beta", me);
        openGroup(me, "Beta");

        feed().findViewById(R.id.new_game).performClick();
        // A captain first gets a dialog; only its positive button starts the game editor, which
        // gets the group id as a string extra.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent editor = shadowOf(group).getNextStartedActivity();
        assertEquals(EditGameActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(String.valueOf(g.id), editor.getStringExtra("Group"));
    }

    @Test
    public void aMemberIsToldOnlyCaptainsScheduleGames() {
        BackendState.Player me = newPlayer("Ana");
        state().addGroup("Beta", newPlayer("Bob"), me);
        openGroup(me, "Beta");

        feed().findViewById(R.id.new_game).performClick();
        // A member gets the not-a-captain message instead, and no activity is started.
        assertEquals(group.getString(R.string.not_a_captain_new_gamemessage), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(group).getNextStartedActivity());
    }

    @Test
    public void pullingShowsNewPosts() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group g = state().addGroup("Beta", bob, me);
        openGroup(me, "Beta");
        // With no posts the empty view shows before the pull.
        assertEquals(View.VISIBLE, group.findViewById(R.id.empty_view).getVisibility());

        // The post is made on the server after the screen loaded, so it only appears once a pull
        // fetches posts again, and the refresh spinner must have stopped by then.
        posted(bob, g, "Anyone up for Friday?");
        results.codes.clear();
        pullToRefresh(group.findViewById(R.id.swipeRefreshLayout));
        waitUntil(() -> results.has("GetPosts"));
        idle();

        assertNotNull(post(feed(), "Anyone up for Friday?"));
        assertFalse(((SwipeRefreshLayout) group.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
    }

    @Test
    public void postingAMessageAddsItToTheFeed() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group g = state().addGroup("Beta", bob, me);
        openGroup(me, "Beta");
        EditText input = feed().findViewById(R.id.new_post);

        input.setText("Who plays on Friday?");
        // The counter shows the typed length: "Who plays on Friday?" is 20 characters.
        assertEquals("20", ((TextView) feed().findViewById(R.id.char_count)).getText().toString());
        feed().findViewById(R.id.action_post).performClick();
        waitUntil(() -> results.has("NewPost") && results.has("GetPosts"));
        idle();

        assertEquals("Ana", texts(post(feed(), "Who plays on Friday?")).get(0));
        // After sending, the input is emptied and enabled again, and the group's newest server
        // post carries the text.
        assertEquals("", input.getText().toString());
        assertTrue(input.isEnabled());
        assertEquals("Who plays on Friday?", last(g).message);
    }

    @Test
    public void aMessageOver240CharactersIsNotSent() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group g = state().addGroup("Beta", bob, me);
        openGroup(me, "Beta");
        EditText input = feed().findViewById(R.id.new_post);

        // 241 is one past the 240 limit, so the counter gets the too-long error, no NewPost
        // request is recorded and the server holds no post for the group.
        input.setText("x".repeat(241));
        feed().findViewById(R.id.action_post).performClick();
        idle();

        assertEquals(group.getString(R.string.name_too_big), ((TextView) feed().findViewById(R.id.char_count)).getError());
        assertFalse(results.has("NewPost"));
        assertNull(last(g));
    }

    @Test
    public void likingAndUnlikingAPost() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group g = state().addGroup("Beta", bob, me);
        BackendState.Post p = posted(bob, g, "Hello team");
        openGroup(me, "Beta");

        // The love button toggles: the first tap sends SetLike and the count reads "1" with the
        // like label, the second sends SetUnlike and the count view is hidden instead of showing
        // zero.
        post(feed(), "Hello team").findViewById(R.id.action_love).performClick();
        waitUntil(() -> results.has("SetLike") && results.has("GetPosts"));
        idle();
        assertEquals("1 " + group.getString(R.string.like), ((TextView) post(feed(), "Hello team").findViewById(R.id.like_count)).getText().toString());
        synchronized (state()) {
            assertTrue(p.likes.contains(me.id));
        }

        // Cleared so the second wait only matches the unlike round trip and not the earlier
        // SetLike and GetPosts.
        results.codes.clear();
        post(feed(), "Hello team").findViewById(R.id.action_love).performClick();
        waitUntil(() -> results.has("SetUnlike") && results.has("GetPosts"));
        idle();
        assertEquals(View.GONE, post(feed(), "Hello team").findViewById(R.id.like_count).getVisibility());
        synchronized (state()) {
            assertTrue(p.likes.isEmpty());
        }
    }

    @Test
    public void captainPinsAndUnpinsAPost() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group g = state().addGroup("Beta", me, bob);
        BackendState.Post p = posted(bob, g, "Hello team");
        openGroup(me, "Beta");

        // Pinning shows the pin icon on the card and turns the same menu item into its unpin
        // title; picking that item again sends SetUnpin and hides the icon.
        pick(post(feed(), "Hello team"), R.id.action_pin, "SetPin");
        View card = post(feed(), "Hello team");
        assertEquals(View.VISIBLE, card.findViewById(R.id.action_pin).getVisibility());
        assertEquals(group.getString(R.string.unpinPost), menu(card).findItem(R.id.action_pin).getTitle().toString());
        synchronized (state()) {
            assertTrue(p.pinned);
        }

        pick(card, R.id.action_pin, "SetUnpin");
        assertEquals(View.GONE, post(feed(), "Hello team").findViewById(R.id.action_pin).getVisibility());
        synchronized (state()) {
            assertFalse(p.pinned);
        }
    }

    @Test
    public void membersGetTheMenuTheirRoleAllows() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group g = state().addGroup("Beta", bob, me);
        posted(bob, g, "Hello team");
        posted(me, g, "Count me in");
        openGroup(me, "Beta");

        // A member sees exactly one item, mute, on another player's post; on their own post there
        // is delete but no pin.
        Menu others = menu(post(feed(), "Hello team"));
        assertEquals(1, others.size());
        assertNotNull(others.findItem(R.id.action_mute));
        Menu mine = menu(post(feed(), "Count me in"));
        assertNull(mine.findItem(R.id.action_pin));
        assertNotNull(mine.findItem(R.id.action_delete));
    }

    @Test
    public void authorDeletesTheirPostAfterConfirming() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group g = state().addGroup("Beta", bob, me);
        posted(bob, g, "Hello team");
        posted(me, g, "Count me in");
        openGroup(me, "Beta");

        results.codes.clear();
        // Delete waits for a confirmation dialog before DeletePost goes out; afterwards the text
        // is gone from the feed and the remaining post is the group's newest.
        menu(post(feed(), "Count me in")).performIdentifierAction(R.id.action_delete, 0);
        confirm();
        waitUntil(() -> results.has("DeletePost") && results.has("GetPosts"));
        idle();

        assertNull(withText(feed(), "Count me in"));
        assertNotNull(post(feed(), "Hello team"));
        assertEquals("Hello team", last(g).message);
    }

    @Test
    public void mutingAPostAndUnmutingItFromItsIcon() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group g = state().addGroup("Beta", bob, me);
        BackendState.Post p = posted(bob, g, "Hello team");
        openGroup(me, "Beta");
        String gid = String.valueOf(g.id), pid = String.valueOf(p.id);

        // Muting is awaited through NotificationMuteHelper for this group and post id, not through
        // a request code, and then the muted icon and the toast are checked.
        menu(post(feed(), "Hello team")).performIdentifierAction(R.id.action_mute, 0);
        waitUntil(() -> NotificationMuteHelper.isPostSilenced(gid, pid));
        idle();
        View muted = post(feed(), "Hello team").findViewById(R.id.action_mute);
        assertEquals(View.VISIBLE, muted.getVisibility());
        assertEquals(group.getString(R.string.notification_post_muted), ShadowToast.getTextOfLatestToast());

        // Tapping the visible mute icon unmutes: the icon hides and the menu item returns to its
        // mute title.
        muted.performClick();
        waitUntil(() -> !NotificationMuteHelper.isPostSilenced(gid, pid));
        idle();
        assertEquals(View.GONE, post(feed(), "Hello team").findViewById(R.id.action_mute).getVisibility());
        assertEquals(group.getString(R.string.mute_post), menu(post(feed(), "Hello team")).findItem(R.id.action_mute).getTitle().toString());
    }
}
