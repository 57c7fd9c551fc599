/*
 * Base for tests of a group's screens that follow the real navigation path. openDetails starts
 * from the main screen, opens the groups tab and taps the group's row. It builds the group screen
 * from the intent the main screen started, taps that screen's toolbar, and builds the details
 * screen from the next started intent. The controllers, the details activity and its intent stay
 * in fields, so subclasses can pause screens or start further screens from them. The member
 * helpers read the details field, so openDetails must run first; the dialog helpers act on the
 * dialog Robolectric reports as the latest one.
 */
package pt.captain.features.groupdetails;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendState;
import pt.captain.android.R;
import pt.captain.features.group.GroupActivity;
import pt.captain.features.mainactivity.MainScreenTestBase;

/** Group screens from the app's start: the details screen is reached by the groups tab, the group's row, then its title. */
public abstract class GroupScreensTestBase extends MainScreenTestBase {

    protected ActivityController<GroupActivity> groupController;
    protected ActivityController<GroupDetailsActivity> detailsController;
    protected GroupDetailsActivity details;
    protected Intent detailsIntent;

    protected GroupDetailsActivity openDetails(BackendState.Player me, String groupName) {
        openMainScreen(me);
        selectTab(R.id.bottom_groups);
        tapRow(main.findViewById(R.id.viewpager), groupName);
        // Robolectric does not start activities by itself, so the intent the main screen asked to
        // start is taken from its shadow (which consumes it) and built into a real activity.
        groupController = Robolectric.buildActivity(GroupActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        waitUntil(() -> groupController.get().getGroup() != null);
        groupController.get().findViewById(R.id.toolbar_group).performClick();
        detailsIntent = shadowOf(groupController.get()).getNextStartedActivity();
        // The group screen is paused and stopped as leaving it would be, and old result codes are
        // cleared so the wait below sees only the details screen's own GetGroup result.
        groupController.pause().stop();
        results.codes.clear();
        detailsController = Robolectric.buildActivity(GroupDetailsActivity.class, detailsIntent).setup();
        details = detailsController.get();
        waitUntil(() -> results.has("GetGroup"));
        idle();
        return details;
    }

    protected static boolean isMember(BackendState.Group g, BackendState.Player p) {
        synchronized (state()) {
            return g.members.containsKey(p.id);
        }
    }

    protected static boolean isCaptain(BackendState.Group g, BackendState.Player p) {
        synchronized (state()) {
            // members maps a player's id to a flag, so Boolean.TRUE.equals gives false both for a
            // non-member (null) and for a plain member (false).
            return Boolean.TRUE.equals(g.members.get(p.id));
        }
    }

    /** The member list of the details screen. */
    protected View members() {
        return details.findViewById(R.id.recyclerView);
    }

    /** The row (its root view) showing this member's name. */
    protected View memberRow(String name) {
        View v = withText(members(), name);
        if (v == null) throw new AssertionError("no member " + name + " in " + texts(members()));
        while (v.getParent() != members()) v = (View) v.getParent();
        return v;
    }

    /** Taps the member's row and then the entry of its menu. */
    protected void memberAction(String name, int action) {
        memberRow(name).performClick();
        // The menu entry is looked up in the latest dialog, so the row click must have shown one;
        // action is a view id inside it.
        latestDialog().findViewById(action).performClick();
        idle();
    }

    protected static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the button of the dialog showing now. */
    protected static void tapDialogButton(int which) {
        latestDialog().getButton(which).performClick();
        idle();
    }

    protected static String dialogMessage() {
        return ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    protected static void confirm() {
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
    }
}
