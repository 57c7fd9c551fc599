/*
 * Drives the game form under Robolectric, reaching it from the main screen, a group screen or a
 * game screen, then fills its fields, saves it and checks what the shared backend state holds
 * afterwards. Each helper opens the next screen by building an activity from the Intent the
 * previous screen recorded. It then waits for the named request codes in results and idles the
 * main looper. results.codes is cleared before each action whose request is awaited, so a code
 * left over from an earlier request cannot end a wait too soon. The map picker takes two steps:
 * openMap keeps the Intent the form started for a result, and returnFrom delivers the picker's
 * result back to the form with that same Intent.
 */
package pt.captain.features.editgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.google.android.gms.maps.model.LatLng;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendState;
import maps.FakeMaps;
import pt.captain.android.R;
import pt.captain.features.editgame.mapPicker.MapActivity;
import pt.captain.features.game.GameActivity;
import pt.captain.features.game.GameScreenTestBase;
import pt.captain.features.group.GroupActivity;
import pt.captain.features.newgame.NewGameActivity;

public class EditGameActivityTest extends GameScreenTestBase {
    /**
     * Set by showForm. pickDateTime, shown, save and the map helpers all read it, so every test
     * must open the form through showForm before using them.
     */
    private EditGameActivity form;

    /**
     * Runs before each test, so the map picker's taps and the markers list checked below go
     * through FakeMaps.
     */
    @Before
    public void maps() throws Exception {
        FakeMaps.install();
    }

    /** Main screen, Add, New game, then the group's row in the list of groups. */
    private NewGameActivity openNewGame(BackendState.Player me) {
        openMainScreen(me);
        selectTab(R.id.bottom_add);
        main.findViewById(R.id.action_new_game).performClick();
        // The click only records an Intent. Building NewGameActivity from that Intent is what
        // opens the screen, and idle() runs its posted work before the caller taps a row.
        NewGameActivity newGame = Robolectric.buildActivity(NewGameActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        return newGame;
    }

    private GroupActivity showGroup(Intent intent) {
        // Cleared first so that the wait below ends on this screen's own GetGroup result, not on
        // one left over from an earlier screen.
        results.codes.clear();
        GroupActivity group = Robolectric.buildActivity(GroupActivity.class, intent).setup().get();
        waitUntil(() -> results.has("GetGroup"));
        idle();
        return group;
    }

    private EditGameActivity showForm(Intent intent) {
        form = Robolectric.buildActivity(EditGameActivity.class, intent).setup().get();
        // The form counts as loaded once select_location has any text, either a place name or the
        // no_location label. The wait depends on that field never staying empty after loading.
        waitUntil(() -> ((android.widget.TextView) form.findViewById(R.id.select_location)).length() > 0);
        idle();
        return form;
    }

    /** The form for a new game in the group, as the group's schedule button opens it. */
    private EditGameActivity openNewGameForm(BackendState.Player me, BackendState.Group group) {
        openMainScreen(me);
        // Calls the app's createGame with the group id as a string. This goes straight to the form
        // without the New game and group screens.
        app().createGame(main, String.valueOf(group.id));
        return showForm(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Zeroes the minute, second and millisecond so the value matches what the pickers can set and
     * what the server keeps in seconds. For example, tomorrowAt(20).getTimeInMillis() / 1000 is
     * compared with created.startsAt.
     */
    private static Calendar tomorrowAt(int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** Taps the field, sets the dialog's date and time pickers and presses OK. */
    private void pickDateTime(int field, Calendar when) {
        form.findViewById(field).performClick();
        idle();
        // The date and time pickers are looked up in the latest dialog's view tree, because they
        // are created inside that dialog and not in the form's own layout.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        DatePicker date = find(dialog, DatePicker.class);
        TimePicker time = find(dialog, TimePicker.class);
        date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        time.setHour(when.get(Calendar.HOUR_OF_DAY));
        time.setMinute(when.get(Calendar.MINUTE));
        press(DialogInterface.BUTTON_POSITIVE);
    }

    private static <T extends View> T find(View view, Class<T> kind) {
        // Searches depth-first in pre-order and returns the first match, including the starting
        // view itself. It returns null when no view of that class exists, and leaves are ignored
        // unless they are ViewGroups.
        if (kind.isInstance(view)) return kind.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), kind);
                if (found != null) return found;
            }
        }
        return null;
    }

