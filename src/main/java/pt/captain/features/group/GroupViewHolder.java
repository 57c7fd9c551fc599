/*
 * Drives the header row of a group list: a box for composing a new post as the current player, and
 * a card for the group's next game. The public bind fills both halves, while bindPlayer swaps in a
 * TextWatcher that updates the character counter and send icon and reports composing state to the
 * host activity. sendMessage checks the length, locks the input and fires the request, and
 * showPostResult and reset later change the same post views. Every use of the activity goes
 * through the weak reference, and the host must be a GroupActivity for the watcher's casts to
 * succeed.
 */
package pt.captain.features.group;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.color.MaterialColors;

import java.lang.ref.WeakReference;
import java.util.Locale;

import pt.captain.CaptainActivity;
import pt.captain.CaptainApp;
import pt.captain.android.R;
import pt.captain.binding.GroupHeaderBinding;
import pt.captain.entities.Game;
import pt.captain.entities.Group;
import pt.captain.entities.Player;
import pt.captain.utils.api.CaptainRequests;
import pt.captain.utils.extra.DateTimeUtils;
import pt.captain.utils.extra.ImageLoader;

public class GroupViewHolder extends RecyclerView.ViewHolder {
    private final GroupHeaderBinding binding;
    private final WeakReference<CaptainActivity> activityRef;
    private final Drawable defaultAvatar;
    /**
     * Kept so a later bind can remove the old watcher before adding a new one; without it a reused
     * holder would stack watchers, each acting on the group and player from an earlier bind.
     */
    private TextWatcher postWatcher;

    public GroupViewHolder(GroupHeaderBinding binding, WeakReference<CaptainActivity> activityRef) {
        super(binding.getRoot());
        this.activityRef = activityRef;
        this.binding = binding;
        // Loaded once here, so the activity reference must still hold an activity when the holder
        // is built.
        this.defaultAvatar = ContextCompat.getDrawable(activityRef.get(), R.drawable.player_circle_red);
    }

    private void openGame(Game game, View view){
        CaptainApp app = (CaptainApp) activityRef.get().getApplication();
        // Delegates to the application object, passing both the game's group id and its own id.
        app.openGame(activityRef.get(), game.getGroup_id(), game.getId());
    }

