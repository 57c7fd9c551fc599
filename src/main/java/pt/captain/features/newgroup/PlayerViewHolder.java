/*
 * Shows one player cell with the first word of the name and a placeholder circle. The avatar
 * follows after a short delay, loaded through a handler that the holder owns.
 */
package pt.captain.features.newgroup;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;

import pt.captain.CaptainActivity;
import pt.captain.android.R;
import pt.captain.binding.PlayerItemSmallBinding;
import pt.captain.entities.Player;
import pt.captain.utils.extra.ImageLoader;

public class PlayerViewHolder extends RecyclerView.ViewHolder {

    private final WeakReference<CaptainActivity> activityRef;
    private final PlayerItemSmallBinding binding;
    /**
     * Each holder has its own handler on the main looper, so bind can cancel this holder's pending
     * avatar load without touching other holders.
     */
    private final Handler avatarHandler = new Handler(Looper.getMainLooper());

    public PlayerViewHolder(final PlayerItemSmallBinding binding,
                            WeakReference<CaptainActivity> activityRef) {
        super(binding.getRootView());
        this.binding = binding;
        this.activityRef = activityRef;
    }

    private void loadAvatar(final Player player) {
        if (player.getAvatar() != null && player.getAvatar().length() > 0) {
            ImageLoader.loadUrl(player.getAvatar(), binding.playerIcon);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void bind(final Player player) {
        // A recycled holder may still have a load queued for its previous player; clearing it
        // stops that avatar from landing on the new one.
        avatarHandler.removeCallbacksAndMessages(null);
        binding.playerRemove.setVisibility(View.GONE);

        if (player != null) {
            String name = player.getNameString();
            // Keeps only the text before the first space, so "Big Captain" becomes "Big"; a name
            // without a space is shown whole.
            if (name.contains(" ")) {
                final int spaceIndex = name.indexOf(" ");
                name = name.substring(0, spaceIndex);
            }

            binding.playerName.setText(name);
            binding.playerIcon.setImageDrawable(
                    ContextCompat.getDrawable(binding.playerIcon.getContext(), R.drawable.player_circle_accent));


            // The placeholder is drawn first and the avatar follows after the medium animation
            // time; players without an avatar keep the placeholder.
            avatarHandler.postDelayed(
                    () -> loadAvatar(player),
                    activityRef.get().getResources()
                            .getInteger(android.R.integer.config_mediumAnimTime));
        }
    }


}
