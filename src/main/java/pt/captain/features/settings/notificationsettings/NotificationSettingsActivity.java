/*
 * Runs the notification settings screen: a master switch for all notifications plus a list of
 * groups whose rows show and toggle per-group muting. onCreate wires the layout, observes the
 * LocalGroupStateViewModel states and sets the master switch listener. onResume builds the group
 * list; the adapter null check stops later resumes from repeating that work. Whenever group states
 * change or the master switch flips, every row is rebound through notifyDataSetChanged so each one
 * re-reads its muted state.
 */
package pt.captain.features.settings.notificationsettings;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.lang.ref.WeakReference;
import java.util.List;

import pt.captain.CaptainActivity;
import pt.captain.android.R;
import pt.captain.binding.NotificationsBinding;
import pt.captain.entities.Group;
import pt.captain.entities.viewmodels.GroupViewModel;
import pt.captain.entities.viewmodels.LocalGroupStateViewModel;
import pt.captain.utils.notifications.NotificationMuteHelper;

public class NotificationSettingsActivity extends CaptainActivity {

    private NotificationsBinding binding;
    private NotificationGroupAdapter adapter;

    /**
     * The list contents are ignored and only signal a refresh of the rows and master switch from
     * NotificationMuteHelper; adapter can still be null if states arrive before the first
     * onResume.
     */
    private void onPreferencesChanged(List<?> preferences) {

        if (adapter != null)
            adapter.notifyDataSetChanged();

        // If the value differs, setChecked fires onMasterToggleChanged, which writes the value
        // just read back through setNotificationsEnabled and rebinds the rows.
        binding.actionNotificationsGeneral.setChecked(NotificationMuteHelper.areNotificationsEnabled());
    }

    private void onMasterToggleChanged(CompoundButton buttonView, boolean isChecked) {

        // Stores the new state, then rebinds all rows.
        NotificationMuteHelper.setNotificationsEnabled(isChecked);

        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = NotificationsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootView());

        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        LocalGroupStateViewModel localGroupStateViewModel = new ViewModelProvider(NotificationSettingsActivity.this)
                .get(LocalGroupStateViewModel.class);
        localGroupStateViewModel.getStates().observe(this, this::onPreferencesChanged);

        binding.actionNotificationsGeneral.setOnCheckedChangeListener(this::onMasterToggleChanged);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setupGroupList();
    }

    private void showGroups(List<Group> groups) {
        // An empty list shows the placeholder text instead and hides the RecyclerView; the adapter
        // keeps its previous list, unseen.
        if (groups.size() > 0) {
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.emptyView.setVisibility(View.GONE);
            adapter.submitList(groups);
        } else {
            binding.emptyView.setText(getString(R.string.empty_notification_groups));
            binding.recyclerView.setVisibility(View.GONE);
            binding.emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void setupGroupList() {

        // Get view model
        if (adapter == null) {
            // This block runs only on the first onResume; the observer stays attached for the
            // activity's lifetime, so later resumes reuse it.
            GroupViewModel groupViewModel = new ViewModelProvider(this).get(GroupViewModel.class);

            // Created before observe is called, because an already held group list can be
            // delivered straight away to showGroups, which calls adapter.submitList.
            adapter = new NotificationGroupAdapter(new WeakReference<>(this));

            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            binding.recyclerView.setLayoutManager(layoutManager);
            groupViewModel.getGroups().observe(this, (List<Group> groups) -> showGroups(groups));
            binding.recyclerView.setAdapter(adapter);
        }
    }
}
