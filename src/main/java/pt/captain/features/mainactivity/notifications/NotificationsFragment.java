/*
 * Shows notifications as a paged, swipe-to-refresh list. setupList builds the adapter and the
 * view-model observer once per view, and updateNotifications switches between the list and an
 * empty message. On a refresh, if the host reports unread notifications, they are first marked
 * read while a fetch starts at once. A successful mark-read event triggers a second fetch. Server
 * outcomes arrive through onEvent as Otto ServiceResult events, which stop the spinner or show
 * failures.
 */
package pt.captain.features.mainactivity.notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.color.MaterialColors;

import androidx.paging.PagedList;

import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;

import pt.captain.CaptainActivity;
import pt.captain.LifecycleTrackingFragment;
import pt.captain.android.R;
import pt.captain.binding.NotificationsTabBinding;
import pt.captain.entities.Notification;
import pt.captain.entities.event.ServiceResult;
import pt.captain.entities.viewmodels.NotificationViewModel;
import pt.captain.features.mainactivity.MainActivity;
import pt.captain.utils.AppUtils;
import pt.captain.utils.api.CaptainRequests;

public class NotificationsFragment extends LifecycleTrackingFragment implements SwipeRefreshLayout.OnRefreshListener {

    private NotificationsTabBinding binding;
    /**
     * Recreated inside setupList with each new view, unlike the groups tab, which keeps one
     * adapter per fragment.
     */
    private NotificationsAdapter adapter;

    private void updateNotifications(LinearLayoutManager rvLayoutManager, PagedList<Notification> notifications) {
        // A non-empty list scrolls back to position 0 before it is submitted. An empty one shows
        // the empty message and leaves the adapter's previous list in place.
        if(notifications.size() > 0) {
            rvLayoutManager.scrollToPosition(0);

            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.emptyView.setVisibility(View.GONE);
            adapter.submitList(notifications);
        } else {
            binding.emptyView.setText(getString(R.string.empty_notifications));
            binding.recyclerView.setVisibility(View.GONE);
            binding.emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The RecyclerView adapter check keeps the observer and adapter to a single set per fragment view,
     * even though this runs on every resume.
     */
    private void setupList() {
        if (getActivity() != null && !getActivity().isFinishing()) {

            // Only a freshly inflated view lacks an adapter, so repeated resumes on the same view
            // skip this block.
            if (binding.recyclerView.getAdapter() == null) {
                NotificationViewModel viewModel = new ViewModelProvider(this).get(NotificationViewModel.class);
                adapter = new NotificationsAdapter(new WeakReference<>((CaptainActivity) getActivity()));
                // The observer lambda captures this layout manager, so each update scrolls the
                // same manager that is attached to the list below.
                LinearLayoutManager rvLayoutManager = new LinearLayoutManager(binding.recyclerView.getContext());

                viewModel.getNotifications().observe(getViewLifecycleOwner(), s -> {
                    updateNotifications(rvLayoutManager, s);
                });

                binding.recyclerView.setHasFixedSize(true);
                binding.recyclerView.setLayoutManager(rvLayoutManager);
                binding.recyclerView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onRefresh() {
        // The host must be a MainActivity. With a count of 0, only the fetch below runs. With a
        // positive count, the mark-all-read request is sent as well, and its success triggers
        // another fetch in onEvent.
        if(((MainActivity) getActivity()).getNotificationCount() > 0) {
            CaptainRequests.markAllReadNotifications(new WeakReference<>((MainActivity) getActivity()));
        }

        if (!isDetached()) {
            // The fetch outcome returns to onEvent under the code "GetNotifications".
            CaptainRequests.getNotifications(new WeakReference<>((CaptainActivity) getActivity()));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = NotificationsTabBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Handles two codes. "GetNotifications" stops the spinner and reports any failure.
     * "MarkAllReadNotifications" refetches on success or reports failure. Any other code is
     * ignored.
     */
    @Subscribe
    public void onEvent(ServiceResult event) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (event.getCode().equals("GetNotifications")) {
                binding.swipeRefresh.setRefreshing(false);

                if (!event.isSuccess() && getActivity() != null && !getActivity().isFinishing()) {
                    AppUtils.displaySnackbar(binding.getRoot(),
                            new WeakReference<>((CaptainActivity) getActivity()), event.getMessage());
                }
            } else if(event.getCode().equals("MarkAllReadNotifications")) {
                // A detached fragment neither refetches nor shows a message for the mark-read
                // outcome.
                if (!isDetached()) {
                    if(event.isSuccess()) {
                        CaptainRequests.getNotifications(new WeakReference<>((CaptainActivity) getActivity()));
                    } else {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            AppUtils.displaySnackbar(binding.getRoot(),
                                    new WeakReference<>((CaptainActivity) getActivity()), event.getMessage());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh listener and spinner colour are set here on every resume, outside
        // setupList's once-per-view block, so each new view gets them too.
        binding.swipeRefresh.setOnRefreshListener(this);
        binding.swipeRefresh.setColorSchemeColors(MaterialColors.getColor(getContext(), com.karumi.dexter.R.attr.colorPrimary, null));
        setupList();
    }
}
