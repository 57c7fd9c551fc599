/*
 * Lets the user create a new game for a group or edit an existing one. The group and game ids come
 * from the launching intent, both are loaded from the app repository on a worker thread, and the
 * form is filled only when the TokenHolder event that loadData posts comes back through the event
 * bus. The date and deadline pickers post TimestampedText events, which onEvent validates before
 * enabling or disabling save, and the map picker returns a location through onActivityResult.
 * Saving sends a create or update request through CaptainRequests. The ServiceResult events that
 * follow dismiss the progress dialog and, after a create, fetch the games list before opening the
 * new game.
 */
package pt.captain.features.editgame;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.kunzisoft.switchdatetime.SwitchDateTimeDialogFragment;

import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalTime;

import pt.captain.CaptainActivity;
import pt.captain.CaptainApp;
import pt.captain.android.R;
import pt.captain.binding.ActivityEditGameBinding;
import pt.captain.entities.Game;
import pt.captain.entities.GameLocation;
import pt.captain.entities.Group;
import pt.captain.entities.event.ServiceResult;
import pt.captain.entities.event.TimestampedText;
import pt.captain.entities.event.TokenHolder;
import pt.captain.features.editgame.mapPicker.MapActivity;
import pt.captain.utils.AppUtils;
import pt.captain.utils.api.CaptainRequests;
import pt.captain.utils.extra.DateTimeUtils;

public class EditGameActivity extends CaptainActivity {

    /**
     * Null when creating: saveGame calls createGame when this is null and updateGame otherwise.
     */
    private String gameId;
    private String groupId;

    private ActivityEditGameBinding binding;
    private Group group;
    private Game game;
    /**
     * Location sent on save. It is set from the map picker result, or in populateFields from the
     * game's location, falling back to the group's default location.
     */
    private GameLocation selectedLocation;

    /**
     * Default start: the current local time rounded down to a half hour, placed on today's date,
     * plus one hour. For example 14:47 rounds to 14:30 and gives 15:30 today. When editing, the
     * TokenHolder handler replaces it with the game's start, and the date picker replaces it as
     * well.
     */
    private DateTime startDate = roundToNextHalf(DateTime.now().toLocalTime(), 30).toDateTimeToday().plusHours(1);
    /**
     * Null means no deadline. saveGame then sends null for it on create and leaves it out on
     * update.
     */
    private DateTime deadline = null;

    /**
     * Held between a successful CreateGame result and the GetGames result, so that its group id
     * and id can be used to open the new game.
     */
    private Game createdGame;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityEditGameBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Read from the "Group" and "Game" extras. A missing "Game" extra leaves gameId null,
        // which is the create case.
        groupId = getIntent().getStringExtra("Group");
        gameId = getIntent().getStringExtra("Game");

        binding.closeIcon.setOnClickListener(this::onCancelClick);
        binding.saveText.setOnClickListener(this::onSaveClick);

        // Loading is asynchronous, so the form is not filled here. populateFields runs later, from
        // the TokenHolder subscriber.
        loadGameInBackground();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void loadGameInBackground() {
        // A new pool is built on each call and shut down right after one task is submitted.
        // shutdown still lets the queued loadData run but accepts no further tasks, so the threads
        // end once it completes.
        ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        executor.execute(this::loadData);
        executor.shutdown();
    }

    private void onCancelClick(final View view) {
        AppUtils.hideKeyboard(this);
        finish();
    }

    private void onSaveClick(final View view) {
        AppUtils.hideKeyboard(this);
        saveGame();
    }

    /**
     * Opens the map picker preset to the loaded game's location when a game exists, otherwise to
     * the group's default location.
     */
    private void onLocationClick(final View view) {
        AppUtils.hideKeyboard(this);
        if (game != null) {
            startMapPicker(game.getGameLocation());
        }
        else {
            startMapPicker(group.getGameLocation());
        }
    }

    private void onGameDateClick(final View view) {
        AppUtils.hideKeyboard(this);
        showDateTimePicker(Game.SET_DATE, startDate);
    }

    /**
     * With no deadline chosen yet, the picker opens two hours before startDate. For example, a
     * 15:30 start opens it at 13:30.
     */
    private void onDeadlineClick(final View view) {
        AppUtils.hideKeyboard(this);
        DateTime pickerDate = deadline;
        if(deadline == null) {
            pickerDate = startDate.minusHours(2);
        }
        showDateTimePicker(Game.SET_DEADLINE, pickerDate);
    }

