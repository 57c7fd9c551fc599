/*
 * Shows previous games in a pull-to-refresh list fed by a GameListViewModel. onCreateView inflates
 * the binding. onResume then wires the refresh listener and spinner color and calls setupList,
 * which attaches the adapter and observes the model's games; showGames renders them or shows the
 * empty message instead. A swipe calls onRefresh, which asks CaptainRequests for previous games,
 * and the spinner stays on until onEvent sees a ServiceResult whose code is GetPreviousGames.
 */
package pt.captain.features.mainactivity.previousgames;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.List;

import pt.captain.CaptainActivity;
import pt.captain.LifecycleTrackingFragment;
import pt.captain.android.R;
import pt.captain.binding.TabGamesBinding;
import pt.captain.entities.viewmodels.GameListViewModel;
import pt.captain.entities.event.ServiceResult;
import pt.captain.utils.adapters.GameListAdapter;
import pt.captain.utils.api.CaptainRequests;

public class PreviousGamesFragment extends LifecycleTrackingFragment implements SwipeRefreshLayout.OnRefreshListener {

    private TabGamesBinding binding;
    private GameListAdapter adapter;

    /**
     * Run after each new list is submitted, so the view starts at the first game instead of
     * keeping an old scroll offset.
     */
    private void scrollToTop() {
        binding.recyclerView.scrollToPosition(0);
    }

    /**
     * The observer is tied to the fragment's view lifecycle.
     * isAdded guards the getResources and getString calls below. An empty list swaps the list for
     * the empty view.
     */
    private void showGames(final List games) {
        if (isAdded() && games.size() > 0) {
            adapter.submitList(games);
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.emptyView.setVisibility(View.GONE);
            // The scroll is posted with the short animation delay rather than run at once, which
            // gives the submitted list time to be applied before jumping to position 0.
            new Handler(Looper.getMainLooper()).postDelayed(() -> scrollToTop(),
                    getResources().getInteger(android.R.integer.config_shortAnimTime));
        } else if (isAdded()) {
            binding.emptyView.setText(getString(R.string.empty_profile_games));
            binding.recyclerView.setVisibility(View.GONE);
            binding.emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on every resume. The adapter null check makes sure the adapter, layout manager and
     * observer are attached only once per fragment view.
     */
    private void setupList() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (binding.recyclerView.getAdapter() == null) {
                // ViewModelProvider(this) scopes the model to the fragment, so the same model and
                // its games come back when the view is rebuilt.
                final GameListViewModel model = new ViewModelProvider(this).get(GameListViewModel.class);
                // The adapter field outlives the view. A rebuilt view has no adapter on its
                // RecyclerView, so this block runs again, but the existing adapter is reused
                // rather than replaced.
                if (adapter == null) {
                    adapter = new GameListAdapter(new WeakReference<>((CaptainActivity) getActivity()), null);
                }

                final LinearLayoutManager layoutManager = new LinearLayoutManager(binding.recyclerView.getContext());

                // The fragment's view is the lifecycle owner, so updates stop when the view is
                // destroyed.
                model.getGames().observe(getViewLifecycleOwner(), games -> showGames(games));

                if (isAdded()) {
                    binding.recyclerView.setHasFixedSize(true);
                    binding.recyclerView.setLayoutManager(layoutManager);
                    binding.recyclerView.setAdapter(adapter);
                }
            }
        }
    }


    @Override
    public void onRefresh() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // This only starts the request; the refresh spinner is cleared later in onEvent, not
            // here.
            CaptainRequests.getPreviousGames(new WeakReference<>((CaptainActivity) getActivity()),
                    "15");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = TabGamesBinding.inflate(inflater, container, false);

        return binding.getRootView();
    }

    @Subscribe
    public void onEvent(final ServiceResult serviceResult) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Other ServiceResult codes are ignored, so only the previous-games result ends the
            // refresh animation.
            if (serviceResult.getCode().equals("GetPreviousGames")) {
                binding.swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // binding must already exist from onCreateView, because onResume dereferences it directly.
        binding.swipeRefreshLayout.setOnRefreshListener(this);
        binding.swipeRefreshLayout.setColorSchemeColors(com.google.android.material.color.MaterialColors.getColor(getContext(), R.attr.colorPrimary, null));

        setupList();
    }

}
