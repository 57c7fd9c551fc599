package pt.captain.features.game;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.BackendState;
import pt.captain.features.mainactivity.MainScreenTestBase;

public class ExploreGameTest extends MainScreenTestBase {
    @Test
    public void explore() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group group = state().addGroup("Tuesday Club", me, bob);
        BackendState.Game g = state().addGame(group, "Futsal", hoursFromNow(5));
        signIn(me);
        Intent i = new Intent(app(), GameActivity.class).putExtra("Game", String.valueOf(g.id)).putExtra("Group", String.valueOf(group.id));
        GameActivity a = Robolectric.buildActivity(GameActivity.class, i).setup().get();
        waitUntil(() -> results.has("GetGame") && results.has("GetGroup"));
        idle();
        System.out.println("TEXTS " + texts(a.getWindow().getDecorView()));
    }
}
