/*
 * Keeps per-group and per-post local state (last-read time, reply count and mute flag) plus the
 * global notifications switch, all reached through CaptainApp's app reference. Queries such as
 * isGroupSilenced run on the caller's thread and go straight to the repository. The setters hand
 * their read-modify-save to a new executor and return at once. NotificationHelper checks silence
 * before posting and calls setGroupMuted or setPostMuted from its mute button. The prompt variants
 * ask to enable notifications when a mute is being turned off while the global switch is off. Mute
 * changes post a NameParts event with a null type.
 */
package pt.captain.utils.notifications;

import androidx.appcompat.app.AlertDialog;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

import pt.captain.CaptainActivity;
import pt.captain.CaptainApp;
import pt.captain.android.R;
import pt.captain.entities.LocalGroupState;
import pt.captain.entities.LocalPostState;
import pt.captain.entities.event.NameParts;
import pt.captain.utils.AppUtils;
import pt.captain.utils.extra.DateTimeUtils;

public class NotificationMuteHelper {

  /**
   * Saves post_updatedAt as the group's last-read marker. The pool is made per call and shut down
   * right after execute, which still lets the queued task finish, so the save happens after this
   * method returns.
   */
  public static void setGroupLastRead(String GroupUid, String post_updatedAt) {
    ExecutorService service =
            Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
    service.execute(
            () -> {
              final LocalGroupState localGroupState =
                  CaptainApp.getAppReference().get().getRepository().getOrCreateLocalGroupState(GroupUid);
              localGroupState.setLastRead(post_updatedAt);
              CaptainApp.getAppReference().get()
                  .getRepository()
                  .saveLocalGroupState(localGroupState);
            });
    service.shutdown();
  }

  /**
   * Stores the reply count that hasNewPostReplies compares against, on a worker thread as in
   * setGroupLastRead.
   */
  public static void setPostNumReplies(String GroupUid, String postUid, int numReplies) {
    ExecutorService service =
        Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
    service.execute(
        () -> {
          final LocalPostState localPostState =
                  CaptainApp.getAppReference().get().getRepository().getOrCreateLocalPostState(GroupUid, postUid);
          localPostState.setNumReplies(numReplies);
          CaptainApp.getAppReference().get()
              .getRepository()
              .saveLocalPostState(localPostState);
        });
    service.shutdown();
  }

  public static boolean areNotificationsEnabled() {
    return CaptainApp.getAppReference().get().getPrefs().isNotificationsEnabled();
  }

  /**
   * Compares times in milliseconds, strictly: lastRead 10:00 and updatedAt 10:05 gives true, while
   * equal times give false. With no stored marker it records updatedAt and returns false, so the
   * first sighting counts as read. It runs on the caller's thread, that save included, and a true
   * result does not move the marker forward.
   */
  public static boolean isGroupNewerThanLastRead(String GroupUid, String updatedAt) {
    final LocalGroupState localGroupState =
            CaptainApp.getAppReference().get().getRepository().getOrCreateLocalGroupState(GroupUid);
    String lastRead = localGroupState.getLastRead();
    if(lastRead != null) {
      return DateTimeUtils.toMillis(updatedAt) > DateTimeUtils.toMillis(lastRead);
    }else{
      localGroupState.setLastRead(updatedAt);
       CaptainApp.getAppReference().get().getRepository().saveLocalGroupState(localGroupState);
    }
    return false;
  }

  /**
   * Follows the same pattern with reply counts: stored 3 and incoming 5 gives true, 3 and 3 gives
   * false. With nothing stored, the incoming count is saved and false is returned. num_replies
   * must not be null once a count is stored, since it is unboxed for the comparison.
   */
  public static boolean hasNewPostReplies(String GroupUid, String postUid, Integer num_replies) {
    final LocalPostState localPostState =
            CaptainApp.getAppReference().get().getRepository().getOrCreateLocalPostState(GroupUid, postUid);
    Integer localNumReplies = localPostState.getNumReplies();
    if(localNumReplies != null) {
      return num_replies > localNumReplies;
    }else{
      localPostState.setNumReplies(num_replies);
      CaptainApp.getAppReference().get().getRepository().saveLocalPostState(localPostState);
    }
    return false;
  }

  /**
   * Either the global switch being off or the group's own mute flag silences the group.
   */
  public static boolean isGroupSilenced(String GroupUid) {
    return !areNotificationsEnabled()
        || CaptainApp.getAppReference().get().getRepository().getOrCreateLocalGroupState(GroupUid).isMuted();
  }

  /**
   * Checks only the post's own flag and the global switch, so NotificationHelper checks the group
   * separately.
   */
  public static boolean isPostSilenced(String GroupUid, String postRef) {
    return !areNotificationsEnabled()
        || CaptainApp.getAppReference().get().getRepository().getOrCreateLocalPostState(GroupUid, postRef).isMuted();
  }

  public static void setNotificationsEnabled(boolean enabled) {
    CaptainApp.getAppReference().get().getPrefs().setNotificationsEnabled(enabled);
  }

