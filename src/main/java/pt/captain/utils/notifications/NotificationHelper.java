/*
 * Turns incoming push messages into grouped Android notifications and handles the taps on them.
 * showNotification first announces each message on the app event bus. Then, unless notifications
 * are off or the group or post is silenced, it maps the type to a channel, a tag and an optional
 * mute button, and passes them to postNotification. Each tag's message bodies are kept in prefs,
 * so a repeat message grows one inbox-style notification instead of adding a new one. The click,
 * mute and dismiss PendingIntents all target NotificationBroadCastReceiver, and
 * onNotificationClicked and onNotificationMuteClicked take back the extras those intents carry. On
 * API 26 and up createNotificationChannels has to have run before posting, since every channelId
 * used here must exist.
 */
package pt.captain.utils.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import androidx.core.content.ContextCompat;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.joda.time.DateTime;

import pt.captain.CaptainApp;
import pt.captain.android.R;
import pt.captain.entities.event.NameParts;
import pt.captain.utils.extra.ImageLoader;

public class NotificationHelper {

  /**
   * Runs the whole pipeline for one message. type must not be null, since a switch on a null
   * String throws NullPointerException. A type matching no case leaves channelId and
   * notificationTag null, so the id becomes 0.
   */
  public static void showNotification(
          Context context,
          String messageTitle,
          String messageBody,
          String GroupUid,
          String gameUid,
          String postRef,
          String type,
          String playerPicUrl) {
    String channelId = null;
    String muteAction = null;
    String notificationTag = null;
    // The flag is read before the event is posted, so the in-app event goes out even when system
    // notifications are turned off.
    boolean notificationsEnabled = NotificationMuteHelper.areNotificationsEnabled();

    ((CaptainApp) context.getApplicationContext())
        .getEventBus()
        .post(new NameParts(type, GroupUid, gameUid, postRef));

    if(!notificationsEnabled){
      return;
    }

    // Each case picks the channel, the tag that decides which messages merge into one
    // notification, and, for group or post content, the mute button label. Tag granularity
    // differs: game and RSVP updates merge per group and game, group updates per group, and post
    // messages per group and post.
    switch (type) {

      // A new game is never suppressed by group muting and gets no mute button. channelId is
      // assigned inside the format call, giving the tag ChannelNewGame-g7 for gameUid g7.
      case "GameCreated":
        notificationTag =
            String.format(
                "%s-%s", channelId = "ChannelNewGame", gameUid);
        break;
      case "GameConfirmed":
      case "GameLocationUpdated":
      case "GameReopened":
      case "GameCanceled":
      case "GameMinPlayersUpdated":
      case "GameMaxPlayersUpdated":
      case "GameNameUpdated":
      case "GameStartsAtUpdated":
      case "GameDeadlineAtUpdated":
      case "GameUpdated":
        // isGroupSilenced is also true when notifications are off globally. A silenced message is
        // dropped before anything is stored for its tag.
        if (NotificationMuteHelper.isGroupSilenced(GroupUid)) {
          return;
        }
        channelId = "ChannelGameUpdated";
        muteAction = context.getApplicationContext().getString(R.string.notification_mute_group);
        notificationTag =
            String.format("%s-%s-%s", "ChannelGameUpdated", GroupUid, gameUid);
        break;
      case "PlayerRSVPGame":
      case "GuestAddedToGame":
      case "GuestRejectedInGame":
      case "GuestConfirmedInGame":
        if (NotificationMuteHelper.isGroupSilenced(GroupUid)) {
          return;
        }
        // RSVP and guest changes merge like game updates but go to their own channel, which has
        // lower importance.
        channelId = "ChannelPlayerRsvp";
        muteAction = context.getApplicationContext().getString(R.string.notification_mute_group);
        notificationTag =
            String.format("%s-%s-%s", "ChannelPlayerRsvp", GroupUid, gameUid);
        break;
      case "PlayerAddedToGroup":
      case "GroupUpdated":
      case "NewCaptainsSet":
        if (NotificationMuteHelper.isGroupSilenced(GroupUid)) {
          return;
        }
        channelId = "ChannelGroupUpdated";
        muteAction = context.getString(R.string.notification_mute_group);
        notificationTag =
            String.format("%s-%s", "ChannelGroupUpdated", GroupUid);
        break;
      case "PostedToGroup":
        if (NotificationMuteHelper.isGroupSilenced(GroupUid)) {
          return;
        }
        // Each post in a group gets its own notification, keyed by postRef.
        channelId = "ChannelNewPost";
        muteAction = context.getApplicationContext().getString(R.string.notification_mute_group);
        notificationTag =
            String.format(
                "%s-%s-%s", "ChannelNewPost", GroupUid, postRef);
        break;
      case "LikedPost":
      case "RepliedToPost":
        // Likes and replies are dropped when either the whole group or this single post is muted,
        // and their button mutes only the post.
        if (NotificationMuteHelper.isGroupSilenced(GroupUid) || NotificationMuteHelper.isPostSilenced(GroupUid, postRef)) {
          return;
        }
        channelId = "ChannelPostUpdates";
        muteAction = context.getApplicationContext().getString(R.string.notification_mute_post);
        notificationTag =
                String.format("%s-%s-%s", "ChannelPostUpdates", GroupUid, postRef);

        break;

      // Resets the stored friends timestamp to zero. The fixed tag folds every sign-up into one
      // notification.
      case "FriendSignedUp":
        ((CaptainApp) context.getApplicationContext())
            .getPrefs()
            .setFriendsTimestamp(0L);
        channelId = "ChannelNewFriend";
        notificationTag = "FriendSignedUp";
        break;

      // Firebase messages also share one fixed tag and carry no mute button.
      case "Firebase":
        channelId = "ChannelFirebase";
        notificationTag = "Firebase";
        break;
    }

    // The id is derived from the tag, so a later message with the same tag replaces the shown
    // notification. It is also the request code of both PendingIntents below.
    final int notificationId = java.util.Objects.hashCode(notificationTag);
    // The two intents carry identical extras and differ only in the MuteIntent flag and the action
    // that buildActionIntent sets.
    Intent intent = buildActionIntent(context, notificationId, type, false, notificationTag, GroupUid, gameUid, postRef);
    Intent muteIntent = buildActionIntent(context, notificationId, type, true, notificationTag, GroupUid, gameUid, postRef);

    // Both PendingIntents share a request code and extras are not part of PendingIntent matching.
    // They stay distinct only because buildActionIntent gives them different actions.
    // FLAG_ONE_SHOT makes each usable once; FLAG_UPDATE_CURRENT refreshes the extras when reused.
    PendingIntent pendingIntentClicked = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    PendingIntent pendingIntentMuted = PendingIntent.getBroadcast(context, notificationId, muteIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

    postNotification(notificationTag, notificationId, channelId, type, context, pendingIntentClicked, pendingIntentMuted, messageTitle, messageBody, muteAction, playerPicUrl);
  }

  /**
   * Registers the eight channels whose ids showNotification uses, so the id strings here must
   * match those there exactly. Before API 26 there are no channels and the method does nothing; a
   * null NotificationManager also makes it skip.
   */
  public static void createNotificationChannels(Context context) {
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
      NotificationManager notificationManager =
              (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      if (notificationManager != null) {
        String name =
                context
                        .getApplicationContext()
                        .getString(R.string.notification_channel_new_game);
        NotificationChannel channel =
                new NotificationChannel(
                        "ChannelNewGame", name, NotificationManager.IMPORTANCE_HIGH);
        // Lights and vibration are switched on only for the new-game, game-update, new-post and
        // post-update channels.
        channel.enableLights(true);
        channel.setLightColor(Color.RED);
        channel.enableVibration(true);
        notificationManager.createNotificationChannel(channel);

        name =
                context
                        .getApplicationContext()
                        .getString(R.string.notification_channel_player_rsvp);
        NotificationChannel playerRsvpChannel =
                new NotificationChannel(
                        "ChannelPlayerRsvp",
                        name,
                        NotificationManager.IMPORTANCE_DEFAULT);
        notificationManager.createNotificationChannel(playerRsvpChannel);

        name =
                context
                        .getApplicationContext()
                        .getString(R.string.notification_channel_game_updated);
        NotificationChannel gameUpdatedChannel =
                new NotificationChannel(
                        "ChannelGameUpdated",
                        name,
                        NotificationManager.IMPORTANCE_HIGH);
        gameUpdatedChannel.enableLights(true);
        gameUpdatedChannel.setLightColor(Color.RED);
        gameUpdatedChannel.enableVibration(true);
        notificationManager.createNotificationChannel(gameUpdatedChannel);

        name =
                context
                        .getApplicationContext()
                        .getString(R.string.notification_channel_group_updated);
        NotificationChannel groupUpdatedChannel =
                new NotificationChannel(
                        "ChannelGroupUpdated",
                        name,
                        NotificationManager.IMPORTANCE_HIGH);
        notificationManager.createNotificationChannel(groupUpdatedChannel);

        name =
                context
                        .getApplicationContext()
                        .getString(R.string.notification_channel_new_post);
        NotificationChannel newPostChannel =
                new NotificationChannel(
                        "ChannelNewPost",
                        name,
                        NotificationManager.IMPORTANCE_HIGH);
        newPostChannel.enableLights(true);
        newPostChannel.setLightColor(Color.RED);
        newPostChannel.enableVibration(true);
        notificationManager.createNotificationChannel(newPostChannel);

        name =
                context
                        .getApplicationContext()
                        .getString(R.string.notification_channel_post_updates);
        NotificationChannel postUpdatesChannel =
                new NotificationChannel(
                        "ChannelPostUpdates",
                        name,
                        NotificationManager.IMPORTANCE_DEFAULT);
        postUpdatesChannel.enableLights(true);
        postUpdatesChannel.setLightColor(Color.RED);
        postUpdatesChannel.enableVibration(true);
        notificationManager.createNotificationChannel(postUpdatesChannel);

        name = context.getApplicationContext().getString(R.string.notification_channel_firebase);
        NotificationChannel firebaseChannel = new NotificationChannel("ChannelFirebase", name, NotificationManager.IMPORTANCE_HIGH);
        notificationManager.createNotificationChannel(firebaseChannel);

        name = context.getApplicationContext().getString(R.string.notification_channel_new_friend);
        NotificationChannel friendSignedUpChannel = new NotificationChannel("ChannelNewFriend", name, NotificationManager.IMPORTANCE_DEFAULT);
        notificationManager.createNotificationChannel(friendSignedUpChannel);
      }
    }
  }

  /**
   * Builds and shows the notification for one message, merging it with the earlier bodies stored
   * under the same tag.
   */
  private static void postNotification(
          String notificationTag,
          int notificationId,
          String channelId,
          String type,
          Context context,
          PendingIntent pendingIntent,
          PendingIntent muteIntent,
          String messageTitle,
          String messageBody,
          String muteAction,
          String playerPicUrl) {
    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context.getApplicationContext());
    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    // Dismissing the notification sends this broadcast carrying the tag.
    PendingIntent onDismissedIntent = buildCancelIntent(context, notificationTag);

    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);
    // A null result means nothing is stored for the tag yet, so a fresh set is started. Being a
    // set, an identical body arriving twice adds no second line.
    Set<String> notificationSet = ((CaptainApp) context.getApplicationContext()).getPrefs().getNotificationSet(notificationTag);
    if(notificationSet != null){
      notificationSet.add(messageBody);
    }else{
      notificationSet = new HashSet<>(Collections.singletonList(messageBody));
    }
    // Inbox style shows each stored body as its own line under messageTitle, and the newest title
    // replaces older ones.
    NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
    inboxStyle.setBigContentTitle(messageTitle);

