package pt.captain.features.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendState;
import pt.captain.android.R;
import pt.captain.features.editgame.EditGameActivity;
import pt.captain.features.group.GroupActivity;
import pt.captain.features.newgame.NewGameActivity;
import pt.captain.features.mainactivity.MainScreenTestBase;

public class ExploreGameTest extends MainScreenTestBase {
    static void press(int which) {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof AlertDialog) ((AlertDialog) d).getButton(which).performClick();
        else ((android.app.AlertDialog) d).getButton(which).performClick();
        idle();
    }
    @Test
    public void explore() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group group = state().addGroup("Tuesday Club", me, bob);
        group.location = "38.7,-9.1"; group.locationName = "Pavilion";
        openMainScreen(me);
        selectTab(R.id.bottom_add);
        main.findViewById(R.id.action_new_game).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        NewGameActivity ng = Robolectric.buildActivity(NewGameActivity.class, next).setup().get();
        idle();
        System.out.println("NEWGAME " + texts(ng.getWindow().getDecorView()));
        tapRow(ng.getWindow().getDecorView(), "Tuesday Club");
        next = shadowOf(ng).getNextStartedActivity();
        System.out.println("NEXT " + next);
        results.codes.clear();
        GroupActivity ga = Robolectric.buildActivity(GroupActivity.class, next).setup().get();
        waitUntil(() -> results.has("GetGroup"));
        idle();
        System.out.println("GROUP " + texts(ga.getWindow().getDecorView()));
        ga.findViewById(R.id.new_game).performClick();
        idle();
        press(DialogInterface.BUTTON_POSITIVE);
        idle();
        next = shadowOf(ga).getNextStartedActivity();
        System.out.println("NEXT " + next + " " + next.getExtras());
        EditGameActivity eg = Robolectric.buildActivity(EditGameActivity.class, next).setup().get();
        idle();
        System.out.println("EDIT " + texts(eg.getWindow().getDecorView()));
        ((EditText) eg.findViewById(R.id.game_name)).setText("Futsal");
        eg.findViewById(R.id.game_day_layout).performClick();
        idle();
        System.out.println("DLG " + ShadowDialog.getLatestDialog());
        press(DialogInterface.BUTTON_POSITIVE);
        idle();
        System.out.println("EDIT " + texts(eg.getWindow().getDecorView()));
        eg.findViewById(R.id.select_location_layout).performClick();
        Intent mi = shadowOf(eg).getNextStartedActivity();
        System.out.println("MAP " + mi + " " + mi.getExtras());
        pt.captain.features.editgame.mapPicker.MapActivity ma = Robolectric.buildActivity(pt.captain.features.editgame.mapPicker.MapActivity.class, mi).setup().get();
        idle();
        System.out.println("MAPT " + texts(ma.getWindow().getDecorView()));
        ((EditText) ma.findViewById(R.id.location_name)).setText("Stadium");
        ma.findViewById(R.id.save_text).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(eg).getNextStartedActivityForResult();
        System.out.println("RES " + shadowOf(ma).getResultCode() + " " + shadowOf(ma).getResultIntent().getExtras());
        shadowOf(eg).receiveResult(mi, shadowOf(ma).getResultCode(), shadowOf(ma).getResultIntent());
        idle();
        System.out.println("EDIT " + texts(eg.getWindow().getDecorView()));
        results.codes.clear();
        eg.findViewById(R.id.saveText).performClick();
        waitUntil(() -> results.has("GetGames"));
        idle();
        System.out.println(results.codes);
        next = shadowOf(eg).getNextStartedActivity();
        System.out.println("NEXT " + next + " " + next.getExtras() + " " + eg.isFinishing());
        synchronized (state()) { for (BackendState.Game g : state().games.values()) System.out.println(g.name + " " + g.startsAt + " " + g.deadlineAt + " " + g.location + " " + g.locationName + " " + g.minPlayers + " " + g.maxPlayers); }
    }
}
