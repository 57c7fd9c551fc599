package pt.captain.features.groupdetails;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.BackendState;
import pt.captain.android.R;
import pt.captain.features.group.GroupActivity;
import pt.captain.features.mainactivity.MainScreenTestBase;

public class GroupDetailsActivityTest extends MainScreenTestBase {

    private GroupActivity groupScreen;

    /** Signs in, opens the group's chat and taps its title: the details screen opens. */
    private GroupDetailsActivity openDetails(BackendState.Player me, BackendState.Group group) {
        signIn(me);
        Intent open = new Intent(app(), GroupActivity.class).putExtra("Group", String.valueOf(group.id));
        groupScreen = Robolectric.buildActivity(GroupActivity.class, open).setup().get();
        waitUntil(() -> groupScreen.getGroup() != null);
        groupScreen.findViewById(R.id.toolbar_group).performClick();
        Intent next = shadowOf(groupScreen).getNextStartedActivity();
        GroupDetailsActivity details = Robolectric.buildActivity(GroupDetailsActivity.class, next).setup().get();
        results.codes.clear();
        waitUntil(() -> results.has("GetGroup"));
        idle();
        return details;
    }

    @Test
    public void explore() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group group = state().addGroup("Alpha", me, bob);
        GroupDetailsActivity details = openDetails(me, group);
        System.out.println("TEXTS " + texts(details.findViewById(android.R.id.content)));
        System.out.println("TITLE " + details.getSupportActionBar().getTitle());
    }
}
