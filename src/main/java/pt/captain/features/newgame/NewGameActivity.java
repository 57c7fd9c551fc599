/*
 * Lists the groups from a GroupViewModel so the user can pick one for a new game, with a button
 * that leaves for group creation instead. onCreate inflates the layout and reads the optional
 * Group extra. onResume calls setupGroupList, and the model's updates flow into showGroups, which
 * switches between the list and the empty view. Going up reopens the group named by that extra, if
 * there is one, and then finishes.
 */
package pt.captain.features.newgame;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import pt.captain.CaptainActivity;
import pt.captain.binding.NewGameBinding;
import pt.captain.entities.Group;
import pt.captain.entities.viewmodels.GroupViewModel;

public class NewGameActivity extends CaptainActivity {

    private NewGameBinding binding;
    private ArrayList<Group> groups = new ArrayList<>();
    private GroupAdapter adapter;
    private String groupId;


    /**
     * Starts the new-group flow and finishes this screen, so it is not on the back stack
     * afterwards.
     */
    private void onStartClicked(View view) {
        getApp().openNewGroup(this);
        finish();
    }


    private void showGroups(final List<Group> groups) {
        if (groups.size() > 0) {
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.emptyView.setVisibility(View.GONE);
            adapter.submitList(groups);
        } else {
            binding.recyclerView.setVisibility(View.GONE);
            binding.emptyView.setVisibility(View.VISIBLE);

        }
    }

    private void setupGroupList() {
        if (!isFinishing()) {
            // onResume runs many times, but the null adapter check creates the adapter, layout
            // manager and observer only once per activity instance.
            if (adapter == null) {
                final GroupViewModel model = new ViewModelProvider(this).get(GroupViewModel.class);
                adapter = new GroupAdapter(new WeakReference<>(this));
                final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                binding.recyclerView.setLayoutManager(layoutManager);

                // With the activity as lifecycle owner, updates stop once the activity is
                // destroyed.
                model.getGroups().observe(this, newGroups -> showGroups(newGroups));
                binding.recyclerView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = NewGameBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootView());
        groupId = getIntent().getStringExtra("Group");

        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        binding.actionNewGroup.setOnClickListener(view -> onStartClicked(view));
    }

    @Override
    public void onResume() {
        super.onResume();
        setupGroupList();
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // groupId comes from the Group intent extra; without it, up only finishes.
            if (groupId != null) {
                getApp().openGroup(this, groupId);
            }
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
