/*
 * Robolectric tests of the Groups tab of the main screen. Each test seeds the shared backend state
 * with players and groups, opens the main screen as one player, switches to the Groups tab and
 * checks the rendered list. groupsPage finds the page, and row climbs from a text view up to the
 * enclosing view whose id is background, which carries the row's highlight and click. Writes to
 * the backend state are made while holding the lock on the state object, as the other tests in
 * this suite do.
 */
package pt.captain.features.mainactivity.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.BackendState;
import pt.captain.android.R;
import pt.captain.features.group.GroupActivity;
import pt.captain.features.mainactivity.MainScreenTestBase;
import pt.captain.utils.notifications.NotificationMuteHelper;

public class GroupsFragmentTest extends MainScreenTestBase {

    private View groupsPage() {
        // The tab must be selected first so the fragment exists and has a view for page() to
        // return.
        selectTab(R.id.bottom_groups);
        return page(GroupsFragment.class).getView();
    }

    /** The row (its background view) showing the group name. */
    private View row(View page, String name) {
        // The name must sit inside a row; the loop below only stops on reaching a view whose id is
        // background.
        View v = withText(page, name);
        while (v.getId() != R.id.background) v = (View) v.getParent();
        return v;
    }

    @Test
    public void groupsListNewestFirstWithCaptainBadgeAndARowOpensTheGroup() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group mine = state().addGroup("Alpha", me, bob);
        BackendState.Group bobs = state().addGroup("Beta", bob, me);
        synchronized (state()) {
            // Both groups were just added, so Alpha's update time is moved back by 3600 to make
            // Beta the newer one; the expected order Beta then Alpha rests on this.
            mine.updatedAt -= 3600;
        }
        openMainScreen(me);
        View page = groupsPage();

        // Each row yields three texts, an initial letter, the name and the member count, and Beta
        // is listed first because it was updated most recently.
        assertEquals(Arrays.asList("B", "Beta", "2 players", "A", "Alpha", "2 players"), texts(page));
        // Ana was passed first when Alpha was made and gets the captain badge there; in Beta, Bob
        // was first, so Ana's badge is GONE.
        assertEquals(View.VISIBLE, row(page, "Alpha").findViewById(R.id.is_captain).getVisibility());
        assertEquals(View.GONE, row(page, "Beta").findViewById(R.id.is_captain).getVisibility());

        row(page, "Beta").performClick();
        // The click starts GroupActivity with the group id, as a string, in the Group extra.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(String.valueOf(bobs.id), opened.getStringExtra("Group"));
    }

    @Test
    public void groupUpdatedSinceLastSeenIsHighlighted() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group beta = state().addGroup("Beta", bob, me);
        state().addGroup("Gamma", bob, me);
        openMainScreen(me);
        View page = groupsPage();
        // Right after opening, no row has a ColorDrawable background, which is the highlight these
        // tests check for.
        assertFalse(row(page, "Beta").getBackground() instanceof ColorDrawable);

        // Bob adds a game to Beta only, and leaveAndReturn makes the screen load again; the test
        // expects only Beta to be highlighted afterwards.
        call(bob, "POST", "groups/" + beta.id + "/games", "name=Futsal&starts_at=" + hoursFromNow(5));
        leaveAndReturn();

        assertTrue(row(page, "Beta").getBackground() instanceof ColorDrawable);
        assertFalse(row(page, "Gamma").getBackground() instanceof ColorDrawable);
    }

    @Test
    public void tappingTheMutedIconUnmutesTheGroup() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group group = state().addGroup("Beta", bob, me);
        // The group is muted and the test waits for it before the screen opens, so the first
        // rendering already shows the muted icon.
        NotificationMuteHelper.setGroupMuted(String.valueOf(group.id), true);
        waitUntil(() -> NotificationMuteHelper.isGroupSilenced(String.valueOf(group.id)));
        openMainScreen(me);
        View muted = row(groupsPage(), "Beta").findViewById(R.id.group_muted);
        assertEquals(View.VISIBLE, muted.getVisibility());
        // The row's first showing stores the group's last-seen mark in the same saved state.
        waitUntil(() -> app().getRepository().getOrCreateLocalGroupState(String.valueOf(group.id)).getLastRead() != null);

        muted.performClick();
        // The wait ensures the unmute has been stored before idle lets the list redraw.
        waitUntil(() -> !NotificationMuteHelper.isGroupSilenced(String.valueOf(group.id)));
        idle();

        // The page view is looked up again instead of reusing the earlier one, and the row's icon
        // must now be GONE, with a toast naming the group.
        assertEquals(View.GONE, row(page(GroupsFragment.class).getView(), "Beta").findViewById(R.id.group_muted).getVisibility());
        assertEquals(main.getString(R.string.notification_group_enabled, "Beta"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void groupPictureIsLoadedFromTheServer() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group group = state().addGroup("Beta", bob, me);
        synchronized (state()) {
            // The avatar is set to the value serverPicture gives for beta.png, under the state
            // lock like any other write to the state.
            group.avatar = serverPicture("beta.png");
        }
        openMainScreen(me);
        ImageView icon = row(groupsPage(), "Beta").findViewById(R.id.group_icon);
        // The picture arrives asynchronously, so the test waits until the icon holds a
        // BitmapDrawable.
        waitUntil(() -> icon.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, icon.getVisibility());
    }

    @Test
    public void withoutGroupsShowsEmptyState() {
        openMainScreen(newPlayer("Ana"));
        // With no groups, the only text on the page is the empty-groups message.
        assertEquals(Arrays.asList(main.getString(R.string.empty_groups)), texts(groupsPage()));
    }
}