    /**
     * Parses the shown count and decrements it only while it is at least 1, so it never goes below
     * 0. Reaching 1 disables the minus button, and reaching 0 disables the max-players plus
     * button.
     */
    private void onMinPlayersDecrement(final View view) {
        int minPlayers = Integer.parseInt(binding.minPlayers.getText().toString());
        if (minPlayers >= 1) minPlayers--;

        if (minPlayers == 0) {
            binding.maxPlayersPlus.setEnabled(false);
        }
        else {
            if (minPlayers == 1) binding.minPlayersMinus.setEnabled(false);
        }

        binding.minPlayers.setText(String.format(Locale.ENGLISH, "%d", minPlayers));
    }

    /**
     * Increments the shown count and re-enables the minus button once it is above 1. Afterwards, a
     * numeric max (not the no-limit text) that is now below min is raised to min, but only while
     * the max minus button is enabled. For example, min 3 and max 3 becomes min 4 and max 4.
     */
    private void onMinPlayersIncrement(final View view) {
        int minPlayers = Integer.parseInt(binding.minPlayers.getText().toString());
        minPlayers++;
        binding.minPlayers.setText(String.format(Locale.ENGLISH, "%d", minPlayers));

        if (minPlayers > 1) binding.minPlayersMinus.setEnabled(true);
        if (minPlayers == 1) binding.maxPlayersPlus.setEnabled(true);
        else if (minPlayers == 0) {
            binding.maxPlayers.setText("0");
            binding.maxPlayersPlus.setEnabled(false);
        }

        if (!binding.maxPlayers.getText().toString().equals(getString(R.string.no_limit)))
            if (minPlayers > Integer.parseInt(binding.maxPlayers.getText().toString()))
                if (binding.maxPlayersMinus.isEnabled())
                    binding.maxPlayers.setText(String.format(Locale.ENGLISH, "%d", minPlayers));
    }

    /**
     * The no-limit text counts as 0. Max is decremented while it is above min, so min 2 and max 4
     * gives 3. Once it would go below min, the display switches to the no-limit text in the
     * secondary color and the max minus button is disabled.
     */
    private void onMaxPlayersDecrement(final View view) {
        int minPlayers = Integer.parseInt(binding.minPlayers.getText().toString());
        int maxPlayers;

        if (binding.maxPlayers.getText().toString().equals(getString(R.string.no_limit)))
            maxPlayers = 0;
        else
            maxPlayers = Integer.parseInt(binding.maxPlayers.getText().toString());


        if (maxPlayers > minPlayers) {
            maxPlayers--;
            binding.maxPlayers.setText(String.format(Locale.ENGLISH, "%d", maxPlayers));
        } else {
            binding.maxPlayers.setTextColor(com.google.android.material.color.MaterialColors.getColor(this, R.attr.secondaryTextColor, null));
            binding.maxPlayersLabel.setTextColor(com.google.android.material.color.MaterialColors.getColor(this, R.attr.secondaryTextColor, null));
            binding.maxPlayersMinus.setEnabled(false);
            binding.maxPlayers.setText(getString(R.string.no_limit));
        }
    }

    /**
     * The no-limit text counts as 0. Any max below min jumps straight to min, re-enabling the
     * minus button and restoring primary colors; otherwise max goes up by one. For example, no
     * limit with min 3 gives 3, and a further click gives 4.
     */
    private void onMaxPlayersIncrement(final View view) {
        int minPlayers = Integer.parseInt(binding.minPlayers.getText().toString());
        int maxPlayers;

        if (binding.maxPlayers.getText().toString().equals(getString(R.string.no_limit)))
            maxPlayers = 0;
        else
            maxPlayers = Integer.parseInt(binding.maxPlayers.getText().toString());


        if (maxPlayers < minPlayers) {
            binding.maxPlayersMinus.setEnabled(true);
            binding.maxPlayersMinus.setVisibility(View.VISIBLE);
            binding.maxPlayers.setTextColor(com.google.android.material.color.MaterialColors.getColor(this, R.attr.primaryTextColor, null));
            binding.maxPlayersLabel.setTextColor(com.google.android.material.color.MaterialColors.getColor(this, R.attr.primaryTextColor, null));
            maxPlayers = minPlayers;
        }
        else {
            maxPlayers++;
        }

        binding.maxPlayers.setText(String.format(Locale.ENGLISH, "%d", maxPlayers));
    }

