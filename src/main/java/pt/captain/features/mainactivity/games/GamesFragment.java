/*
 * Shows the games tab: a RecyclerView whose ConcatAdapter joins four section adapters (today, this
 * week, next week, later), each fed by its own LiveData list from GameViewModel. A game-count
 * observer switches between the list and an empty view, and the empty message appears only after a
 * successful GetGames result has set gamesLoaded. Pull to refresh requests the games again, and
 * ServiceResult events stop the spinner and show a snackbar on failure. onResume calls
 * setupGamesList, which builds the list only once for each view.
 */
package pt.captain.features.mainactivity.games;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import pt.captain.CaptainActivity;
import pt.captain.LifecycleTrackingFragment;
import pt.captain.android.R;
import pt.captain.binding.GamesTabBinding;
import pt.captain.entities.event.ServiceResult;
import pt.captain.entities.viewmodels.GameViewModel;
import pt.captain.utils.AppUtils;
import pt.captain.utils.adapters.GameListAdapter;
import pt.captain.utils.api.CaptainRequests;

public class GamesFragment extends LifecycleTrackingFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set in onCreateView; onResume and the observers rely on it being present.
     */
    private GamesTabBinding binding;
    /**
     * Stays false until the first successful GetGames result, so an empty count before then never
     * shows the empty message.
     */
    private boolean gamesLoaded = false;
    /**
     * Last count from the view model, reused when a GetGames success arrives to redraw the empty
     * or list state.
     */
    private int gameCount = 0;

    private ConcatAdapter concatAdapter;
    /**
     * The section adapters outlive the view and are made only when null, so a recreated view
     * reuses them.
     */
    private GameListAdapter todayAdapter;
    private GameListAdapter thisWeekAdapter;
    private GameListAdapter nextWeekAdapter;
    private GameListAdapter laterAdapter;

    /**
     * An empty list is submitted as is, so the section is cleared. A null is put at index 0 ahead
     * of the games, in a copy of the list received from the observer.
     */
    private void submitToday(List list) {
        // Example: two games reach the adapter as three items, with null first; the list the
        // observer received is left unchanged.
        if (list.size() > 0) {
            list = new ArrayList(list);
            list.add(0, null);
        }
        todayAdapter.submitList(list);
    }

    private void submitThisWeek(List list) {
        // Same rule as submitToday, for the this-week section.
        if (list.size() > 0) {
            list = new ArrayList(list);
            list.add(0, null);
        }
        thisWeekAdapter.submitList(list);
    }

    private void submitNextWeek(List list) {
        // Same rule as submitToday, for the next-week section.
        if (list.size() > 0) {
            list = new ArrayList(list);
            list.add(0, null);
        }
        nextWeekAdapter.submitList(list);
    }

    private void submitLater(List list) {
        // Same rule as submitToday, for the later section.
        if (list.size() > 0) {
            list = new ArrayList(list);
            list.add(0, null);
        }
        laterAdapter.submitList(list);
    }

    /**
     * Builds the list once per view: the adapter is set at the end, and later calls from onResume
     * do nothing. Observers use the view's lifecycle owner, so they are removed when the view is
     * destroyed.
     */
    private void setupGamesList() {
        // Having an adapter is the marker that this view's list is already built.
        if (getActivity() != null && (!getActivity().isFinishing() && binding.gamesRecyclerView.getAdapter() == null)) {
            // Scoped to the fragment, not its view, so the same view model serves a recreated
            // view.
            final GameViewModel viewModel = new ViewModelProvider(this).get(GameViewModel.class);
            LinearLayoutManager manager = new LinearLayoutManager(binding.gamesRecyclerView.getContext());
            binding.gamesRecyclerView.setLayoutManager(manager);

            viewModel.getGameCount().observe(getViewLifecycleOwner(), count -> onGameCountChanged(count));
            // Each section adapter is created only once; observers are added once per view, so a
            // second pass does not add duplicate observers.
            if (todayAdapter == null) {
                todayAdapter =
                        new GameListAdapter(
                                new WeakReference<>((CaptainActivity) getActivity()),
                                getString(R.string.today));
            }
            viewModel.getTodayGames().observe(getViewLifecycleOwner(), list -> submitToday(list));
            if (thisWeekAdapter == null) {
                thisWeekAdapter =
                        new GameListAdapter(
                                new WeakReference<>((CaptainActivity) getActivity()),
                                getString(R.string.this_week));
            }
            viewModel.getThisWeekGames().observe(getViewLifecycleOwner(), list -> submitThisWeek(list));
            if (nextWeekAdapter == null) {
                nextWeekAdapter =
                        new GameListAdapter(
                                new WeakReference<>((CaptainActivity) getActivity()),
                                getString(R.string.next_week));
            }
            viewModel.getNextWeekGames().observe(getViewLifecycleOwner(), list -> submitNextWeek(list));
            if (laterAdapter == null) {
                laterAdapter =
                        new GameListAdapter(
                                new WeakReference<>((CaptainActivity) getActivity()),
                                getString(R.string.later));
            }
            viewModel.getLaterGames().observe(getViewLifecycleOwner(), list -> submitLater(list));

            ConcatAdapter.Config.Builder builder =
                    new ConcatAdapter.Config.Builder();
            // Keep each section's view types separate
            builder.setIsolateViewTypes(true);
            ConcatAdapter.Config config = builder.build();
            // Sections are listed top to bottom in this order.
            concatAdapter = new ConcatAdapter(config, todayAdapter, thisWeekAdapter, nextWeekAdapter, laterAdapter);
            binding.gamesRecyclerView.setHasFixedSize(true);
            binding.gamesRecyclerView.setAdapter(concatAdapter);
        }
    }

    /**
     * A count of 0 before any games have loaded changes no visibility, so the layout's initial
     * state stays.
     */
    private void onGameCountChanged(int count) {
        this.setGameCount(count);
        if (count > 0) {
            binding.gamesRecyclerView.setVisibility(View.VISIBLE);
            binding.emptyView.setVisibility(View.GONE);
        } else if (gamesLoaded) {
            // With games loaded and none left, the list hides and the empty text shows, centred
            // horizontally and placed at the bottom.
            binding.emptyView.setText(getString(R.string.empty_games));
            binding.emptyView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            binding.gamesRecyclerView.setVisibility(View.GONE);
            binding.emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        // The reply comes back as a GetGames ServiceResult, which stops the refresh spinner.
        CaptainRequests.getGames(new WeakReference<>((CaptainActivity) getActivity()));
    }

    public int getGameCount() {
        return gameCount;
    }

    public void setGameCount(int gameCount) {
        this.gameCount = gameCount;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = GamesTabBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Subscribe
    public void onEvent(ServiceResult event) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // The spinner stops for every result code, not only games.
            binding.swipeRefresh.setRefreshing(false);
            if (event.getCode().equals("GetGames")) {
                if (event.isSuccess()) {
                    gamesLoaded = true;
                    // Re-applies the stored count now that gamesLoaded is true, so an empty result
                    // can show its message.
                    onGameCountChanged(getGameCount());
                } else if (!event.isSuccess() && !getActivity().isFinishing()) {
                    AppUtils.displaySnackbar(
                            binding.getRoot(),
                            new WeakReference<>((CaptainActivity) getActivity()),
                            event.getMessage());
                }
            } else if (event.getCode().equals("GetPreviousGames")) {
                // Only failures of the previous-games request are reported; successes need no
                // action here.
                if (!event.isSuccess() && !getActivity().isFinishing()) {
                    AppUtils.displaySnackbar(
                            binding.getRoot(),
                            new WeakReference<>((CaptainActivity) getActivity()),
                            event.getMessage());
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listener and colours are set again on each resume. The list is then set up, which only
        // builds it on the first call for each view.
        binding.swipeRefresh.setOnRefreshListener(this);
        // The spinner colour is taken from the theme's colorPrimary attribute.
        binding.swipeRefresh.setColorSchemeColors(com.google.android.material.color.MaterialColors.getColor(getContext(), com.karumi.dexter.R.attr.colorPrimary, null));
        setupGamesList();
    }
}
