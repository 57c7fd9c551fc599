/*
 * Shows the contacts-based friend list with pull-to-refresh, or an empty view with an action
 * button. On resume it checks contacts permission. With permission granted, a single background
 * thread reads players and groups from the app repository, drops the current user, sorts by
 * descending id, stores the list in loadedPlayers and posts a TokenHolder tagged with this class's
 * name. The TokenHolder handler then builds or updates the adapter from that list. Pull-to-refresh
 * posts a SyncContacts request, and a successful SyncContacts result starts a reload.
 */
package pt.captain.features.mainactivity.profile.friends;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pt.captain.CaptainActivity;
import pt.captain.CaptainApp;
import pt.captain.LifecycleTrackingFragment;
import pt.captain.android.R;
import pt.captain.binding.FriendsTabBinding;
import pt.captain.entities.Group;
import pt.captain.entities.Player;
import pt.captain.entities.event.NameParts;
import pt.captain.entities.event.ServiceResult;
import pt.captain.entities.event.TokenHolder;
import pt.captain.utils.extra.ContactsSync;
import pt.captain.utils.AppUtils;

public class FriendsFragment extends LifecycleTrackingFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Written by the background load and read by the TokenHolder handler; volatile makes the
     * finished list visible across those threads.
     */
    private volatile List<Player> loadedPlayers;
    /**
     * One worker thread runs loads and syncs in the order they are submitted; it is shut down in
     * onDestroy, after which new work is skipped.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private List<Player> players;
    private List<Group> groups;
    private String userId;
    private FriendsAdapter adapter;
    private FriendsTabBinding binding;
    /**
     * Set on each resume; when false, loadFriends skips reading players from the repository.
     */
    private boolean isPermissionGranted;

    /**
     * Runs on the executor thread. Players are read only with permission, and groups whenever the
     * activity is live. The exclude-and-sort step then uses whatever the players field holds,
     * including a list from an earlier load.
     */
    private void loadFriends() {
        if (getActivity() != null && !getActivity().isFinishing() && getActivity().getApplication() != null && isPermissionGranted) {
            players = ((CaptainApp) getActivity().getApplication()).getRepository().getPlayers();
        }

        if (getActivity() != null && !getActivity().isFinishing() && getActivity().getApplication() != null) {
            groups = ((CaptainApp) getActivity().getApplication()).getRepository().getGroups();
        }

        final List<Player> result = ((CaptainApp) getActivity().getApplication()).getContactsManager().excludePlayerWithId(players, userId);
        Collections.sort(result, new Player.IdDescendingComparator());
        loadedPlayers = result;

        // The class-name token lets the handler ignore TokenHolder events meant for other screens.
        CaptainApp.getAppReference().get().getEventBus().post(new TokenHolder(FriendsFragment.class.toString()));
    }

    /**
     * Without contacts permission the refresh spinner stops at once. With it, a SyncContacts
     * request is posted, and the spinner stops when any ServiceResult arrives.
     */
    private void syncContacts() {
        if (ContactsSync.hasContactsPermission(new WeakReference<>((CaptainActivity) getActivity()))) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                final CaptainApp app = (CaptainApp) getActivity().getApplication();
                app.getEventBus().post(new NameParts("SyncContacts", null, null, null));
            }
        } else {
            binding.swipeRefreshLayout.setRefreshing(false);
        }

    }

    private void onPermissionButtonClick(final View view) {
        if (getActivity() != null) {
            // The button's role is read from the empty-view text: after an empty list it shares
            // the app link, otherwise it retries the contacts permission request.
            if (getActivity() != null && !getActivity().isFinishing() && binding.emptyViewText.getText().toString().equals(getActivity().getString(R.string.empty_profile_friends))) {
                AppUtils.shareAppLink(getActivity());
            } else {
                if (getActivity() != null && !getActivity().isFinishing() && getActivity().getApplication() != null) {
                    final CaptainApp app = (CaptainApp) getActivity().getApplication();
                    app.getContactsManager().retryContactsPermission(new WeakReference<>((CaptainActivity) getActivity()) ,getView(), true);
                }
            }
        }
    }

    private void startLoadingFriends() {
        if (!executor.isShutdown()) {
            executor.execute(this::loadFriends);
        }
    }

    @Override
    public void onRefresh() {
        if (!executor.isShutdown()) {
            executor.execute(this::syncContacts);
        }
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        binding = FriendsTabBinding.inflate(inflater, container, false);
        return binding.getRootView();
    }

    @com.squareup.otto.Subscribe
    public void onEvent(final ServiceResult event) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Any ServiceResult stops the refresh spinner, whatever its code.
            binding.swipeRefreshLayout.setRefreshing(false);

            if (event.getCode().equals("SyncContacts")) {
                if (event.isSuccess()) {
                    startLoadingFriends();
                }
            } else if (event.getCode().equals("AddPlayers")) {
                if (event.isSuccess()) {
                    CaptainApp.getAppReference().get().getEventBus().post(new NameParts("AddPlayers", null, null, null));
                }
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isPermissionGranted = ContactsSync.hasContactsPermission(new WeakReference<>((CaptainActivity) getActivity()));
        // Read before the load is queued, because loadFriends excludes this id from the list.
        userId = ((CaptainApp) getActivity().getApplication()).getCurrentPlayer().getId();

        binding.swipeRefreshLayout.setOnRefreshListener(this);
        binding.swipeRefreshLayout.setColorSchemeColors(
                com.google.android.material.color.MaterialColors.getColor(
                        getContext(),
                        com.karumi.dexter.R.attr.colorPrimary,
                        null
                )
        );

        binding.actionButton.setOnClickListener(this::onPermissionButtonClick);

        // Without permission the list is hidden and the button offers to grant it;
        // onPermissionButtonClick tells this state apart from the empty-list state by the
        // empty-view text.
        if (isPermissionGranted) {
            startLoadingFriends();
        } else {
            binding.swipeRefreshLayout.setVisibility(View.GONE);
            binding.emptyView.setVisibility(View.VISIBLE);
            binding.emptyViewText.setText(getString(R.string.no_contact_permission));
            binding.actionButton.setText(getString(R.string.give_permission));
            binding.actionButton.setVisibility(View.VISIBLE);
        }
    }

    @com.squareup.otto.Subscribe
    public void onEvent(final TokenHolder tokenHolder) {
        if (tokenHolder.getToken().equals(FriendsFragment.class.toString()) && getActivity() != null && !getActivity().isFinishing()) {
            if (loadedPlayers != null && loadedPlayers.size() > 0) {
                binding.swipeRefreshLayout.setVisibility(View.VISIBLE);
                binding.recyclerView.setHasFixedSize(true);
                binding.emptyView.setVisibility(View.GONE);

                // The layout manager and adapter are created once; later loads go through
                // updateFriends. Copies of loadedPlayers are passed so a later load doesn't change
                // the list the adapter holds.
                if (adapter == null) {
                    final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                    binding.recyclerView.setLayoutManager(linearLayoutManager);
                    adapter = new FriendsAdapter(new WeakReference<>((CaptainActivity) getActivity()), new ArrayList<>(loadedPlayers), groups);

                    // When items are inserted at position 0, the list scrolls back to the top so
                    // they are visible.
                    adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                        @Override
                        public void onItemRangeInserted(final int positionStart, final int itemCount) {
                            if (positionStart == 0) {
                                binding.recyclerView.scrollToPosition(0);
                            }
                        }
                    });

                    binding.recyclerView.setAdapter(adapter);
                } else {
                    adapter.updateFriends(new ArrayList<>(loadedPlayers), groups);
                }
            } else {
                // A null or empty result shows the share-app prompt; the button's visibility is
                // not changed here.
                binding.swipeRefreshLayout.setVisibility(View.GONE);
                binding.emptyView.setVisibility(View.VISIBLE);
                binding.emptyViewText.setText(getString(R.string.empty_profile_friends));
                binding.actionButton.setText(getString(R.string.share_app));
            }
        }
    }
}