    private void startMapPicker(GameLocation gameLocation) {
        Intent intent = new Intent(EditGameActivity.this, MapActivity.class);
        intent.putExtra("GameLocation", gameLocation);
        // Request code 27 is the one onActivityResult checks; the current location travels in the
        // "GameLocation" extra.
        startActivityForResult(intent, 27);
    }

    // Rounds the time down to a multiple of the given number of minutes.
    public static LocalTime roundToNextHalf(LocalTime time, int timeframe) {
        // Counts whole timeframe-length units in time.getMillisOfDay(), then splits them into hours
        // and minutes. timeframe must divide 60 evenly: 60/timeframe is integer division, so 45
        // gives wrong minutes and anything above 60 divides by zero. Example with timeframe 30 and
        // time.getMillisOfDay() = 34,500,000: sumMinutes = 19, h = 19 / 2 = 9, m = 30 * (19 % 2) =
        // 30, giving 9:30.
        int sumMinutes = (int) (time.getMillisOfDay() / (timeframe * 60.0 * 1000));
        int h = sumMinutes / (60 / timeframe);
        int m = timeframe * (sumMinutes % (60 / timeframe));
        return new LocalTime(h, m);
    }


    /**
     * Runs after loading and again after each map picker result. Every run rewrites the player
     * counters from the loaded game, or from the defaults for a new game, and registers the click
     * listeners again.
     */
    private void populateFields() {

        if (game != null) {
            // populate ui with game values
            if(game.getName() != null && game.getName().length() > 0) binding.gameName.setText(game.getName());

            if (game.getMin_players() != null) {
                // The player counts are held as strings. The minus button stays enabled only for
                // counts above 1.
                binding.minPlayers.setText(game.getMin_players());
                binding.minPlayersMinus.setEnabled(Integer.parseInt(game.getMin_players()) > 1);
            }
            else {
                binding.minPlayers.setText("1");
                binding.minPlayersMinus.setEnabled(false);
            }

            // A null or zero max means no limit. The max minus button is shown only when max is at
            // least min.
            if(game.getMax_players() != null && Integer.parseInt(game.getMax_players()) > 0) {
                binding.maxPlayers.setText(game.getMax_players());
                binding.maxPlayers.setTextColor(com.google.android.material.color.MaterialColors.getColor(this, R.attr.primaryTextColor, null));
                binding.maxPlayersLabel.setTextColor(com.google.android.material.color.MaterialColors.getColor(this, R.attr.primaryTextColor, null));

                if(Integer.parseInt(game.getMax_players()) >= Integer.parseInt(game.getMin_players())) {
                    binding.maxPlayersMinus.setVisibility(View.VISIBLE);
                }
                else {
                    binding.maxPlayersMinus.setVisibility(View.GONE);
                }
                binding.maxPlayersPlus.setEnabled(true);
            }
            else {
                binding.maxPlayers.setText(getString(R.string.no_limit));
                binding.maxPlayersMinus.setVisibility(View.GONE);
                binding.maxPlayersPlus.setEnabled(true);
            }
        }
        else {
            // New game: shows the default startDate and a minimum of 1 with its minus button
            // disabled.
            binding.gameDay.setText(DateTimeUtils.formatDateTime(startDate, true));
            binding.minPlayers.setText("1");
            binding.minPlayersMinus.setEnabled(false);
            binding.maxPlayersMinus.setEnabled(false);
            binding.maxPlayersPlus.setEnabled(true);
        }

        binding.selectLocationLayout.setOnClickListener(this::onLocationClick);
        // Location precedence: the picked location first, then the game's own location, then the
        // group default marked with the default_location text, and otherwise the no_location text.
        // The picked location has to win because this method runs again after the picker returns.
        if(selectedLocation != null) {
            binding.selectLocation.setText(selectedLocation.getName());
            binding.selectLocation.setTextColor(com.google.android.material.color.MaterialColors.getColor(this, R.attr.primaryTextColor, null));
        }
        else {
            if (game != null && game.getGameLocation() != null) {
                binding.selectLocation.setText(game.getLocation_name());
                binding.selectLocation.setTextColor(com.google.android.material.color.MaterialColors.getColor(this, R.attr.primaryTextColor, null));
                selectedLocation = game.getGameLocation();
            }
            else {
                if (group.getGameLocation() != null) {
                    // The group default is stored in selectedLocation, so a save without opening
                    // the picker still sends it.
                    binding.selectLocation.setText(String.format("%s\n(%s)", group.getLocation_name(), getString(R.string.default_location)));
                    binding.selectLocation.setTextColor(com.google.android.material.color.MaterialColors.getColor(this, R.attr.primaryTextColor, null));
                    selectedLocation = group.getGameLocation();
                } else {
                    binding.selectLocation.setText(getString(R.string.no_location));
                }
            }
        }

        binding.gameDayLayout.setOnClickListener(this::onGameDateClick);
        binding.gameDeadlineLayout.setOnClickListener(this::onDeadlineClick);
        binding.minPlayersMinus.setOnClickListener(this::onMinPlayersDecrement);
        binding.minPlayersPlus.setOnClickListener(this::onMinPlayersIncrement);
        binding.maxPlayersMinus.setOnClickListener(this::onMaxPlayersDecrement);
        binding.maxPlayersPlus.setOnClickListener(this::onMaxPlayersIncrement);
    }

