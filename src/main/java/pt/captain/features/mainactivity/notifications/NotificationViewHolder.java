/*
 * Builds one row of the notification list from a server notification. bind reads the
 * notification's type string and the player, guest, game, group, post and reply attached to it,
 * then sets a bold localized sentence, an avatar or fallback icon, an optional quoted sub-line, a
 * relative time and a background that marks unread rows. Each recognized type has its own click
 * handler. All of them except the friend sign-up one open a game, group or chat post through the
 * application object, and every one calls CaptainRequests.markReadNotification when the
 * notification has no read time. The holder keeps its bold spans, fallback drawable and scratch
 * text fields across recycling, so each bind overwrites the views it uses. A type that is unknown,
 * or that lacks the entities its sentence needs, falls through to a plain label with the fallback
 * icon and no click action.
 */
package pt.captain.features.mainactivity.notifications;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.color.MaterialColors;

import java.lang.ref.WeakReference;

import pt.captain.CaptainActivity;
import pt.captain.CaptainApp;
import pt.captain.android.R;
import pt.captain.binding.NotificationListItemBinding;
import pt.captain.entities.ChatPost;
import pt.captain.entities.ChatReply;
import pt.captain.entities.Game;
import pt.captain.entities.Group;
import pt.captain.entities.Notification;
import pt.captain.entities.Player;
import pt.captain.utils.api.CaptainRequests;
import pt.captain.utils.extra.DateTimeUtils;
import pt.captain.utils.extra.ImageLoader;

/**
 * A RecyclerView row holder built on a generated view binding. It reaches the host activity only
 * through a weak reference. bind and every click handler call activityRef.get() and use the result
 * directly, so they expect the activity to still be alive whenever they run.
 */
public class NotificationViewHolder extends RecyclerView.ViewHolder {
    private final NotificationListItemBinding binding;
    private final WeakReference<CaptainActivity> activityRef;
    /**
     * Fallback icon, loaded once in the constructor. It is reused for every item without an avatar
     * URL and for the fallback path, so no drawable lookup happens per bind.
     */
    private final Drawable redCircle;
    /**
     * Each of these four bold spans is created once per holder and attached again to each new
     * message. The names give roles only loosely: gameSpan also bolds group names and post
     * excerpts, groupSpan also bolds the location name and the adding player, and nameSpan bolds
     * the guest in the guest cases.
     */
    private final StyleSpan nameSpan, gameSpan, groupSpan, detailSpan;
    /**
     * Scratch field holding the latest styled sentence, rebuilt by every matched case. Click
     * lambdas capture locals rather than this field, so reassigning it on a later bind does not
     * affect a listener already set.
     */
    private SpannableString message;
    /**
     * startsText is written only by the game-created case, gameTitle by the game and guest cases,
     * and text by the post and guest cases. Each case assigns a field before it reads it, so
     * values left from a previous bind are not reused.
     */
    private String startsText, gameTitle, text;

    /**
     * Needs a live activity at construction, because the fallback drawable is loaded from
     * activityRef.get() here. The four bold spans are made before any bind so every later bind can
     * attach them.
     */
    public NotificationViewHolder(NotificationListItemBinding binding, WeakReference<CaptainActivity> activityRef) {
        super(binding.getRoot());
        nameSpan = new StyleSpan(Typeface.BOLD);
        gameSpan = new StyleSpan(Typeface.BOLD);
        groupSpan = new StyleSpan(Typeface.BOLD);
        detailSpan = new StyleSpan(Typeface.BOLD);
        this.binding = binding;
        this.activityRef = activityRef;
        redCircle = ContextCompat.getDrawable(activityRef.get(), R.drawable.group_red_circle);

    }

    /**
     * Opens the game screen for this group and game through CaptainApp, then marks the
     * notification read. The row background changes only inside bind, so the unread tint stays
     * until the row is bound again. The handlers below follow the same two steps and differ only
     * in what they open.
     */
    private void onGuestConfirmedClick(Group group, Game game, Notification notification, View view) {
        ((CaptainApp) activityRef.get().getApplication()).openGame(activityRef.get(), group.getId(), game.getId());
        // The read check means a tap on an item that already has a read time sends no request; a
        // tap on an unread item sends one request for each tap made before a rebind.
        if (notification.getRead_at() == null) CaptainRequests.markReadNotification(activityRef, notification.getId());
    }

    /**
     * Registered by the rejected-guest case, which checked player, guest, game and group for null
     * first, so the ids read here come from present objects.
     */
    private void onGuestRejectedClick(Group group, Game game, Notification notification, View view) {
        ((CaptainApp) activityRef.get().getApplication()).openGame(activityRef.get(), group.getId(), game.getId());
        if (notification.getRead_at() == null) CaptainRequests.markReadNotification(activityRef, notification.getId());
    }

    /**
     * Registered only by the game-created case after its null checks on player, game and group, so
     * group.getId() and game.getId() can rely on both objects.
     */
    private void onGameCreatedClick(Group group, Game game, Notification notification, View view) {
        ((CaptainApp) activityRef.get().getApplication()).openGame(activityRef.get(), group.getId(), game.getId());
        if (notification.getRead_at() == null) CaptainRequests.markReadNotification(activityRef, notification.getId());
    }

    /**
     * Reached from the game-confirmed sentence and opens the same game screen as the other game
     * handlers.
     */
    private void onGameConfirmedClick(Group group, Game game, Notification notification, View view) {
        ((CaptainApp) activityRef.get().getApplication()).openGame(activityRef.get(), group.getId(), game.getId());
        if (notification.getRead_at() == null) CaptainRequests.markReadNotification(activityRef, notification.getId());
    }

    /**
     * A canceled game still opens its game screen, not the group.
     */
    private void onGameCanceledClick(Group group, Game game, Notification notification, View view) {
        ((CaptainApp) activityRef.get().getApplication()).openGame(activityRef.get(), group.getId(), game.getId());
        if (notification.getRead_at() == null) CaptainRequests.markReadNotification(activityRef, notification.getId());
    }

