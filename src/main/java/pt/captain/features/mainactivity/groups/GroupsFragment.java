/*
 * Shows the user's groups in a swipe-to-refresh list. On each resume, setupList wires the refresh
 * gesture and, once per fragment or per view, the adapter and the view-model observers.
 * GroupViewModel lists go to showGroups, which switches between the list and an empty message. A
 * change in LocalGroupStateViewModel forces every row to rebind. Pulling to refresh asks the
 * server for groups; the outcome arrives as an Otto ServiceResult, and onEvent only stops the
 * spinner and shows any failure message.
 */
package pt.captain.features.mainactivity.groups;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.color.MaterialColors;

import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.List;

import pt.captain.CaptainActivity;
import pt.captain.LifecycleTrackingFragment;
import pt.captain.android.R;
import pt.captain.binding.GroupsTabBinding;
import pt.captain.entities.Group;
import pt.captain.entities.event.ServiceResult;
import pt.captain.entities.viewmodels.GroupViewModel;
import pt.captain.entities.viewmodels.LocalGroupStateViewModel;
import pt.captain.utils.AppUtils;
import pt.captain.utils.api.CaptainRequests;

public class GroupsFragment extends LifecycleTrackingFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set in onCreateView, so it points at the current view's binding and is read by every other
     * method.
     */
    private GroupsTabBinding binding;
    private GroupsAdapter adapter;

    /**
     * The list contents are ignored. Any local state change triggers a full rebind, so each row's
     * bind recomputes its badge and background. Before the adapter exists, the call does nothing.
     */
    private void notifyAdapter(List<?> groups) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void showGroups(List<Group> groups) {
        // A non-empty list goes to the adapter for diffing. An empty one hides the list and shows
        // the message centred at the bottom, while the adapter keeps its previous list.
        if(groups.size() > 0) {

            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.emptyView.setVisibility(View.GONE);
            adapter.submitList(groups);
        } else {
            binding.emptyView.setText(getString(R.string.empty_groups));
            binding.emptyView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            binding.recyclerView.setVisibility(View.GONE);
            binding.emptyView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * This runs on every resume. The adapter and the local state observer are built only once per
     * fragment instance, and the list is wired to each new view only once, so repeated resumes
     * never add duplicate observers.
     */
    private void setupList() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            binding.swipeRefresh.setOnRefreshListener(this);
            // The refresh spinner takes the theme's colorPrimary.
            binding.swipeRefresh.setColorSchemeColors(MaterialColors.getColor(getContext(), com.karumi.dexter.R.attr.colorPrimary, null));

            if (adapter == null) {
                LocalGroupStateViewModel localGroupStateViewModel = new ViewModelProvider(this).get(LocalGroupStateViewModel.class);
                // Tied to the fragment's own lifecycle, matching the adapter, which is also built
                // once per fragment instance.
                localGroupStateViewModel.getStates().observe(this, s -> {
                    notifyAdapter(s);
                });

                adapter = new GroupsAdapter(new WeakReference<>((CaptainActivity) getActivity()));
            }

            // A newly inflated view has no adapter, so this block runs once per view. It attaches
            // the groups observer to that view's lifecycle, and the observer is removed when the
            // view is destroyed.
            if (binding.recyclerView.getAdapter() == null) {
                GroupViewModel viewModel = new ViewModelProvider(this).get(GroupViewModel.class);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                binding.recyclerView.setLayoutManager(linearLayoutManager);

                viewModel.getGroups().observe(getViewLifecycleOwner(), n -> {
                    showGroups(n);
                });

                binding.recyclerView.setHasFixedSize(true);
                binding.recyclerView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Nothing is returned here; the request's outcome reaches onEvent under the code
        // "GetGroups".
        CaptainRequests.getGroups(new WeakReference<>((CaptainActivity) getActivity()));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = GroupsTabBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Subscribe
    public void onEvent(ServiceResult event) {
        // Events may arrive while the activity is gone or finishing, so they are ignored then.
        // Codes are matched by exact string.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (event.getCode().equals("GetGroups")) {
                // The spinner stops on both success and failure; only a failure adds the snackbar
                // with the event's message.
                binding.swipeRefresh.setRefreshing(false);

                if (!event.isSuccess() && getActivity() != null && !getActivity().isFinishing()) {
                    AppUtils.displaySnackbar(binding.getRoot(), new WeakReference<>((CaptainActivity) getActivity()), event.getMessage());
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setupList();
    }
}