    /**
     * The parameter shadows the field and holds only the preset shown in the dialog. Both branches
     * allow times from three minutes before now; the deadline branch also caps the range at the
     * field startDate. The chosen time is not applied here: it is posted on the event bus as a
     * TimestampedText tagged with type, and onEvent(TimestampedText) handles it.
     */
    private void showDateTimePicker(final String type, DateTime startDate) {
        if(type.equals(Game.SET_DATE)) {
            final SwitchDateTimeDialogFragment dateTimeDialogFragment = SwitchDateTimeDialogFragment.newInstance(
                    getString(R.string.game_date_picker_date),
                    getApplicationContext().getString(android.R.string.ok),
                    getApplicationContext().getString(android.R.string.cancel)
            );

            dateTimeDialogFragment.startAtCalendarView();
            dateTimeDialogFragment.set24HoursMode(true);
            dateTimeDialogFragment.setMinimumDateTime(new java.util.Date(DateTime.now().minusMinutes(3).getMillis()));

            // The picker is preset to startDate only when startDate.getMillis() is later than
            // System.currentTimeMillis().
            if (startDate.getMillis() > System.currentTimeMillis())
                dateTimeDialogFragment.setDefaultDateTime(new java.util.Date(startDate.getMillis()));

            dateTimeDialogFragment.setOnButtonClickListener(new SwitchDateTimeDialogFragment.OnButtonClickListener() {
                @Override
                public void onNegativeButtonClick(java.util.Date date) {
                }

                @Override
                public void onPositiveButtonClick(Date date) {
                    // Passes the picked instant through DateTimeUtils.fromMillis. The type tag
                    // (SET_DATE) is what onEvent switches on to pick which field to update.
                    CaptainApp.getAppReference().get().getEventBus().post(new TimestampedText(
                            DateTimeUtils.fromMillis(date.getTime()), type
                    ));

                }
            });

            // Show
            dateTimeDialogFragment.show(this.getSupportFragmentManager(), "dialog_time");
        }
        else {
            final SwitchDateTimeDialogFragment dateTimeDialogFragment = SwitchDateTimeDialogFragment.newInstance(
                    getString(R.string.game_date_picker_deadline),
                    getApplicationContext().getString(android.R.string.ok),
                    getApplicationContext().getString(android.R.string.cancel)
            );

            dateTimeDialogFragment.startAtCalendarView();
            dateTimeDialogFragment.set24HoursMode(true);
            dateTimeDialogFragment.setMinimumDateTime(new java.util.Date(DateTime.now().minusMinutes(3).getMillis()));

            // Uses this.startDate, the game start, not the parameter, which here holds the
            // deadline preset.
            dateTimeDialogFragment.setMaximumDateTime(new java.util.Date(this.startDate.getMillis()));

            // A preset that is not in the future is left out, so the dialog falls back to its own
            // default.
            if (startDate.getMillis() > System.currentTimeMillis())
                dateTimeDialogFragment.setDefaultDateTime(new java.util.Date(startDate.getMillis()));

            dateTimeDialogFragment.setOnButtonClickListener(new SwitchDateTimeDialogFragment.OnButtonClickListener() {
                @Override
                public void onNegativeButtonClick(java.util.Date date) {
                }

                @Override
                public void onPositiveButtonClick(Date date) {
                    CaptainApp.getAppReference().get().getEventBus().post(new TimestampedText(
                            DateTimeUtils.fromMillis(date.getTime()), type
                    ));

                }
            });

            // Show
            dateTimeDialogFragment.show(this.getSupportFragmentManager(), "dialog_time");
        }
    }

