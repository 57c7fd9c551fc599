/*
 * Shows one group row in the notification settings list: bind loads the avatar and name, records
 * the group, and reads its silenced state on a worker thread. The result is posted to the UI
 * thread and applied only if the holder still shows that group, because a recycled row may have
 * been rebound in the meantime. Tapping the row passes the toggle view's current enabled flag to
 * NotificationMuteHelper.setGroupMutedWithPrompt.
 */
package pt.captain.features.settings.notificationsettings;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pt.captain.CaptainActivity;
import pt.captain.binding.NotificationItemBinding;
import pt.captain.entities.Group;
import pt.captain.utils.extra.ImageLoader;
import pt.captain.utils.notifications.NotificationMuteHelper;

public class NotificationGroupViewHolder extends RecyclerView.ViewHolder {

    private final NotificationItemBinding binding;
    private final WeakReference<CaptainActivity> activityRef;
    /**
     * The last group passed to bind; updateMuteState compares against it by reference to drop
     * stale results.
     */
    private Group boundGroup;

    public NotificationGroupViewHolder(NotificationItemBinding binding, WeakReference<CaptainActivity> activityRef) {
        super(binding.getRoot());
        this.binding = binding;
        this.activityRef = activityRef;
    }

    private void updateMuteState(Group group) {
        boolean muted = NotificationMuteHelper.isGroupSilenced(group.getId());

        CaptainActivity activity = activityRef.get();
        // With the activity gone there is no UI thread to post to, so the result is dropped.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (boundGroup == group) {
                setToggleEnabled(muted);
            }
        });
    }

    private void toggleGroupNotifications(Group group, View view) {
        NotificationMuteHelper.setGroupMutedWithPrompt(
                activityRef, group.getId(), group.getName(), binding.groupNotifications.isEnabled()
        );
    }

    private void setToggleEnabled(boolean value) {
        // Inverted: a silenced group disables the toggle view, and an unsilenced one enables it.
        binding.groupNotifications.setEnabled(!value);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void bind(Group group) {

        ImageLoader.loadUrl(group.getAvatar(), binding.groupIcon);
        binding.groupName.setText(group.getName());
        boundGroup = group;

        ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        executor.execute(() -> updateMuteState(group));
        // Lets the pool's threads end once the task has run
        executor.shutdown();

        binding.getRoot().setOnClickListener(view -> toggleGroupNotifications(group, view));
    }
}