  // Shows a toast confirming the new mute state of a group or a post.
  private static void showMuteStatusDialog(
      WeakReference<CaptainActivity> host, String groupName, String postName, boolean mute) {
    // A group name takes precedence, and with both names null nothing is shown. Only the group
    // messages are formatted with a name.
    if (groupName != null) {
      if (mute) {
        AppUtils.makeToast(
                host,
                String.format(host.get().getString(R.string.notification_group_muted), groupName))
            .show();
      } else {
        AppUtils.makeToast(
                host,
                String.format(host.get().getString(R.string.notification_group_enabled), groupName))
            .show();
      }
    } else if (postName != null) {
      if (mute) {
        AppUtils.makeToast(host, host.get().getString(R.string.notification_post_muted)).show();
      } else {
        AppUtils.makeToast(host, host.get().getString(R.string.notification_post_enabled)).show();
      }
    }
  }

  /**
   * Saves the flag on a worker thread, then posts an event carrying only the group uid from that
   * same thread.
   */
  public static void setGroupMuted(String GroupUid, boolean muted) {
    final ExecutorService service =
            Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
    service.execute(
            () -> {
              final LocalGroupState localGroupState =
                      CaptainApp.getAppReference().get()
                              .getRepository()
                              .getOrCreateLocalGroupState(GroupUid);
              localGroupState.setMuted(muted);
              CaptainApp.getAppReference().get()
                      .getRepository()
                      .saveLocalGroupState(localGroupState);
              CaptainApp.getAppReference().get()
                      .getEventBus()
                      .post(new NameParts(null, GroupUid, null, null));
            });
    service.shutdown();
  }

  /**
   * Works like setGroupMuted, but the event carries both the group uid and the post uid.
   */
  public static void setPostMuted(String GroupUid, String postUid, boolean muted) {
    final ExecutorService service =
            Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
    service.execute(
            () -> {
              final LocalPostState localPostState =
                      CaptainApp.getAppReference().get()
                              .getRepository()
                              .getOrCreateLocalPostState(GroupUid, postUid);
              localPostState.setMuted(muted);
              Timber.d("Muted post(%s):%b", postUid, muted);
              CaptainApp.getAppReference().get()
                      .getRepository()
                      .saveLocalPostState(localPostState);
              CaptainApp.getAppReference().get()
                .getEventBus()
                .post(new NameParts(null, GroupUid, null, postUid));
            });
    service.shutdown();
  }

  /**
   * islocalGroupMuted is the mute state to apply. Unmuting while notifications are off globally
   * and the activity is still alive shows a dialog instead: Enable turns the global switch on,
   * unmutes the group and shows a toast, while Cancel changes nothing. Any other case, such as
   * muting with notifications off, applies the state at once and shows a toast if the activity
   * still exists.
   */
  public static void setGroupMutedWithPrompt(
          WeakReference<CaptainActivity> host, String GroupUid, String groupName, boolean islocalGroupMuted) {
    final ExecutorService service =
            Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
    service.execute(
            () -> {
              // The check runs on the worker thread, but the dialog has to be built on the UI
              // thread.
              if (host.get() != null && !host.get().isFinishing() && !islocalGroupMuted && !areNotificationsEnabled()) {
                host.get().runOnUiThread(() -> {
                  AlertDialog.Builder builder = new AlertDialog.Builder(host.get());
                  builder.setTitle(host.get().getString(R.string.notifications_disabled_title));
                  builder.setMessage(host.get().getString(R.string.notifications_disabled_message));
                  builder.setPositiveButton(host.get().getString(R.string.enable), (dialog, which) -> {
                    NotificationMuteHelper.setNotificationsEnabled(true);
                    NotificationMuteHelper.setGroupMuted(GroupUid, false);
                    host.get().runOnUiThread(() -> showMuteStatusDialog(host, groupName, null, islocalGroupMuted));
                  });
                  builder.setNegativeButton(android.R.string.cancel,  (dialog, which) -> dialog.dismiss());
                  builder.create().show();
                });

              } else {
                NotificationMuteHelper.setGroupMuted(GroupUid, islocalGroupMuted);
                if (host.get() != null) {
                  host.get().runOnUiThread(() -> showMuteStatusDialog(host, groupName, null, islocalGroupMuted));
                }
              }
            });
    service.shutdown();
  }

  /**
   * Follows the same flow as setGroupMutedWithPrompt for one post. The post uid is passed as the
   * toast's post name, so the post messages are used.
   */
  public static void setPostMutedWithPrompt(
          WeakReference<CaptainActivity> host, String GroupUid, String postUid, boolean islocalPostMuted) {
    final ExecutorService service =
            Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
    service.execute(
            () -> {
              if (host.get() != null && !host.get().isFinishing() && !islocalPostMuted && !areNotificationsEnabled()) {
                host.get().runOnUiThread(() -> {
                  AlertDialog.Builder builder = new AlertDialog.Builder(host.get());
                  builder.setTitle(host.get().getString(R.string.notifications_disabled_title));
                  builder.setMessage(host.get().getString(R.string.notifications_disabled_message));
                  builder.setPositiveButton(host.get().getString(R.string.enable), (dialog, which) -> {
                    NotificationMuteHelper.setNotificationsEnabled(true);
                    NotificationMuteHelper.setPostMuted(GroupUid, postUid, false);
                    host.get().runOnUiThread(() -> showMuteStatusDialog(host, null, postUid, islocalPostMuted));
                  });
                  builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss());
                  builder.create().show();
                });
              } else {
                NotificationMuteHelper.setPostMuted(GroupUid, postUid, islocalPostMuted);
                if (host.get() != null) {
                  host.get().runOnUiThread(() -> showMuteStatusDialog(host, null, postUid, islocalPostMuted));
                }
              }
            });
    service.shutdown();
  }
}