    /**
     * "No limit" is sent as "0" and times as Unix seconds strings. Create sends every value, while
     * update passes null for each field that is unchanged from the loaded game.
     */
    private void saveGame() {
        AppUtils.hideKeyboard(this);


        final String minPlayers = binding.minPlayers.getText().toString();
        final String maxPlayers = binding.maxPlayers.getText().toString().equals(getString(R.string.no_limit))
                ? "0"
                : binding.maxPlayers.getText().toString();

        String coords = null;
        String location = null;

        if (selectedLocation != null) {
            // coords is the location's toString form and location its display name; both stay null
            // when nothing is selected.
            coords = selectedLocation.toString();
            location = selectedLocation.getName();
        }


        if(gameId == null) {
            progressDialog = AppUtils.showProgressDialog(new WeakReference<>(this), getString(R.string.creating_game));
            CaptainRequests.createGame(new WeakReference<>(this), groupId,
                    binding.gameName.getText().toString(), location, coords,
                    Long.toString(startDate.getMillis() / 1000L),
                    deadline != null ? Long.toString(deadline.getMillis() / 1000L) : null,
                    minPlayers, maxPlayers
            );
        }
        else {
            progressDialog = AppUtils.showProgressDialog(new WeakReference<>(this), getString(R.string.updating_game));
            // Each update argument is null when unchanged. The name is sent only when it is
            // non-empty and differs, and the argument after it is always null. The location name
            // and the coords are compared separately, with coords compared via getCoords. The
            // start is compared at whole-second resolution, so a value that differs by
            // milliseconds alone counts as unchanged. The deadline is sent only when it is set and
            // new or different, and min and max are compared as strings.
            CaptainRequests.updateGame(new WeakReference<>(this), gameId,
                    binding.gameName.getText().toString().length() != 0 && !binding.gameName.getText().toString().equals(game.getName()) ? binding.gameName.getText().toString() : null, null,
                    location != null && (game.getLocation_name() == null || !location.equals(game.getLocation_name())) ? location : null,  coords != null && (game.getGameLocation() == null || !this.selectedLocation.getCoords().equals(game.getGameLocation().getCoords())) ? coords : null,
                    (startDate != null && startDate.getMillis() / 1000L == DateTimeUtils.toMillis(game.getStarts_at()) / 1000L) ? null : Long.toString(startDate.getMillis() / 1000L),
                    (deadline != null && (game.getDeadline_at() == null || deadline.getMillis() / 1000L != DateTimeUtils.toMillis(game.getDeadline_at()).longValue() / 1000L))  ? Long.toString(this.deadline.getMillis() / 1000L) : null,
                    minPlayers.equals(game.getMin_players())  ? null : minPlayers,
                    (maxPlayers == null || maxPlayers.equals(game.getMax_players())) ? null : maxPlayers
            );
        }
    }

    /**
     * Dismisses the progress dialog if it is still showing, clears the reference, then closes the
     * screen.
     */
    private void dismissDialogAndFinish() {
        if (this.progressDialog != null) {
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        }
        this.progressDialog = null;
        finish();
    }

