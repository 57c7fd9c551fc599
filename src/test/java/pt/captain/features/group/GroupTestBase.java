package pt.captain.features.group;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendState;
import pt.captain.android.R;
import pt.captain.features.mainactivity.MainScreenTestBase;

/** Opens a group from the app's start, on a screen tall enough to lay out a few posts. */
@Config(qualifiers = "h1200dp")
public abstract class GroupTestBase extends MainScreenTestBase {

    protected GroupActivity group;

    /** From the app's start: the groups tab, then the group's row. */
    protected GroupActivity openGroup(BackendState.Player me, String name) {
        openMainScreen(me);
        selectTab(R.id.bottom_groups);
        tapRow(main.findViewById(R.id.viewpager), name);
        return startGroup(shadowOf(main).getNextStartedActivity());
    }

    protected GroupActivity startGroup(Intent intent) {
        results.codes.clear();
        group = Robolectric.buildActivity(GroupActivity.class, intent).setup().get();
        waitUntil(() -> results.has("GetPosts") && results.has("GetGroup"));
        idle();
        return group;
    }

    protected View feed() {
        return group.findViewById(R.id.chat);
    }

    /** The post card showing the message. */
    protected static View post(View root, String message) {
        View v = withText(root, message);
        if (v == null) throw new AssertionError("no post " + message + " in " + texts(root));
        while (v.getId() != R.id.background) v = (View) v.getParent();
        return v;
    }

    protected static Menu menu(View card) {
        return ((Toolbar) card.findViewById(R.id.toolbar)).getMenu();
    }

    /** Picks the item from the card's menu and waits for the request's answer. */
    protected void pick(View card, int item, String result) {
        results.codes.clear();
        menu(card).performIdentifierAction(item, 0);
        waitUntil(() -> results.has(result) && results.has("GetPosts"));
        idle();
    }

    protected static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** A post written by the player through the server. */
    protected static BackendState.Post posted(BackendState.Player author, BackendState.Group g, String message) {
        call(author, "POST", "groups/" + g.id + "/posts", "message=" + message);
        return last(g);
    }

    /** The group's newest post on the server, or null. */
    protected static BackendState.Post last(BackendState.Group g) {
        BackendState.Post last = null;
        synchronized (state()) {
            for (BackendState.Post p : state().posts.values()) if (p.groupId == g.id) last = p;
        }
        return last;
    }
}
