/*
 * Wires the header row of the player picker, which has a find-friends action and an add-custom
 * action, and picks its labels by guest mode. The click handlers cast the referenced activity to
 * PlayerPickActivity and call showFriendsSearch or showCustomPlayerDialog on it, so the holder
 * needs that activity type and needs it to still be alive. bind() reads strings through the same
 * reference and must run before either click can reach those handlers.
 */
package pt.captain.features.playerpick;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

import pt.captain.CaptainActivity;
import pt.captain.android.R;
import pt.captain.binding.PlayerPickHeaderAdapterBinding;

public class AddCustomViewHolder extends RecyclerView.ViewHolder
{
    private final WeakReference<CaptainActivity> activityRef;
    private final PlayerPickHeaderAdapterBinding binding;
    private final boolean isGuest;

    public AddCustomViewHolder(PlayerPickHeaderAdapterBinding binding, WeakReference<CaptainActivity> activityRef, final boolean isGuest)
    {
        super(binding.getRootView());

        this.activityRef = activityRef;
        this.binding = binding;
        this.isGuest = isGuest;
    }

    private void onFriendsClicked(View v)
    {
        ((PlayerPickActivity) activityRef.get()).showFriendsSearch();
    }

    private void onCustomPlayerClicked(View v)
    {
        ((PlayerPickActivity) activityRef.get()).showCustomPlayerDialog();
    }

    public void bind()
    {
        binding.findFriends.setOnClickListener(this::onFriendsClicked);

        // In guest mode only the guest label is shown and the detail line is removed from the
        // layout. Otherwise the detail line is made visible again, which matters because holders
        // may be rebound.
        if (isGuest)
        {
            binding.addCustom.setText(activityRef
                                          .get()
                                          .getString(R.string.add_custom_guest));
            binding.addCustomDetail.setVisibility(View.GONE);
        }
        else
        {
            binding.addCustom.setText(activityRef
                                          .get()
                                          .getString(R.string.add_custom));
            binding.addCustomDetail.setVisibility(View.VISIBLE);
            binding.addCustomDetail.setText(activityRef
                                                .get()
                                                .getString(R.string.add_custom_detail));
        }

        binding.addPhone.setOnClickListener(this::onCustomPlayerClicked);
    }
}