    private void onGameReopenedClick(Group group, Game game, Notification notification, View view) {
        ((CaptainApp) activityRef.get().getApplication()).openGame(activityRef.get(), group.getId(), game.getId());
        if (notification.getRead_at() == null) CaptainRequests.markReadNotification(activityRef, notification.getId());
    }

    private void onGameNameUpdatedClick(Group group, Game game, Notification notification, View view) {
        ((CaptainApp) activityRef.get().getApplication()).openGame(activityRef.get(), group.getId(), game.getId());
        if (notification.getRead_at() == null) CaptainRequests.markReadNotification(activityRef, notification.getId());
    }

    private void onGameStartsAtUpdatedClick(Group group, Game game, Notification notification, View view) {
        ((CaptainApp) activityRef.get().getApplication()).openGame(activityRef.get(), group.getId(), game.getId());
        if (notification.getRead_at() == null) CaptainRequests.markReadNotification(activityRef, notification.getId());
    }

    private void onGameDeadlineUpdatedClick(Group group, Game game, Notification notification, View view) {
        ((CaptainApp) activityRef.get().getApplication()).openGame(activityRef.get(), group.getId(), game.getId());
        if (notification.getRead_at() == null) CaptainRequests.markReadNotification(activityRef, notification.getId());
    }

    /**
     * Opens the group screen rather than a game. The group-updated case requires only player and
     * group, so no game is involved.
     */
    private void onGroupUpdatedClick(Group group, Notification notification, View view) {
        ((CaptainApp) activityRef.get().getApplication()).openGroup(activityRef.get(), group.getId());
        if (notification.getRead_at() == null) CaptainRequests.markReadNotification(activityRef, notification.getId());
    }

    /**
     * The player-added case also requires only player and group and routes to the group screen.
     */
    private void onPlayerAddedClick(Group group, Notification notification, View view) {
        ((CaptainApp) activityRef.get().getApplication()).openGroup(activityRef.get(), group.getId());
        if (notification.getRead_at() == null) CaptainRequests.markReadNotification(activityRef, notification.getId());
    }

    /**
     * Min and max player handlers both open the game whose count changed.
     */
    private void onGameMinPlayersClick(Group group, Game game, Notification notification, View view) {
        ((CaptainApp) activityRef.get().getApplication()).openGame(activityRef.get(), group.getId(), game.getId());
        if (notification.getRead_at() == null) CaptainRequests.markReadNotification(activityRef, notification.getId());
    }

    private void onGameMaxPlayersClick(Group group, Game game, Notification notification, View view) {
        ((CaptainApp) activityRef.get().getApplication()).openGame(activityRef.get(), group.getId(), game.getId());
        if (notification.getRead_at() == null) CaptainRequests.markReadNotification(activityRef, notification.getId());
    }

    private void onGameLocationClick(Group group, Game game, Notification notification, View view) {
        ((CaptainApp) activityRef.get().getApplication()).openGame(activityRef.get(), group.getId(), game.getId());
        if (notification.getRead_at() == null) CaptainRequests.markReadNotification(activityRef, notification.getId());
    }

    private void onGameUpdatedClick(Group group, Game game, Notification notification, View view) {
        ((CaptainApp) activityRef.get().getApplication()).openGame(activityRef.get(), group.getId(), game.getId());
        if (notification.getRead_at() == null) CaptainRequests.markReadNotification(activityRef, notification.getId());
    }

    private void onPlayerRsvpClick(Group group, Game game, Notification notification, View view) {
        ((CaptainApp) activityRef.get().getApplication()).openGame(activityRef.get(), group.getId(), game.getId());
        if (notification.getRead_at() == null) CaptainRequests.markReadNotification(activityRef, notification.getId());
    }

    /**
     * Opens the chat post using the group id stored on the post itself. The posted-to-group case's
     * group object is checked for null but is not used for navigation.
     */
    private void onPostedToGroupClick(ChatPost post, Notification notification, View view) {
        ((CaptainApp) activityRef.get().getApplication()).openChatPost(activityRef.get(), post.getGroup_id(), post.getId());
        if (notification.getRead_at() == null) CaptainRequests.markReadNotification(activityRef, notification.getId());
    }

    /**
     * The liked-post case does not check the group, so the post's own group id is the only way
     * this handler locates the post.
     */
    private void onLikedPostClick(ChatPost post, Notification notification, View view) {
        ((CaptainApp) activityRef.get().getApplication()).openChatPost(activityRef.get(), post.getGroup_id(), post.getId());
        if (notification.getRead_at() == null) CaptainRequests.markReadNotification(activityRef, notification.getId());
    }

    private void onRepliedToPostClick(ChatPost post, Notification notification, View view) {
        ((CaptainApp) activityRef.get().getApplication()).openChatPost(activityRef.get(), post.getGroup_id(), post.getId());
        if (notification.getRead_at() == null) CaptainRequests.markReadNotification(activityRef, notification.getId());
    }

    /**
     * Opens no screen. A tap on a friend sign-up row only marks the notification read, when it is
     * unread.
     */
    private void onFriendSignedUpClick(Notification notification, View view) {
        if (notification.getRead_at() == null) CaptainRequests.markReadNotification(activityRef, notification.getId());
    }

    /**
     * The guest-added case passes the group and game it checked, so the game screen opens in the
     * right group.
     */
    private void onGuestAddedClick(Group group, Game game, Notification notification, View view) {
        ((CaptainApp) activityRef.get().getApplication()).openGame(activityRef.get(), group.getId(), game.getId());
        if (notification.getRead_at() == null) CaptainRequests.markReadNotification(activityRef, notification.getId());
    }

