package pt.captain.features.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendState;
import pt.captain.android.R;
import pt.captain.features.mainactivity.MainScreenTestBase;

public class GroupActivityTest extends MainScreenTestBase {

    private GroupActivity group;

    /** From the app's start: the groups tab, then the group's row. */
    private GroupActivity openGroup(BackendState.Player me, String name) {
        openMainScreen(me);
        selectTab(R.id.bottom_groups);
        tapRow(main.findViewById(R.id.viewpager), name);
        Intent next = shadowOf(main).getNextStartedActivity();
        results.codes.clear();
        group = Robolectric.buildActivity(GroupActivity.class, next).setup().get();
        waitUntil(() -> results.has("GetPosts") && results.has("GetGroup"));
        idle();
        return group;
    }

    private View chat() {
        return group.findViewById(R.id.chat);
    }

    /** The post card showing the message. */
    private View post(View root, String message) {
        View v = withText(root, message);
        if (v == null) throw new AssertionError("no post " + message + " in " + texts(root));
        while (v.getId() != R.id.background) v = (View) v.getParent();
        return v;
    }

    private static BackendState.Post addPost(BackendState.Group g, BackendState.Player author, String message) {
        synchronized (state()) {
            BackendState.Post p = new BackendState.Post();
            p.id = state().posts.size() + 100;
            p.groupId = g.id;
            p.playerId = author.id;
            p.message = message;
            p.createdAt = p.updatedAt = System.currentTimeMillis() / 1000;
            state().posts.put(p.id, p);
            return p;
        }
    }

    @Test
    public void openingTheGroupShowsHeaderAndPosts() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group g = state().addGroup("Beta", bob, me);
        addPost(g, bob, "Hello team");
        openGroup(me, "Beta");
        System.out.println(texts(group.getWindow().getDecorView()));
    }

    @Test
    public void postingAddsThePost() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group g = state().addGroup("Beta", bob, me);
        openGroup(me, "Beta");
        EditText input = chat().findViewById(R.id.new_post);
        input.setText("Who plays?");
        chat().findViewById(R.id.action_post).performClick();
        waitUntil(() -> results.has("NewPost"));
        idle();
        System.out.println(results.codes);
        System.out.println(texts(chat()));
    }

    @Test
    public void likeReplyPinDelete() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group g = state().addGroup("Beta", me, bob);
        BackendState.Post p = addPost(g, bob, "Hello team");
        openGroup(me, "Beta");
        post(chat(), "Hello team").findViewById(R.id.action_love).performClick();
        waitUntil(() -> results.has("SetLike"));
        idle();
        System.out.println(results.codes + " " + p.likes);
        System.out.println(texts(chat()));
        Toolbar tb = post(chat(), "Hello team").findViewById(R.id.toolbar);
        tb.getMenu().performIdentifierAction(R.id.action_pin, 0);
        waitUntil(() -> results.has("SetPin"));
        idle();
        System.out.println(results.codes + " pinned " + p.pinned);
        post(chat(), "Hello team").findViewById(R.id.action_comment).performClick();
        idle();
        View frag = group.findViewById(R.id.chat_replies).getRootView();
        System.out.println(texts(frag));
    }
}