    /**
     * Runs on the executor thread and assigns group and game there. It then posts a TokenHolder
     * carrying this class's name, and onEvent(TokenHolder) answers only to that exact token before
     * filling the form.
     */
    private void loadData() {
        group = getApp().getRepository().getGroup(groupId);
        game = getApp().getRepository().getGame(gameId);
        CaptainApp.getAppReference().get().getEventBus().post(new TokenHolder(EditGameActivity.class.toString()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only code 27, from startMapPicker, is handled. A cancelled result keeps the previous
        // location, and a successful one refills the form so the new name shows.
        if (requestCode == 27) {
            if (resultCode == RESULT_OK) {
                selectedLocation = (GameLocation) intent.getSerializableExtra("Location_Result");
                populateFields();
            }
        }
    }

    /**
     * The event text selects the field. A start in the past flags the day field and disables save.
     * Otherwise the deadline is checked again against the new start, because a deadline that was
     * valid before may now fall after it.
     */
    @Subscribe
    public void onEvent(final TimestampedText event) {
        final String text = event.getText();
        switch (text) {
            case Game.SET_DATE:
                this.startDate = event.getTimestamp().withZone(DateTimeZone.getDefault());
                binding.gameDay.setText(DateTimeUtils.formatDateTime(startDate, true));

                if (startDate.isBeforeNow()) {
                    binding.gameDay.requestFocus();
                    binding.gameDay.setError(getString(R.string.date_past));
                    binding.saveText.setEnabled(false);
                }
                else {
                    binding.saveText.setEnabled(true);
                    binding.gameDay.setError(null);
                }

                // Runs only when the day has no error, so an error on a past start is never
                // overwritten by the deadline check.
                if(binding.gameDay.getError() == null || binding.gameDay.getError().length() == 0) {
                    if (deadline != null && deadline.isAfter(startDate)) {
                        binding.gameDeadline.requestFocus();
                        binding.gameDeadline.setError(getString(R.string.game_deadline_after_date));
                        binding.saveText.setEnabled(false);
                    } else {
                        binding.gameDeadline.setError(null);
                        binding.saveText.setEnabled(true);
                    }
                }
                break;
            case Game.SET_DEADLINE:
                this.deadline = event.getTimestamp().withZone(DateTimeZone.getDefault());
                binding.gameDeadline.setText(String.format("%s %s", getString(R.string.deadline_for_confirmations), DateTimeUtils.formatDateTime(deadline, true)));
                binding.gameDeadline.setTextColor(com.google.android.material.color.MaterialColors.getColor(this, R.attr.primaryTextColor, null));

                // Skipped while the day field has an error, leaving save disabled from that error.
                // Otherwise a deadline in the past and a deadline after the start each block
                // saving.
                if(binding.gameDay.getError() == null || binding.gameDay.getError().length() == 0) {
                    if (deadline.isBeforeNow()) {
                        binding.gameDeadline.requestFocus();
                        binding.gameDeadline.setError(getString(R.string.date_past));
                        binding.saveText.setEnabled(false);
                    }
                    else if (deadline.isAfter(startDate)) {
                        binding.gameDeadline.requestFocus();
                        binding.gameDeadline.setError(getString(R.string.game_deadline_after_date));
                        binding.saveText.setEnabled(false);
                    }
                    else {
                        binding.gameDeadline.setError(null);
                        binding.saveText.setEnabled(true);
                    }
                }
                break;
        }
    }

    /**
     * Only a token equal to this class's name continues the load started in onCreate. When a game
     * was loaded, its stored start and deadline strings are parsed into the fields before
     * populateFields runs; the deadline text is shown only when one exists.
     */
    @Subscribe
    public void onEvent(final TokenHolder event) {

        if (event.getToken().equals(EditGameActivity.class.toString())) {

            if (this.game != null) {
                this.startDate = DateTimeUtils.parseDateTime(game.getStarts_at());
                this.binding.gameDay.setText(DateTimeUtils.formatTimestamp(game.getStarts_at(), true));
                this.deadline = DateTimeUtils.parseDateTime(game.getDeadline_at());
                if (this.deadline != null) {
                    binding.gameDeadline.setText(String.format("%s %s", getString(R.string.deadline_for_confirmations), DateTimeUtils.formatDateTime(deadline, true)));
                    binding.gameDeadline.setTextColor(com.google.android.material.color.MaterialColors.getColor(this, R.attr.primaryTextColor, null));
                }
            }

            populateFields();
        }
    }


    /**
     * The progress dialog is dismissed for every result, whatever its code. A successful create
     * stores the new game and requests the games list, while a successful update finishes the
     * screen. A failure shows a snackbar unless the activity is already finishing.
     */
    @Subscribe
    public void onEvent(final ServiceResult event) {
        if (this.progressDialog != null) {
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        }

        if (event.getCode().equals("UpdateGame") || event.getCode().equals("CreateGame")) {
            if (event.isSuccess()) {
                if(event.getCode().equals("CreateGame")) {
                    createdGame = (Game) event.getData();
                    CaptainRequests.getGames(new WeakReference<>(this));
                }
                else {
                    dismissDialogAndFinish();
                }
            }
            else {
                if (!this.isFinishing())
                    AppUtils.displaySnackbar(binding.getRoot(), new WeakReference<>(this), event.getMessage());
            }
        }
        else if (event.getCode().equals("GetGames")) {
            // GetGames is acted on only once createdGame is set, which happens only after a create
            // from this screen. On success it opens the new game, then finishes.
            if (this.createdGame != null) {
                if (event.isSuccess()) {
                    getApp().openGame(this, createdGame.getGroup_id(), createdGame.getId());
                    dismissDialogAndFinish();
                }
                else {
                    if (!this.isFinishing())
                        AppUtils.displaySnackbar(binding.getRoot(), new WeakReference<>(this), event.getMessage());
                }
            }
        }
    }
}