    private String shown(int textView) {
        return ((android.widget.TextView) form.findViewById(textView)).getText().toString();
    }

    private void save() {
        // Clearing here means the caller's wait on GetGames or UpdateGame sees only the request
        // that this click sends.
        results.codes.clear();
        form.findViewById(R.id.saveText).performClick();
    }

    @Test
    public void aCaptainSchedulesAGameFromTheMainScreen() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group group = state().addGroup("Tuesday Club", me, bob);
        // The group's place is set before the form opens, and the form is expected to prefill it,
        // as the startsWith check on select_location shows.
        group.location = "38.7,-9.1";
        group.locationName = "Pavilion";
        NewGameActivity newGame = openNewGame(me);
        tapRow(newGame.findViewById(R.id.recyclerView), "Tuesday Club");
        GroupActivity groupScreen = showGroup(shadowOf(newGame).getNextStartedActivity());
        groupScreen.findViewById(R.id.new_game).performClick();
        idle();
        // Confirms the dialog that new_game shows before the form is started.
        press(DialogInterface.BUTTON_POSITIVE);
        showForm(shadowOf(groupScreen).getNextStartedActivity());

        ((EditText) form.findViewById(R.id.game_name)).setText("Futsal");
        pickDateTime(R.id.game_day_layout, tomorrowAt(20));
        pickDateTime(R.id.game_deadline_layout, tomorrowAt(18));
        // With the values asserted below, one press on the minimum's plus and two on the maximum's
        // plus end at "2" and "3".
        form.findViewById(R.id.min_players_plus).performClick();
        form.findViewById(R.id.max_players_plus).performClick();
        form.findViewById(R.id.max_players_plus).performClick();
        assertTrue(shown(R.id.select_location).startsWith("Pavilion"));
        save();
        waitUntil(() -> results.has("GetGames"));
        idle();