    private void showScheduleDialog(Group group, Player player, View view){
        // Only a captain gets the scheduling prompt; a null or non-captain player with a known
        // group gets an explanatory dialog, and a null group shows nothing.
        if (group != null && player != null && group.isCaptain(player.getId())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get());
            builder.setMessage(activityRef.get().getString(R.string.schedule_new_game));
            builder.setPositiveButton(android.R.string.ok, (di, i) -> scheduleGame(group, di, i));
            builder.setNegativeButton(android.R.string.cancel, (di, i) -> di.dismiss());
            builder.create().show();
        } else if (group != null){
            AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get());
            // The group name is appended directly after the localized title text.
            builder.setTitle(activityRef.get().getString(R.string.not_a_captain) + group.getName());
            builder.setMessage(activityRef.get().getString(R.string.not_a_captain_new_gamemessage));
            builder.setNegativeButton(android.R.string.ok, (di, i) -> di.dismiss());
            builder.create().show();
        }
    }

    private void scheduleGame(Group group, DialogInterface di, int i) {
        CaptainApp app = (CaptainApp) activityRef.get().getApplication();
        // Creation is handed to the application object using only the group id.
        app.createGame(activityRef.get(), group.getId());
    }

    private void onPlayerClick(Player player, Group group, View view) {
        CaptainApp app = (CaptainApp) activityRef.get().getApplication();
        // A fresh weak reference to the same activity is passed, with null as the last argument.
        app.openPlayerProfile(new WeakReference<>(activityRef.get()), player.getId(), group.getId(), null);
    }

    private void sendMessage(Group group, View view) {
        // Accepts 1 to 240 characters inclusive, the same limit the watcher shows: 240 is sent,
        // while 0 or 241 only sets an error on the counter.
        if (binding.postNewItem.newPost.getText().toString().length() > 0 &&
                binding.postNewItem.newPost.getText().toString().length() <= 240) {
            // Hides the send controls, shows progress and disables the field so the text cannot
            // change while the post request runs; the text itself stays until reset clears it.
            binding.postNewItem.actionPost.setVisibility(View.GONE);
            binding.postNewItem.charLimit.setVisibility(View.GONE);
            binding.postNewItem.charCount.setVisibility(View.GONE);
            binding.postNewItem.postProgressBar.setVisibility(View.VISIBLE);
            binding.postNewItem.newPost.setEnabled(false);
            CaptainRequests.newPost(activityRef, group.getId(), binding.postNewItem.newPost.getText().toString());
        } else {
            binding.postNewItem.charCount.setError(activityRef.get().getString(R.string.name_too_big));
        }
    }

    /**
     * A null game shows the no-next-game text and hides the date; otherwise the card and its texts
     * are filled only when the binding holds both nextGameCard and nextGameDate.
     */
    private void bindNextGame(Group group, Game game, Player player) {
        if (game != null) {
            if (game != null) {
                if (binding.nextGameCard != null && binding.nextGameDate != null) {
                    binding.nextGameCard.setOnClickListener((view) -> openGame(game, view));
                    // A null or empty game name falls back to the generic game title.
                    if (game.getName() != null && game.getName().length() > 0)
                        binding.nextGameTitle.setText(game.getName());
                    else binding.nextGameTitle.setText(activityRef.get().getString(R.string.gameTitle));
                    binding.nextGameDate.setVisibility(View.VISIBLE);
                    binding.nextGameDate.setText(DateTimeUtils.formatTimestamp(game.getStarts_at(),
                    true));
                }
            }
        } else {
            binding.nextGameTitle.setText(activityRef.get().getString(R.string.no_next_game));
            binding.nextGameDate.setVisibility(View.GONE);
        }

        // Set in every case, so scheduling is reachable whether or not a next game exists.
        binding.newGame.setOnClickListener((view) -> showScheduleDialog(group, player, view));
    }

    /**
     * Resets the compose row to its idle look, then fills name, avatar and a "now" date when a
     * player is known.
     */
    private void bindPlayer(Group group, Player player) {
        binding.postNewItem.newContent.setVisibility(View.VISIBLE);

        binding.postNewItem.actionPostView.setVisibility(View.GONE);
        binding.postNewItem.postContent.setVisibility(View.GONE);
        if (player != null) {
            binding.postNewItem.playerName.setText(player.getNameString());
            // Players without an avatar URL get the drawable loaded in the constructor.
            if (player.getAvatar() != null)
                ImageLoader.loadUrl(player.getAvatar(), binding.postNewItem.playerIcon);
            else
                binding.postNewItem.playerIcon.setImageDrawable(defaultAvatar);
            binding.postNewItem.postDate.setText(activityRef.get().getString(R.string.now));
            binding.postNewItem.playerIcon.setOnClickListener((view) -> onPlayerClick(player, group, view));
        }

        // captain settings
        if (group != null){
            // With a null group the badge keeps whatever visibility an earlier bind left.
            if (player != null && player.getId() != null && group.isCaptain(player.getId())){
                binding.postNewItem.isCaptain.setVisibility(View.VISIBLE);
            } else {
                binding.postNewItem.isCaptain.setVisibility(View.GONE);
            }
        }

        // Detach the previous bind's watcher before creating one bound to this group and player.
        if (postWatcher != null) binding.postNewItem.newPost.removeTextChangedListener(postWatcher);
        postWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable editable) {
                // Non-empty text marks the activity as composing and colours the counter by
                // length: 150 is green, 220 uses the secondary colour, and 250 uses the primary
                // colour with the disabled send icon.
                if (editable.toString().length() > 0) {
                    ((GroupActivity)activityRef.get()).setComposing(true);
                    int count = editable.toString().length();
                    // Locale.ENGLISH keeps the count in ASCII digits regardless of device locale.
                    binding.postNewItem.charCount.setText(String.format(Locale.ENGLISH, "%d", count));
                    binding.postNewItem.charLimit.setText(String.format(Locale.ENGLISH, " / %d", 240));
                    if (count < 200) {
                        binding.postNewItem.charCount.setError(null);
                        binding.postNewItem.charCount.setTextColor(
                                MaterialColors.getColor(activityRef.get(), R.attr.greenColor, null));
                        binding.postNewItem.actionPost.setImageDrawable(ContextCompat.getDrawable(activityRef.get(), R.drawable.send_accent));
                    } else if (count <= 240) {
                        binding.postNewItem.charCount.setError(null);
                        binding.postNewItem.charCount.setTextColor(
                                MaterialColors.getColor(activityRef.get(), R.attr.secondaryColor, null));
                        binding.postNewItem.actionPost.setImageDrawable(ContextCompat.getDrawable(activityRef.get(), R.drawable.send_accent));
                    } else {
                        binding.postNewItem.charCount.setTextColor(
                                MaterialColors.getColor(activityRef.get(), androidx.appcompat.R.attr.colorPrimary, null));
                        binding.postNewItem.actionPost.setImageDrawable(ContextCompat.getDrawable(activityRef.get(), R.drawable.send_disabled));
                    }
                    binding.postNewItem.actionPost.setVisibility(View.VISIBLE);
                    binding.postNewItem.postContent.setVisibility(View.VISIBLE);
                    binding.postNewItem.charCount.setVisibility(View.VISIBLE);
                    binding.postNewItem.charLimit.setVisibility(View.VISIBLE);

                } else {
                    ((GroupActivity)activityRef.get()).setComposing(false);
                    // Empty text ends composing and hides the counter, limit, preview and send
                    // button.
                    binding.postNewItem.charLimit.setText(String.format(" / %d", 240));
                    binding.postNewItem.charCount.setVisibility(View.GONE);
                    binding.postNewItem.charLimit.setVisibility(View.GONE);
                    binding.postNewItem.postContent.setVisibility(View.GONE);
                    binding.postNewItem.actionPost.setVisibility(View.GONE);
                }
            }
        };
        binding.postNewItem.newPost.addTextChangedListener(postWatcher);
        // The send handler is rebound each time so it posts to the group from this bind.
        binding.postNewItem.actionPost.setOnClickListener((view) -> sendMessage(group, view));
    }

    /**
     * The player half is bound before the next-game half.
     */
    public void bind(Group group, Game game, Player player){
        bindPlayer(group, player);
        bindNextGame(group, game, player);
    }

    /**
     * Swaps the progress bar for a result icon; on success the input stays disabled and the
     * counters hidden until reset.
     */
    public void showPostResult(boolean success){
        binding.postNewItem.actionPostResult.setVisibility(View.VISIBLE);
        binding.postNewItem.postProgressBar.setVisibility(View.GONE);
        if (success){
            ImageLoader.loadResourceId(R.drawable.ic_check_circle, binding.postNewItem.actionPostResult);
        } else {
            ImageLoader.loadResourceId(R.drawable.ic_post_failed, binding.postNewItem.actionPostResult);
            // On failure a message is shown, and the input comes back after 4000 ms through a
            // Handler tied to the calling thread's looper.
            binding.postNewItem.actionPostText.setText(activityRef.get().getString(R.string.post_failed));
            binding.postNewItem.actionPostText.setVisibility(View.VISIBLE);
            // restore the input after the failure message has been shown for a while
            new Handler().postDelayed(this::showInput, 4000);
        }
    }

    /**
     * Re-enables the field with the unsent text still in it so the post can be retried, and
     * restores the send button and counters.
     */
    private void showInput(){
        binding.postNewItem.newPost.setEnabled(true);
        binding.postNewItem.actionPostResult.setVisibility(View.GONE);
        binding.postNewItem.actionPost.setVisibility(View.VISIBLE);
        binding.postNewItem.charLimit.setVisibility(View.VISIBLE);
        binding.postNewItem.charCount.setVisibility(View.VISIBLE);
        binding.postNewItem.actionPostText.setVisibility(View.GONE);
    }

    public void reset(){
        // Clearing the text fires the current watcher with empty input, which tells the activity
        // composing has ended before the controls are reshown below.
        binding.postNewItem.newPost.setText(null);
        binding.postNewItem.newPost.setEnabled(true);
        binding.postNewItem.actionPostResult.setVisibility(View.GONE);
        binding.postNewItem.actionPost.setVisibility(View.VISIBLE);
        binding.postNewItem.charLimit.setVisibility(View.VISIBLE);
        binding.postNewItem.charCount.setVisibility(View.VISIBLE);
        binding.postNewItem.actionPostText.setVisibility(View.GONE);
    }
}
