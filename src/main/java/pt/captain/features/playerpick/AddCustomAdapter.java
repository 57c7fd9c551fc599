/*
 * Feeds a single header row to the picker's RecyclerView, building each row's view from the header
 * layout and handing the activity reference and guest flag to an AddCustomViewHolder, whose bind()
 * sets the row up.
 */
package pt.captain.features.playerpick;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

import pt.captain.CaptainActivity;
import pt.captain.binding.PlayerPickHeaderAdapterBinding;

public class AddCustomAdapter extends RecyclerView.Adapter<AddCustomViewHolder>
{
    private final WeakReference<CaptainActivity> activityRef;
    private final boolean isGuest;

    public AddCustomAdapter(WeakReference<CaptainActivity> activityRef, boolean isGuest)
    {
        this.activityRef = activityRef;
        this.isGuest = isGuest;
    }

    @Override
    public void onBindViewHolder(AddCustomViewHolder holder, int position)
    {
        holder.bind();
    }

    @Override
    public AddCustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        PlayerPickHeaderAdapterBinding binding = PlayerPickHeaderAdapterBinding.inflate(
            LayoutInflater.from(parent.getContext()),
            parent,
            false
        );

        return new AddCustomViewHolder(
            binding,
            activityRef,
            isGuest
        );
    }

    @Override
    public int getItemCount()
    {
        // The count is fixed at one, so when this adapter comes first in a ConcatAdapter the
        // header sits above the paged player rows.
        return 1;
    }
}