        BackendState.Game created = lastGame();
        assertEquals("Futsal", created.name);
        // startsAt is in seconds, so the picked time in milliseconds is divided by 1000.
        // deadlineAt is a Long and is null when no deadline is set, which is why it is compared
        // boxed.
        assertEquals(tomorrowAt(20).getTimeInMillis() / 1000, created.startsAt);
        assertEquals(Long.valueOf(tomorrowAt(18).getTimeInMillis() / 1000), created.deadlineAt);
        assertEquals("2", created.minPlayers);
        assertEquals("3", created.maxPlayers);
        assertEquals("38.7,-9.1", created.location);
        assertEquals("Pavilion", created.locationName);
        // After saving, the form opens the new game's screen with the id as the "Game" string
        // extra and closes itself.
        Intent opened = shadowOf(form).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(String.valueOf(created.id), opened.getStringExtra("Game"));
        assertTrue(form.isFinishing());
    }

    @Test
    public void onlyCaptainsMayScheduleAGame() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        // Bob is listed first here and Ana is refused. In the test above, Ana is listed first and
        // may schedule.
        state().addGroup("Tuesday Club", bob, me);
        NewGameActivity newGame = openNewGame(me);
        tapRow(newGame.findViewById(R.id.recyclerView), "Tuesday Club");
        // The refusal shows as soon as the row is tapped. Its positive button still goes on to the
        // group screen.
        assertTrue(dialogTexts().contains(newGame.getString(R.string.not_a_captain_new_gamemessage)));
        press(DialogInterface.BUTTON_POSITIVE);
        GroupActivity groupScreen = showGroup(shadowOf(newGame).getNextStartedActivity());

        groupScreen.findViewById(R.id.new_game).performClick();
        idle();
        assertTrue(dialogTexts().contains(newGame.getString(R.string.not_a_captain_new_gamemessage)));
        // Pressing the negative button on the same message from new_game must start nothing.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(groupScreen).getNextStartedActivity());
    }

    @Test
    public void aDateInThePastIsRefused() {
        BackendState.Player me = newPlayer("Ana");
        openNewGameForm(me, state().addGroup("Tuesday Club", me));
        Calendar past = Calendar.getInstance();
        // Going two minutes back keeps the picked time in the past, even though the pickers carry
        // only the hour and minute.
        past.add(Calendar.MINUTE, -2);
        pickDateTime(R.id.game_day_layout, past);

        assertEquals(form.getString(R.string.date_past), ((android.widget.TextView) form.findViewById(R.id.game_day)).getError().toString());
        assertFalse(form.findViewById(R.id.saveText).isEnabled());
    }

    @Test
    public void aDeadlineAfterTheStartIsRefused() {
        BackendState.Player me = newPlayer("Ana");
        openNewGameForm(me, state().addGroup("Tuesday Club", me));
        pickDateTime(R.id.game_day_layout, tomorrowAt(20));
        // A deadline at 21h on the same day as a 20h start puts the error on the deadline field
        // and disables saving.
        pickDateTime(R.id.game_deadline_layout, tomorrowAt(21));

        assertEquals(form.getString(R.string.game_deadline_after_date), ((android.widget.TextView) form.findViewById(R.id.game_deadline)).getError().toString());
        assertFalse(form.findViewById(R.id.saveText).isEnabled());
    }

    @Test
    public void aDeadlinePickerClosedWithCancelSetsNoDeadline() {
        BackendState.Player me = newPlayer("Ana");
        openNewGameForm(me, state().addGroup("Tuesday Club", me));
        form.findViewById(R.id.game_deadline_layout).performClick();
        idle();
        // Cancelling the deadline picker must leave the deadline unset, so the saved game has a
        // null deadlineAt.
        press(DialogInterface.BUTTON_NEGATIVE);
        save();
        waitUntil(() -> results.has("GetGames"));
        idle();

        assertNull(lastGame().deadlineAt);
    }

    @Test
    public void aCaptainEditsTheGameAndOnlyTheChangedFieldsAreSent() {
        BackendState.Player me = newPlayer("Ana"), bob = newPlayer("Bob");
        BackendState.Group group = state().addGroup("Tuesday Club", me, bob);
        BackendState.Game g = state().addGame(group, "Futsal", hoursFromNow(5));
        g.minPlayers = "4";
        openGame(me, "Futsal");
        assertTrue(shadowOf(game).clickMenuItem(R.id.action_settings));
        showForm(shadowOf(game).getNextStartedActivity());
        assertEquals("Futsal", shown(R.id.game_name));
        assertEquals("4", shown(R.id.min_players));

        // The value is changed under the state's lock, like every other write to the shared state
        // in these tests, after the form has already shown "4". If the form sent every field, the
        // server would end with "4" again and not keep "6".
        synchronized (state()) {
            g.minPlayers = "6"; // meanwhile, another captain raises the minimum
        }
        ((EditText) form.findViewById(R.id.game_name)).setText("Futsal 5x5");
        save();
        waitUntil(() -> results.has("UpdateGame"));
        idle();

        assertTrue(form.isFinishing());
        assertEquals("Futsal 5x5", serverGame(g.id).name);
        assertEquals("6", serverGame(g.id).minPlayers);
        // This uses the delta form of assertEquals. The start time may differ by up to 60 seconds
        // from a fresh hoursFromNow(5), because the unchanged date must come back as the server
        // had it.
        assertEquals(hoursFromNow(5), serverGame(g.id).startsAt, 60);
    }

    @Test
    public void aStartedGameCannotBeChanged() {
        BackendState.Player me = newPlayer("Ana");
        BackendState.Group group = state().addGroup("Tuesday Club", me);
        // The game starts an hour in the past. It is not among the upcoming games, so it is opened
        // the way a notification opens it.
        BackendState.Game g = state().addGame(group, "Futsal", hoursFromNow(-1));
        openStartedGame(me, g);
        assertTrue(shadowOf(game).clickMenuItem(R.id.action_settings));
        showForm(shadowOf(game).getNextStartedActivity());

        ((EditText) form.findViewById(R.id.game_name)).setText("Futsal 5x5");
        save();
        waitUntil(() -> results.has("UpdateGame"));
        idle();
        // The UpdateGame result arrives, but the form stays open, shows the server's message and
        // leaves the stored name as it was.
        assertFalse(form.isFinishing());
        assertTrue(screen(form).toString().contains("The game has already started"));
        assertEquals("Futsal", serverGame(g.id).name);
    }

    @Test
    public void thePlaceIsPickedOnTheMap() throws Exception {
        BackendState.Player me = newPlayer("Ana");
        openNewGameForm(me, state().addGroup("Tuesday Club", me));
        assertEquals(form.getString(R.string.no_location), shown(R.id.select_location));

        MapActivity map = openMap();
        FakeMaps.tap(new LatLng(41.1, -8.6));
        ((EditText) map.findViewById(R.id.location_name)).setText("Stadium");
        map.findViewById(R.id.save_text).performClick();
        returnFrom(map);
        assertEquals("Stadium", shown(R.id.select_location));

        save();
        waitUntil(() -> results.has("GetGames"));
        BackendState.Game created = lastGame();
        // The tapped point is stored as "lat,lng" text, and the typed name goes into locationName.
        assertEquals("41.1,-8.6", created.location);
        assertEquals("Stadium", created.locationName);
    }

    @Test
    public void thePlaceCanBeLeftOut() throws Exception {
        BackendState.Player me = newPlayer("Ana");
        openNewGameForm(me, state().addGroup("Tuesday Club", me));
        MapActivity map = openMap();
        FakeMaps.tap(new LatLng(41.1, -8.6));
        map.findViewById(R.id.save_text).performClick();
        returnFrom(map);

        map = openMap();
        // Reopening the picker shows a marker at the point chosen before, so the form passes its
        // current place to the picker.
        assertEquals(List.of(new LatLng(41.1, -8.6)), FakeMaps.markers);
        map.findViewById(R.id.no_location_button).performClick();
        returnFrom(map);
        // no_location_button clears the place. The form shows the no_location label again, and the
        // saved game has a null location.
        assertEquals(form.getString(R.string.no_location), shown(R.id.select_location));

        save();
        waitUntil(() -> results.has("GetGames"));
        assertNull(lastGame().location);
    }

    /**
     * Returns the game that comes last when iterating games, or null when there are none. It is
     * the newest game only if that map iterates in insertion or id order.
     */
    private static BackendState.Game lastGame() {
        synchronized (state()) {
            BackendState.Game last = null;
            for (BackendState.Game g : state().games.values()) last = g;
            return last;
        }
    }

    /**
     * Kept between openMap and returnFrom, because receiveResult must be given the same Intent
     * that the form started for a result.
     */
    private Intent mapIntent;

    private MapActivity openMap() {
        form.findViewById(R.id.select_location_layout).performClick();
        // The form opens the picker for a result, so the Intent is taken from the for-result queue
        // and not from the plain started-activity queue.
        mapIntent = shadowOf(form).getNextStartedActivityForResult().intent;
        MapActivity map = Robolectric.buildActivity(MapActivity.class, mapIntent).setup().get();
        idle();
        return map;
    }

    private void returnFrom(MapActivity map) {
        // The picker must have set its result and finished before that result is handed back to
        // the form.
        assertTrue(map.isFinishing());
        shadowOf(form).receiveResult(mapIntent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        idle();
    }
}