    // Every stored body becomes one inbox line, so two messages sharing a tag show as two lines in
    // one entry.
    for (String message : notificationSet) {
      inboxStyle.addLine(message);
    }
    ((CaptainApp) context.getApplicationContext()).getPrefs().setNotificationSet(notificationTag, notificationSet);

    // setOnlyAlertOnce keeps a replacement with the same tag and id from alerting again.
    // setAutoCancel removes the notification on tap, and the delete intent fires when the user
    // clears it.
    notificationBuilder
            .setSmallIcon(R.drawable.captain_notification_logo)
            .setLargeIcon(ImageLoader.loadBitmap(context, playerPicUrl))
            .setColor(ContextCompat.getColor(context, R.color.captainRed))
            .setContentTitle(messageTitle)
            .setContentText(messageBody)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setStyle(inboxStyle)
            .setOnlyAlertOnce(true)
            .setDeleteIntent(onDismissedIntent);

    // Only these four types request the default sound. On API 26 and up the channel's own settings
    // decide sound and lights, so this call and setLights matter only on older versions.
    if(type.equals("GameCreated") || type.equals("GameUpdated") ||
            type.equals("PostedToGroup") || type.equals("RepliedToPost")){
      notificationBuilder.setSound(defaultSoundUri);
    }

    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
      // Red light, 150 ms on and 150 ms off.
      notificationBuilder.setLights(Color.RED, 150, 150);
    }

    // muteAction is null for GameCreated, FriendSignedUp and Firebase, so those notifications get
    // no mute button.
    if (muteAction != null) {
      notificationBuilder.addAction(R.drawable.ic_notifications_off_red, muteAction, muteIntent);
    }
    // notify replaces an earlier notification only when both tag and id match. The id follows the
    // tag, so each message updates the one entry holding the tag's lines.
    notificationManager.notify(notificationTag, notificationId, notificationBuilder.build());
  }

  /**
   * Packs everything the tap handlers need. The extra keys must match the ones read in
   * onNotificationClicked and onNotificationMuteClicked.
   */
  private static Intent buildActionIntent(Context context, int notificationId, String type, boolean muteAction, String notificationTag, String GroupUid, String gameUid, String postRef){
    Intent intent = new Intent(context, NotificationBroadCastReceiver.class);
    intent.putExtra("notificationTag", notificationTag);
    intent.putExtra("Group", GroupUid);
    intent.putExtra("Game", gameUid);
    intent.putExtra("Post", postRef);
    intent.putExtra("notification_id", notificationId);
    intent.putExtra("type", type);
    intent.putExtra("MuteIntent", muteAction);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

    // The action is what keeps the click and mute PendingIntents apart, since they share request
    // code and target.
    if(muteAction){
      intent.setAction("notification_mute");
    }else{
      intent.setAction("notification_clicked");
    }
    return intent;
  }

  // Create a PendingIntent to call when the notification is cancelled
  protected static PendingIntent buildCancelIntent(Context context, String notificationTag) {
    // Uses the same request code as the tag's notification id, and its own action keeps it apart
    // from the click and mute PendingIntents.
    Intent intent = new Intent(context, NotificationBroadCastReceiver.class);
    intent.putExtra("notificationTag", notificationTag);
    intent.setAction("notification_cancelled");
    return PendingIntent.getBroadcast(context, java.util.Objects.hashCode(notificationTag), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
  }

  /**
   * Forgets the stored bodies for the tag in the extras, so the next message under that tag starts
   * a one-line notification again. Null extras do nothing.
   */
  public static void removeNotificationTag(
      Context context, Bundle extras) {
    if (extras != null) {

      String notificationTag = extras.getString("notificationTag");
      ((CaptainApp) context.getApplicationContext())
          .getPrefs().clearNotificationSet(notificationTag);
    }
  }

  /**
   * Handles a tap on the notification body. It clears the tag's stored lines, then asks the app to
   * open the group, game or post named in the extras.
   */
  public static void onNotificationClicked(
          Context context, Bundle extras) {
    if (extras != null) {
      NotificationHelper.removeNotificationTag(context, extras);
      final String GroupUid = extras.getString("Group");
      final String gameUid = extras.getString("Game");
      final String postRef = extras.getString("Post");
      final String type = extras.getString("type");
      ((CaptainApp) context.getApplicationContext())
              .openNotificationTarget(context, type, GroupUid, gameUid, postRef);
    }
  }

  /**
   * Handles the mute button: clears the tag's lines, removes the notification, then mutes
   * according to type.
   */
  public static void onNotificationMuteClicked(
          Context context, Bundle extras) {
    if (extras != null) {
      NotificationHelper.removeNotificationTag(context, extras);
      final String GroupUid = extras.getString("Group");
      extras.getString("Game");
      final String postRef = extras.getString("Post");
      final String type = extras.getString("type");
      final String notificationTag = extras.getString("notificationTag");
      NotificationManagerCompat notificationManager =
              NotificationManagerCompat.from(context.getApplicationContext());
      // getInt returns 0 when the key is missing. cancel only matches when both tag and id agree
      // with the posted notification.
      final int notificationId = extras.getInt("notification_id");
      notificationManager.cancel(notificationTag, notificationId);
      // These are the types that get a mute button in showNotification. Group-level types,
      // PostedToGroup included, mute the whole group, while likes and replies mute just the post.
      // Both setters save on a worker thread, so the change lands shortly after this returns.
      if (type != null) {
        switch (type) {
          case "GameConfirmed":
          case "GameLocationUpdated":
          case "GameReopened":
          case "GameCanceled":
          case "GameMinPlayersUpdated":
          case "GameMaxPlayersUpdated":
          case "GameNameUpdated":
          case "GameStartsAtUpdated":
          case "GameDeadlineAtUpdated":
          case "GameUpdated":
          case "PlayerRSVPGame":
          case "GuestAddedToGame":
          case "GuestRejectedInGame":
          case "GuestConfirmedInGame":
          case "PlayerAddedToGroup":
          case "GroupUpdated":
          case "NewCaptainsSet":
          case "PostedToGroup":
            NotificationMuteHelper.setGroupMuted(GroupUid, true);
            break;
          case "LikedPost":
          case "RepliedToPost":
            NotificationMuteHelper.setPostMuted(GroupUid, postRef, true);
            break;
        }
      }
    }
  }
}