    /**
     * New captains route to the group screen like the other group-level types.
     */
    private void onNewCaptainsSetClick(Group group, Notification notification, View view) {
        ((CaptainApp) activityRef.get().getApplication()).openGroup(activityRef.get(), group.getId());
        if (notification.getRead_at() == null) CaptainRequests.markReadNotification(activityRef, notification.getId());
    }

    /**
     * Fills every view this row uses from one notification. A matched case returns right after
     * setting its text, icon and listener. A case whose required entities are missing breaks out
     * instead, so the fallback lines after the switch run.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void bind(Notification notification) {
        // A null notification or null type makes bind do nothing, so a recycled row keeps the
        // text, icon, background and listener from its previous item.
        if (notification != null && notification.getType() != null) {
            // Both branches set the background, which matters on recycled rows: an unread row gets
            // the theme's translucent secondary color, and a read row gets the selectable item
            // drawable back.
            if (notification.getRead_at() == null)
                itemView.setBackgroundColor(MaterialColors.getColor(activityRef.get(), R.attr.secondaryTransparentColor, null));
            else
                itemView.setBackground(ContextCompat.getDrawable(activityRef.get(), R.drawable.captain_selectable_item_background));

            // getData() is dereferenced here without a check, so any notification with a non-null
            // type must carry a data object. Any of the six entities may be null; each case checks
            // only the ones it needs.
            final Player player = notification.getData().getPlayer();
            final Player guest = notification.getData().getGuest();
            final Game game = notification.getData().getGame();
            final Group group = notification.getData().getGroup();
            final ChatPost post = notification.getData().getPost();
            final ChatReply reply = notification.getData().getReply();

            // The time and the hidden sub-line are set before the switch so they hold on every
            // path, fallback included. Only the posted-to-group and replied-to-post cases make the
            // sub-line visible again.
            binding.notificationTime.setText(DateTimeUtils.getRelativeTime(activityRef, DateTimeUtils.toMillis(notification.getCreated_at())));
            binding.notificationSubText.setVisibility(View.GONE);
            // Each "\\" in the case strings is a single backslash at run time, e.g.
            // App\Notifications\GroupUpdated. Matching is exact and case-sensitive, so a type
            // string with no case here reaches the fallback label.
            switch (notification.getType()) {
                case "App\\Notifications\\GroupUpdated":
                    if (player != null && group != null) {
                        // The group avatar is used here and in the three guest cases; the other
                        // cases use the acting player's avatar. A null or empty URL sets
                        // redCircle, so the previous row's image is not left in place.
                        if (group.getAvatar() != null && group.getAvatar().length() > 0)
                            ImageLoader.loadUrl(group.getAvatar(), binding.notificationIcon);
                        else binding.notificationIcon.setImageDrawable(redCircle);
                        // Group name is the first format argument and player name the second. The
                        // span indexes below rely on the localized text starting with the group
                        // name and ending with the player name plus one character.
                        message = new SpannableString(String.format(activityRef.get().getString(R.string.notification_group_updated), group.getName(), player.getNameString()));
                        message.setSpan(nameSpan, 0, group.getName().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        // The end is length - 1 and the start is that end minus the name length. A
                        // 40-character message with a 5-character name gives 34..39, the five
                        // characters before the last one.
                        message.setSpan(gameSpan, message.length() - player.getNameString().length() - 1, message.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        binding.notificationText.setText(message);
                        // The lambda captures the local group and notification objects, so the
                        // listener keeps pointing at this item even though the holder's scratch
                        // fields are reused.
                        itemView.setOnClickListener(view -> onGroupUpdatedClick(group, notification, view));
                        // Returning here skips the fallback lines after the switch, which would
                        // otherwise overwrite the text, icon and listener just set.
                        return;
                    }
                    break;
                case "App\\Notifications\\PlayerAddedToGroup":
                    if (player != null && group != null) {
                        if (player.getAvatar() != null && player.getAvatar().length() > 0)
                            ImageLoader.loadUrl(player.getAvatar(), binding.notificationIcon);
                        else binding.notificationIcon.setImageDrawable(redCircle);
                        // Player name comes first and group name last. The group name is found by
                        // its position from the end, as in the group-updated case.
                        message = new SpannableString(String.format(activityRef.get().getString(R.string.notification_player_added), player.getNameString(), group.getName()));
                        message.setSpan(nameSpan, 0, player.getNameString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        message.setSpan(gameSpan, message.length() - group.getName().length() - 1, message.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        binding.notificationText.setText(message);
                        binding.notificationSubText.setVisibility(View.GONE);
                        itemView.setOnClickListener(view -> onPlayerAddedClick(group, notification, view));
                        return;
                    }
                    break;
                case "App\\Notifications\\NewCaptainsSet":
                    if (player != null && group != null) {
                        if (player.getAvatar() != null && player.getAvatar().length() > 0)
                            ImageLoader.loadUrl(player.getAvatar(), binding.notificationIcon);
                        else binding.notificationIcon.setImageDrawable(redCircle);
                        // Same argument order, avatar choice and end-relative indexing as the
                        // player-added case; only the string and the click handler differ.
                        message = new SpannableString(String.format(activityRef.get().getString(R.string.notification_new_captains), player.getNameString(), group.getName()));
                        message.setSpan(nameSpan, 0, player.getNameString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        message.setSpan(gameSpan, message.length() - group.getName().length() - 1, message.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        binding.notificationText.setText(message);
                        binding.notificationSubText.setVisibility(View.GONE);
                        itemView.setOnClickListener(view -> onNewCaptainsSetClick(group, notification, view));
                        return;
                    }
                    break;
                case "App\\Notifications\\GameCreated":
                    if (player != null && game != null && group != null) {
                        if (player.getAvatar() != null && player.getAvatar().length() > 0)
                            ImageLoader.loadUrl(player.getAvatar(), binding.notificationIcon);
                        else binding.notificationIcon.setImageDrawable(redCircle);
                        // Relative start time, passed as the fourth format argument. It is shown
                        // but not bolded.
                        startsText = DateTimeUtils.getRelativeTime(activityRef, DateTimeUtils.toMillis(game.getStarts_at()));
                        // A null or empty game name falls back to the generic title string, so the
                        // sentence always has a title to locate and bold.
                        gameTitle = game.getName() != null && game.getName().length() > 0 ? game.getName() : activityRef.get().getString(R.string.gameTitle);
                        message = new SpannableString(String.format(activityRef.get().getString(R.string.notification_game_created), player.getNameString(), gameTitle, group.getName(), startsText));
                        // indexOf returns the first match in the whole sentence, so the title must
                        // appear in it. If the same text also occurs earlier, for example inside
                        // the player's name, the bold lands on that earlier copy. The group name
                        // is located the same way on the next line.
                        int gameTitleIndex = message.toString().indexOf(gameTitle);
                        int groupNameIndex = message.toString().indexOf(group.getName());
                        // Bolds from index 0, so the localized string must begin with the player's
                        // name.
                        message.setSpan(nameSpan, 0, player.getNameString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        message.setSpan(gameSpan, gameTitleIndex, gameTitleIndex + gameTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        message.setSpan(groupSpan, groupNameIndex, groupNameIndex + group.getName().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        binding.notificationText.setText(message);
                        binding.notificationSubText.setVisibility(View.GONE);
                        itemView.setOnClickListener(view -> onGameCreatedClick(group, game, notification, view));
                        return;
                    }
                    break;
                case "App\\Notifications\\Game\\GameConfirmed":
                    if (player != null && game != null && group != null) {
                        if (player.getAvatar() != null && player.getAvatar().length() > 0)
                            ImageLoader.loadUrl(player.getAvatar(), binding.notificationIcon);
                        else binding.notificationIcon.setImageDrawable(redCircle);
                        // Same title fallback as game creation. This sentence takes three
                        // arguments and has no time slot.
                        gameTitle = game.getName() != null && game.getName().length() > 0 ? game.getName() : activityRef.get().getString(R.string.gameTitle);
                        message = new SpannableString(String.format(activityRef.get().getString(R.string.notification_game_confirmed), player.getNameString(), gameTitle, group.getName()));
                        int gameTitleIndex = message.toString().indexOf(gameTitle);
                        int groupNameIndex = message.toString().indexOf(group.getName());
                        message.setSpan(nameSpan, 0, player.getNameString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        message.setSpan(gameSpan, gameTitleIndex, gameTitleIndex + gameTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        message.setSpan(groupSpan, groupNameIndex, groupNameIndex + group.getName().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        binding.notificationText.setText(message);
                        binding.notificationSubText.setVisibility(View.GONE);
                        itemView.setOnClickListener(view -> onGameConfirmedClick(group, game, notification, view));
                        return;
                    }
                    break;
                case "App\\Notifications\\Game\\GameCanceled":
                    if (player != null && game != null && group != null) {
                        if (player.getAvatar() != null && player.getAvatar().length() > 0)
                            ImageLoader.loadUrl(player.getAvatar(), binding.notificationIcon);
                        else binding.notificationIcon.setImageDrawable(redCircle);
                        // Canceled games use the same three arguments and indexing as confirmed
                        // ones.
                        gameTitle = game.getName() != null && game.getName().length() > 0 ? game.getName() : activityRef.get().getString(R.string.gameTitle);
                        message = new SpannableString(String.format(activityRef.get().getString(R.string.notification_game_canceled), player.getNameString(), gameTitle, group.getName()));
                        int gameTitleIndex = message.toString().indexOf(gameTitle);
                        int groupNameIndex = message.toString().indexOf(group.getName());
                        message.setSpan(nameSpan, 0, player.getNameString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        message.setSpan(gameSpan, gameTitleIndex, gameTitleIndex + gameTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        message.setSpan(groupSpan, groupNameIndex, groupNameIndex + group.getName().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        binding.notificationText.setText(message);
                        binding.notificationSubText.setVisibility(View.GONE);
                        itemView.setOnClickListener(view -> onGameCanceledClick(group, game, notification, view));
                        return;
                    }
                    break;
                case "App\\Notifications\\Game\\GameReopened":
                    if (player != null && game != null && group != null) {
                        if (player.getAvatar() != null && player.getAvatar().length() > 0)
                            ImageLoader.loadUrl(player.getAvatar(), binding.notificationIcon);
                        else binding.notificationIcon.setImageDrawable(redCircle);
                        // Reopened games follow the same layout again, with their own string and
                        // handler.
                        gameTitle = game.getName() != null && game.getName().length() > 0 ? game.getName() : activityRef.get().getString(R.string.gameTitle);
                        message = new SpannableString(String.format(activityRef.get().getString(R.string.notification_game_reopened), player.getNameString(), gameTitle, group.getName()));
                        int gameTitleIndex = message.toString().indexOf(gameTitle);
                        int groupNameIndex = message.toString().indexOf(group.getName());
                        message.setSpan(nameSpan, 0, player.getNameString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        message.setSpan(gameSpan, gameTitleIndex, gameTitleIndex + gameTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        message.setSpan(groupSpan, groupNameIndex, groupNameIndex + group.getName().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        binding.notificationText.setText(message);
                        binding.notificationSubText.setVisibility(View.GONE);
                        itemView.setOnClickListener(view -> onGameReopenedClick(group, game, notification, view));
                        return;
                    }
                    break;
                case "App\\Notifications\\Game\\GameNameUpdated":
                    if (player != null && game != null && group != null) {
                        if (player.getAvatar() != null && player.getAvatar().length() > 0)
                            ImageLoader.loadUrl(player.getAvatar(), binding.notificationIcon);
                        else binding.notificationIcon.setImageDrawable(redCircle);
                        // The title shown is the game's current name, or the fallback when it has
                        // none.
                        gameTitle = game.getName() != null && game.getName().length() > 0 ? game.getName() : activityRef.get().getString(R.string.gameTitle);
                        message = new SpannableString(String.format(activityRef.get().getString(R.string.notification_game_name_updated), player.getNameString(), gameTitle, group.getName()));
                        int gameTitleIndex = message.toString().indexOf(gameTitle);
                        int groupNameIndex = message.toString().indexOf(group.getName());
                        message.setSpan(nameSpan, 0, player.getNameString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        message.setSpan(gameSpan, gameTitleIndex, gameTitleIndex + gameTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        message.setSpan(groupSpan, groupNameIndex, groupNameIndex + group.getName().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        binding.notificationText.setText(message);
                        binding.notificationSubText.setVisibility(View.GONE);
                        itemView.setOnClickListener(view -> onGameNameUpdatedClick(group, game, notification, view));
                        return;
                    }
                    break;
                case "App\\Notifications\\Game\\GameStartsAtUpdated":
                    if (player != null && game != null && group != null) {
                        if (player.getAvatar() != null && player.getAvatar().length() > 0)
                            ImageLoader.loadUrl(player.getAvatar(), binding.notificationIcon);
                        else binding.notificationIcon.setImageDrawable(redCircle);
                        gameTitle = game.getName() != null && game.getName().length() > 0 ? game.getName() : activityRef.get().getString(R.string.gameTitle);
                        // formatTimestamp(game.getStarts_at(), true) is called three times in this
                        // case. All three calls must return the same text, or the indexOf below
                        // misses and the detail span gets wrong bounds.
                        message = new SpannableString(String.format(activityRef.get().getString(R.string.notification_game_starts_updated), player.getNameString(), gameTitle, group.getName(), DateTimeUtils.formatTimestamp(game.getStarts_at(), true)));
                        int gameTitleIndex = message.toString().indexOf(gameTitle);
                        int groupNameIndex = message.toString().indexOf(group.getName());
                        int dateIndex = message.toString().indexOf(DateTimeUtils.formatTimestamp(game.getStarts_at(), true));
                        message.setSpan(nameSpan, 0, player.getNameString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        message.setSpan(gameSpan, gameTitleIndex, gameTitleIndex + gameTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        message.setSpan(groupSpan, groupNameIndex, groupNameIndex + group.getName().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        // detailSpan bolds the formatted start time, found by its first occurrence
                        // in the sentence.
                        message.setSpan(detailSpan, dateIndex, dateIndex + DateTimeUtils.formatTimestamp(game.getStarts_at(), true).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        binding.notificationText.setText(message);
                        binding.notificationSubText.setVisibility(View.GONE);
                        itemView.setOnClickListener(view -> onGameStartsAtUpdatedClick(group, game, notification, view));
                        return;
                    }
                    break;
                case "App\\Notifications\\Game\\GameDeadlineAtUpdated":
                    if (player != null && game != null && group != null) {
                        if (player.getAvatar() != null && player.getAvatar().length() > 0)
                            ImageLoader.loadUrl(player.getAvatar(), binding.notificationIcon);
                        else binding.notificationIcon.setImageDrawable(redCircle);
                        gameTitle = game.getName() != null && game.getName().length() > 0 ? game.getName() : activityRef.get().getString(R.string.gameTitle);
                        message = new SpannableString(String.format(activityRef.get().getString(R.string.notification_game_deadline_updated), player.getNameString(), gameTitle, group.getName(), DateTimeUtils.formatTimestamp(game.getDeadline_at(), true)));
                        int gameTitleIndex = message.toString().indexOf(gameTitle);
                        int groupNameIndex = message.toString().indexOf(group.getName());
                        // This searches for the formatted deadline_at value because that is the
                        // value placed in the text above. Both places must use the same timestamp.
                        int dateIndex = message.toString().indexOf(DateTimeUtils.formatTimestamp(game.getDeadline_at(), true));
                        message.setSpan(nameSpan, 0, player.getNameString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        message.setSpan(gameSpan, gameTitleIndex, gameTitleIndex + gameTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        message.setSpan(groupSpan, groupNameIndex, groupNameIndex + group.getName().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        message.setSpan(detailSpan, dateIndex, dateIndex + DateTimeUtils.formatTimestamp(game.getDeadline_at(), true).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        binding.notificationText.setText(message);
                        binding.notificationSubText.setVisibility(View.GONE);
                        itemView.setOnClickListener(view -> onGameDeadlineUpdatedClick(group, game, notification, view));
                        return;
                    }
                    break;
                case "App\\Notifications\\Game\\GameMinPlayersUpdated":
                    if (player != null && game != null && group != null) {
                        if (player.getAvatar() != null && player.getAvatar().length() > 0)
                            ImageLoader.loadUrl(player.getAvatar(), binding.notificationIcon);
                        else binding.notificationIcon.setImageDrawable(redCircle);
                        gameTitle = game.getName() != null && game.getName().length() > 0 ? game.getName() : activityRef.get().getString(R.string.gameTitle);
                        // The minimum player count is the fourth format argument, after the group
                        // name.
                        message = new SpannableString(String.format(activityRef.get().getString(R.string.notification_game_min_players_updated), player.getNameString(), gameTitle, group.getName(), game.getMin_players()));
                        int gameTitleIndex = message.toString().indexOf(gameTitle);
                        int groupNameIndex = message.toString().indexOf(group.getName());
                        message.setSpan(nameSpan, 0, player.getNameString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        message.setSpan(gameSpan, gameTitleIndex, gameTitleIndex + gameTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        message.setSpan(groupSpan, groupNameIndex, groupNameIndex + group.getName().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        // detailSpan covers exactly one character, from length - 2 to length - 1.
                        // With a 30-character message that is index 28, the character before the
                        // last; it relies on the localized text ending with the count followed by
                        // one character.
                        message.setSpan(detailSpan, message.length() - 2, message.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        binding.notificationText.setText(message);
                        binding.notificationSubText.setVisibility(View.GONE);
                        itemView.setOnClickListener(view -> onGameMinPlayersClick(group, game, notification, view));
                        return;
                    }
                    break;
                case "App\\Notifications\\Game\\GameMaxPlayersUpdated":
                    if (player != null && game != null && group != null) {
                        if (player.getAvatar() != null && player.getAvatar().length() > 0)
                            ImageLoader.loadUrl(player.getAvatar(), binding.notificationIcon);
                        else binding.notificationIcon.setImageDrawable(redCircle);
                        gameTitle = game.getName() != null && game.getName().length() > 0 ? game.getName() : activityRef.get().getString(R.string.gameTitle);
                        // The maximum player count takes the place the minimum count has in the
                        // case above.
                        message = new SpannableString(String.format(activityRef.get().getString(R.string.notification_game_max_players_updated), player.getNameString(), gameTitle, group.getName(), game.getMax_players()));
                        int gameTitleIndex = message.toString().indexOf(gameTitle);
                        int groupNameIndex = message.toString().indexOf(group.getName());
                        message.setSpan(nameSpan, 0, player.getNameString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        message.setSpan(gameSpan, gameTitleIndex, gameTitleIndex + gameTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        message.setSpan(groupSpan, groupNameIndex, groupNameIndex + group.getName().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        // Same one-character span at length - 2 as the minimum-players case.
                        message.setSpan(detailSpan, message.length() - 2, message.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        binding.notificationText.setText(message);
                        binding.notificationSubText.setVisibility(View.GONE);
                        itemView.setOnClickListener(view -> onGameMaxPlayersClick(group, game, notification, view));
                        return;
                    }
                    break;
                case "App\\Notifications\\Game\\GameLocationUpdated":
                    if (player != null && game != null && group != null) {
                        if (player.getAvatar() != null && player.getAvatar().length() > 0)
                            ImageLoader.loadUrl(player.getAvatar(), binding.notificationIcon);
                        else binding.notificationIcon.setImageDrawable(redCircle);
                        gameTitle = game.getName() != null && game.getName().length() > 0 ? game.getName() : activityRef.get().getString(R.string.gameTitle);
                        // Only three format arguments: player, title and location name. The group
                        // is checked for null and used by the click handler but is not placed in
                        // the text.
                        message = new SpannableString(String.format(activityRef.get().getString(R.string.notification_game_location_updated), player.getNameString(), gameTitle, game.getLocation_name()));
                        int gameTitleIndex = message.toString().indexOf(gameTitle);
                        message.toString().indexOf(group.getName());
                        // The location name must be non-null and present in the sentence, because
                        // its indexOf result and length set the span bounds below.
                        int locationNameIndex = message.toString().indexOf(game.getLocation_name());
                        message.setSpan(nameSpan, 0, player.getNameString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        message.setSpan(gameSpan, gameTitleIndex, gameTitleIndex + gameTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        // groupSpan is used here to bold the location name.
                        message.setSpan(groupSpan, locationNameIndex, locationNameIndex + game.getLocation_name().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        binding.notificationText.setText(message);
                        binding.notificationSubText.setVisibility(View.GONE);
                        itemView.setOnClickListener(view -> onGameLocationClick(group, game, notification, view));
                        return;
                    }
                    break;
                case "App\\Notifications\\Game\\GameUpdated":
                    if (player != null && game != null && group != null) {
                        if (player.getAvatar() != null && player.getAvatar().length() > 0)
                            ImageLoader.loadUrl(player.getAvatar(), binding.notificationIcon);
                        else binding.notificationIcon.setImageDrawable(redCircle);
                        gameTitle = game.getName() != null && game.getName().length() > 0 ? game.getName() : activityRef.get().getString(R.string.gameTitle);
                        message = new SpannableString(String.format(activityRef.get().getString(R.string.notification_game_updated), player.getNameString(), gameTitle, group.getName()));
                        int gameTitleIndex = message.toString().indexOf(gameTitle);
                        int groupNameIndex = message.toString().indexOf(group.getName());
                        message.setSpan(nameSpan, 0, player.getNameString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        message.setSpan(gameSpan, gameTitleIndex, gameTitleIndex + gameTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        message.setSpan(groupSpan, groupNameIndex, groupNameIndex + group.getName().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        binding.notificationText.setText(message);
                        binding.notificationSubText.setVisibility(View.GONE);
                        itemView.setOnClickListener(view -> onGameUpdatedClick(group, game, notification, view));
                        return;
                    }
                    break;
                case "App\\Notifications\\PlayerRSVPGame":
                    if (player != null && game != null && group != null) {
                        if (player.getAvatar() != null && player.getAvatar().length() > 0)
                            ImageLoader.loadUrl(player.getAvatar(), binding.notificationIcon);
                        else binding.notificationIcon.setImageDrawable(redCircle);
                        gameTitle = game.getName() != null && game.getName().length() > 0 ? game.getName() : activityRef.get().getString(R.string.gameTitle);
                        // gameRSVP starts empty and colorSpan null. Only the two known status
                        // codes replace them, so any other or missing status gives a sentence with
                        // an empty RSVP slot and no extra styling.
                        String gameRSVP = "";
                        ForegroundColorSpan colorSpan = null;
                        if (notification.getData().getRsvp_status() != null) {
                            switch (notification.getData().getRsvp_status()) {
                                // Status "2" gives the yes label in the theme's green color; "3"
                                // gives the no label in colorPrimary. Other strings match no case
                                // and keep the defaults.
                                case "2":
                                    gameRSVP = activityRef.get().getString(R.string.yes);
                                    colorSpan = new ForegroundColorSpan(MaterialColors.getColor(activityRef.get(), R.attr.greenColor, null));
                                    break;
                                case "3":
                                    gameRSVP = activityRef.get().getString(R.string.no);
                                    colorSpan = new ForegroundColorSpan(MaterialColors.getColor(activityRef.get(), com.karumi.dexter.R.attr.colorPrimary, null));
                                    break;
                            }
                        }
                        message = new SpannableString(String.format(activityRef.get().getString(R.string.notification_player_rsvp), player.getNameString(), gameRSVP, gameTitle, group.getName()));
                        int gameTitleIndex = message.toString().indexOf(gameTitle);
                        int groupNameIndex = message.toString().indexOf(group.getName());
                        // With an empty gameRSVP, indexOf("") returns 0. The colorSpan check below
                        // keeps that value from being used as a span start.
                        int rsvpIndex = message.toString().indexOf(gameRSVP);
                        message.setSpan(nameSpan, 0, player.getNameString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        message.setSpan(gameSpan, gameTitleIndex, gameTitleIndex + gameTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        message.setSpan(groupSpan, groupNameIndex, groupNameIndex + group.getName().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        // colorSpan is set only for the two known statuses, so the RSVP word gets
                        // both bold and color, or neither.
                        if (gameRSVP != null && colorSpan != null) {
                            message.setSpan(detailSpan, rsvpIndex, rsvpIndex + gameRSVP.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            message.setSpan(colorSpan, rsvpIndex, rsvpIndex + gameRSVP.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                        binding.notificationText.setText(message);
                        binding.notificationSubText.setVisibility(View.GONE);
                        itemView.setOnClickListener(view -> onPlayerRsvpClick(group, game, notification, view));
                        return;
                    }
                    break;
                case "App\\Notifications\\PostedToGroup":
                    if (player != null && post != null && group != null) {
                        if (player.getAvatar() != null && player.getAvatar().length() > 0)
                            ImageLoader.loadUrl(player.getAvatar(), binding.notificationIcon);
                        else binding.notificationIcon.setImageDrawable(redCircle);
                        // Two arguments, player then group. The group name is bolded by its
                        // position from the end, like the player-added case.
                        message = new SpannableString(String.format(activityRef.get().getString(R.string.notification_posted_to_group), player.getNameString(), group.getName()));
                        message.setSpan(nameSpan, 0, player.getNameString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        message.setSpan(gameSpan, message.length() - group.getName().length() - 1, message.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        binding.notificationText.setText(message);
                        // Shows the post body in double quotes under the sentence. The sub-line
                        // was hidden before the switch, so this case has to make it visible
                        // itself.
                        binding.notificationSubText.setVisibility(View.VISIBLE);
                        binding.notificationSubText.setText(String.format("\"%s\"", post.getMessage()));
                        itemView.setOnClickListener(view -> onPostedToGroupClick(post, notification, view));
                        return;
                    }
                    break;
                case "App\\Notifications\\LikedPost":
                    // Requires only player and post. The group is not checked, since the click
                    // path uses the post's own group id.
                    if (player != null && post != null) {
                        if (player.getAvatar() != null && player.getAvatar().length() > 0)
                            ImageLoader.loadUrl(player.getAvatar(), binding.notificationIcon);
                        else binding.notificationIcon.setImageDrawable(redCircle);
                        // A message over 50 characters is cut at the first space at or after index
                        // 50 and gets "…"; otherwise it is kept whole and gets ".". indexOf(" ",
                        // 50) returns 50 or more, or -1, so "> 0" means a space was found. A
                        // 70-character message whose first such space is at 56 becomes
                        // substring(0, 56) plus "…", 57 characters. The message must be non-null.
                        if (post.getMessage().length() > 50 && post.getMessage().indexOf(" ", 50) > 0)
                            text = post.getMessage().substring(0, post.getMessage().indexOf(" ", 50)) + "…";
                        else text = post.getMessage() + ".";
                        message = new SpannableString(String.format(activityRef.get().getString(R.string.notification_liked_post), player.getNameString(), text));
                        message.setSpan(nameSpan, 0, player.getNameString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        // The bold covers the excerpt with its added "…" or ".", assuming the
                        // localized sentence ends with the excerpt plus one character. A message
                        // of length 80 and a text of length 20 give 59..79.
                        message.setSpan(gameSpan, message.length() - text.length() - 1, message.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        binding.notificationText.setText(message);
                        binding.notificationSubText.setVisibility(View.GONE);
                        itemView.setOnClickListener(view -> onLikedPostClick(post, notification, view));
                        return;
                    }
                    break;
                case "App\\Notifications\\RepliedToPost":
                    // A reply is also required, because its message fills the sub-line. The group
                    // is not checked.
                    if (player != null && post != null && reply != null) {
                        if (player.getAvatar() != null && player.getAvatar().length() > 0)
                            ImageLoader.loadUrl(player.getAvatar(), binding.notificationIcon);
                        else binding.notificationIcon.setImageDrawable(redCircle);
                        // Same excerpt rule as the liked-post case: a cut at the first space from
                        // index 50 on, or the whole message plus ".".
                        if (post.getMessage().length() > 50 && post.getMessage().indexOf(" ", 50) > 0)
                            text = post.getMessage().substring(0, post.getMessage().indexOf(" ", 50)) + "…";
                        else text = post.getMessage() + ".";
                        message = new SpannableString(String.format(activityRef.get().getString(R.string.notification_replied_post), player.getNameString(), text));
                        message.setSpan(nameSpan, 0, player.getNameString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        message.setSpan(gameSpan, message.length() - text.length() - 1, message.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        binding.notificationText.setText(message);
                        binding.notificationSubText.setVisibility(View.VISIBLE);
                        // The sub-line quotes the reply body, while the bold excerpt in the
                        // sentence comes from the original post.
                        binding.notificationSubText.setText(String.format("\"%s\"", reply.getMessage()));
                        itemView.setOnClickListener(view -> onRepliedToPostClick(post, notification, view));
                        return;
                    }
                    break;
                case "App\\Notifications\\FriendSignedUp":
                    // Only the player is needed; the click handler opens nothing.
                    if (player != null) {
                        if (player.getAvatar() != null && player.getAvatar().length() > 0)
                            ImageLoader.loadUrl(player.getAvatar(), binding.notificationIcon);
                        else binding.notificationIcon.setImageDrawable(redCircle);
                        // This sentence comes from a fixed English literal rather than a string
                        // resource, so it is not localized.
                        message = new SpannableString(String.format("%s just signed up with Skipper!", player.getName()));
                        // Bolds from index 0, where the name argument begins.
                        message.setSpan(nameSpan, 0, player.getNameString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        // The text after %s is fixed, so the span always covers the seven
                        // characters before the final "!", the literal's last word. A 35-character
                        // message gives 27..34.
                        message.setSpan(gameSpan, message.length() - 7 - 1, message.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        binding.notificationText.setText(message);
                        binding.notificationSubText.setVisibility(View.GONE);
                        itemView.setOnClickListener(view -> onFriendSignedUpClick(notification, view));
                        return;
                    }
                    break;
                case "App\\Notifications\\GuestAddedToGame":
                    // All four entities are required. The sentence uses guest, title and player,
                    // while the group supplies the avatar and the click handler's group id.
                    if (player != null && guest != null && game != null && group != null) {
                        if (group.getAvatar() != null && group.getAvatar().length() > 0)
                            ImageLoader.loadUrl(group.getAvatar(), binding.notificationIcon);
                        else binding.notificationIcon.setImageDrawable(redCircle);
                        gameTitle = game.getName() != null && game.getName().length() > 0 ? game.getName() : activityRef.get().getString(R.string.gameTitle);
                        // The order of the three names depends on the localized string, so each
                        // position is found with indexOf on the plain text. The guest gets
                        // nameSpan, the title gameSpan, and the adding player groupSpan.
                        text = String.format(activityRef.get().getString(R.string.notification_guest_added), guest.getNameString(), gameTitle, player.getNameString());
                        message = new SpannableString(text);
                        // indexOf is evaluated twice for each span. Both calls return the same
                        // first match, so start and end stay consistent.
                        message.setSpan(nameSpan, text.indexOf(guest.getNameString()), text.indexOf(guest.getNameString()) + guest.getNameString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        message.setSpan(gameSpan, text.indexOf(gameTitle), text.indexOf(gameTitle) + gameTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        message.setSpan(groupSpan, text.indexOf(player.getNameString()), text.indexOf(player.getNameString()) + player.getNameString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        binding.notificationText.setText(message);
                        binding.notificationSubText.setVisibility(View.GONE);
                        itemView.setOnClickListener(view -> onGuestAddedClick(group, game, notification, view));
                        return;
                    }
                    break;
                case "App\\Notifications\\GuestConfirmedInGame":
                    if (player != null && guest != null && game != null && group != null) {
                        if (group.getAvatar() != null && group.getAvatar().length() > 0)
                            ImageLoader.loadUrl(group.getAvatar(), binding.notificationIcon);
                        else binding.notificationIcon.setImageDrawable(redCircle);
                        gameTitle = game.getName() != null && game.getName().length() > 0 ? game.getName() : activityRef.get().getString(R.string.gameTitle);
                        // The third argument is player.getName(), and the end span below is
                        // measured with that same value, assuming the sentence ends with it
                        // followed by one character.
                        text = String.format(activityRef.get().getString(R.string.notification_guest_confirmed), guest.getNameString(), gameTitle, player.getName());
                        message = new SpannableString(text);
                        // The guest name is bolded from index 0, so the localized string must
                        // begin with it.
                        message.setSpan(nameSpan, 0, guest.getNameString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        message.setSpan(gameSpan, text.indexOf(gameTitle), text.indexOf(gameTitle) + gameTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        message.setSpan(groupSpan, message.length() - player.getName().length() - 1, message.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        binding.notificationText.setText(message);
                        binding.notificationSubText.setVisibility(View.GONE);
                        itemView.setOnClickListener(view -> onGuestConfirmedClick(group, game, notification, view));
                        return;
                    }
                    break;
                case "App\\Notifications\\GuestRejectedInGame":
                    if (player != null && guest != null && game != null && group != null) {
                        if (group.getAvatar() != null && group.getAvatar().length() > 0)
                            ImageLoader.loadUrl(group.getAvatar(), binding.notificationIcon);
                        else binding.notificationIcon.setImageDrawable(redCircle);
                        gameTitle = game.getName() != null && game.getName().length() > 0 ? game.getName() : activityRef.get().getString(R.string.gameTitle);
                        // Only the guest name and the title are formatted in. The player is
                        // checked for null but is not shown.
                        text = String.format(activityRef.get().getString(R.string.notification_guest_rejected), guest.getNameString(), gameTitle);
                        message = new SpannableString(text);
                        message.setSpan(nameSpan, 0, guest.getNameString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        message.setSpan(gameSpan, text.indexOf(gameTitle), text.indexOf(gameTitle) + gameTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        binding.notificationText.setText(message);
                        binding.notificationSubText.setVisibility(View.GONE);
                        itemView.setOnClickListener(view -> onGuestRejectedClick(group, game, notification, view));
                        return;
                    }
                    break;
                // "Firebase" shares the default path. The text after the switch shows the type
                // after its last backslash, so "App\Notifications\Game\GameCanceled" gives
                // "GameCanceled". A type with no backslash gives lastIndexOf -1, hence index 0, so
                // "Firebase" is shown whole. That path shows the fallback icon and clears the
                // click listener an earlier bind may have left.
                case "Firebase":
                default:
                    break;
            }
            // Firebase, unknown types and items with missing data show the last part of the type
            binding.notificationText.setText(notification.getType().substring(notification.getType().lastIndexOf("\\") + 1));
            // Replaces any avatar left by an earlier bind of this recycled row. A matched case
            // that broke out had not loaded one, since every image load comes after that case's
            // null checks.
            binding.notificationIcon.setImageDrawable(redCircle);
            itemView.setOnClickListener(null);
        }
    }
}
