/*
 * Lets the user pick players for a group, guests for a game, or the members of a new group, from a
 * paged contact-based list under a one-row header. Selection changes travel as EntityFlag events
 * on the app bus: the custom-player dialog posts additions and the chips post removals, and the
 * EntityFlag handler updates selectedPersons, the row states, the chip bar and the done button
 * together. The done button sends the selection to the server, or opens NewGroupActivity when
 * neither group nor game was passed. ServiceResult handlers finish the activity on success, and a
 * PlayerList event hands contact results to the contacts manager off the main thread.
 */
package pt.captain.features.playerpick;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.core.view.MenuItemCompat;
import androidx.paging.PagedList;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import pt.captain.CaptainActivity;
import pt.captain.android.R;
import pt.captain.binding.ActivityPlayerPickBinding;
import pt.captain.entities.Game;
import pt.captain.entities.GameParticipant;
import pt.captain.entities.Group;
import pt.captain.entities.Player;
import pt.captain.entities.event.EntityFlag;
import pt.captain.entities.event.PlayerList;
import pt.captain.entities.event.ServiceResult;
import pt.captain.entities.viewmodels.PlayerViewModel;
import pt.captain.features.newgroup.NewGroupActivity;
import pt.captain.utils.AppUtils;
import pt.captain.utils.api.CaptainRequests;
import pt.captain.utils.extra.ContactsSync;
import pt.captain.utils.extra.ImageLoader;

public class PlayerPickActivity extends CaptainActivity implements SearchView.OnQueryTextListener
{
    /**
     * This is the list of chosen participants. It is passed by reference to CustomPlayerDialog for
     * duplicate checks and is changed only by the EntityFlag handler and the home action.
     */
    private final ArrayList<GameParticipant> selectedPersons = new ArrayList<>();
    private PlayerViewModel viewModel;
    private PlayerAdapter adapter;
    private AddCustomAdapter addCustomAdapter;
    private LinearLayoutManager layoutManager;
    private boolean isGuest;
    private ActivityPlayerPickBinding binding;
    /**
     * Holds the LiveData being observed now. Keeping it lets each swap remove the old observer, so
     * two sources never submit lists to the adapter at once.
     */
    private LiveData<PagedList<Player>> shownPlayers;
    /**
     * This static pool is shared by every instance and is sized to the number of processors. It
     * runs contact-result handling off the main thread.
     */
    private static final Executor SYNC_EXECUTOR = Executors.newFixedThreadPool(Runtime
        .getRuntime()
        .availableProcessors());
    private Group group;
    private Game game;

    /**
     * Scrolls to the right edge of the horizontal bar so the most recently appended chip comes
     * into view.
     */
    private void scrollToBottom()
    {
        binding.horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
    }

    private void submitFilteredPlayers(PagedList<Player> players)
    {
        adapter.submitList(players);
    }

    private void submitAllPlayers(PagedList<Player> players)
    {
        adapter.submitList(players);
    }

    /**
     * A chip click posts a removal event rather than editing the list here, so removal goes
     * through the same handler as additions.
     */
    private void onPersonRemoveClicked(GameParticipant player, View v)
    {
        getApp().getEventBus().post(new EntityFlag(player, false));
    }

    /**
     * Runs on every resume where contacts permission is held. It swaps back to the full player
     * list and drops any earlier observer, including one left by a search.
     */
    private void observePlayers()
    {
        if (shownPlayers != null)
            shownPlayers.removeObservers(this);
        shownPlayers = viewModel.getPlayers();
        shownPlayers.observe(this, this::onPlayersLoaded);
    }

    /**
     * Creates the view model, the adapters and the layout manager only once and reuses them. Each
     * call builds a fresh ConcatAdapter with the header first. This runs on every resume and after
     * a successful contact sync, and it must run before observePlayers or a search query uses
     * viewModel.
     */
    private void setupRecycler()
    {
        if (viewModel == null)
            viewModel = new ViewModelProvider(this).get(PlayerViewModel.class);
        if (adapter == null)
            adapter = new PlayerAdapter(new WeakReference<>(this), group, game);
        if (layoutManager == null)
            layoutManager = new LinearLayoutManager(this);

        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setNestedScrollingEnabled(false);

        if (addCustomAdapter == null)
            addCustomAdapter = new AddCustomAdapter(new WeakReference<>(this), isGuest);

        ConcatAdapter concatAdapter = new ConcatAdapter(addCustomAdapter, adapter);

        binding.recyclerView.setAdapter(concatAdapter);
    }

    private void bindPersonView(View playerView, GameParticipant player)
    {
        if (player.getAvatar() != null)
            ImageLoader.loadUrl(player.getAvatar(), playerView.findViewById(R.id.player_icon));

        if (player.getName() != null && player.getName().length() > 0)
        {
            if (player.getName().contains(" "))
                ((TextView) playerView.findViewById(R.id.player_name)).setText(player.getName().substring(0, player.getName().indexOf(" ")));
            else
                ((TextView) playerView.findViewById(R.id.player_name)).setText(player.getName());
        }
        else if (player.getUsername() != null && player.getUsername().length() > 0)
        {
            if (player.getUsername().contains("@"))
                ((TextView) playerView.findViewById(R.id.player_name)).setText(player.getUsername());
            else
                ((TextView) playerView.findViewById(R.id.player_name)).setText(String.format(
                    "@%s",
                    player.getUsername()
                ));
        }
        else if (player.getPhoneNumber() != null)
            ((TextView) playerView.findViewById(R.id.player_name)).setText(player.getPhoneNumberString());

        playerView.setOnClickListener(v -> onPersonRemoveClicked(player, v));

        playerView.setTag(player.getKey());
    }

    /**
     * An empty page list is not submitted, so the empty view stays up and the adapter keeps
     * whatever list it already had.
     */
    private void onPlayersLoaded(PagedList<Player> players)
    {
        if (players.size() > 0)
        {
            binding.emptyView.setVisibility(View.GONE);
            adapter.submitList(players);
        }
    }

    private void onAddContactsClicked(View view)
    {
        getApp().getContactsManager().retryContactsPermission(
            new WeakReference<>(this),
            binding.getRoot(),
            true
        );
    }

    /**
     * With a group and no game, the selection is sent as comma-joined phone numbers and usernames.
     * With a game, it goes as guests mapped by id. With neither, it is passed to NewGroupActivity.
     * An empty selection only shows a toast.
     */
    private void onDoneClicked(View view)
    {
        if (selectedPersons != null && selectedPersons.size() > 0)
        {
            if (group != null && game == null)
                CaptainRequests.addPlayers(
                    new WeakReference<>(this),
                    group.getId(),
                    AppUtils.joinWithCommas(AppUtils.normalizePhoneNumbers(selectedPersons)),
                    AppUtils.joinWithCommas(AppUtils.getContactUsernames(selectedPersons)),
                    null
                );
            else if (game != null)
                CaptainRequests.addGuests(
                    new WeakReference<>(this),
                    game.getId(),
                    AppUtils.mapPhoneNumbersById(selectedPersons)
                );
            else
            {
                Intent intent = new Intent(this, NewGroupActivity.class);
                intent.putExtra("SelectedPlayers", Player.convertPersonsToPlayers(selectedPersons));
                // Request code 27 is the one onActivityResult checks, and RESULT_OK from the
                // new-group screen closes this picker as well.
                startActivityForResult(intent, 27);
            }
        }
        else
        {
            AppUtils
                .makeToast(
                    new WeakReference<>(this),
                    getApplicationContext().getString(R.string.pick_one)
                )
                .show();
        }
    }

    /**
     * This runs on a SYNC_EXECUTOR thread, not the main thread.
     */
    private void postSyncEvent(PlayerList pl)
    {
        getApp().getContactsManager().handleContactsEvent(new WeakReference<>(this), pl);
    }

    /**
     * Each call creates a new dialog that shares selectedPersons for its duplicate check.
     */
    public void showCustomPlayerDialog()
    {
        new CustomPlayerDialog(
            new WeakReference<>(this),
            game,
            selectedPersons
        ).show();
    }

    /**
     * After asking for contacts permission again, this shows a progress dialog that
     * onEvent(PlayerList) dismisses when contact results arrive.
     */
    public void showFriendsSearch()
    {
        getApp().getContactsManager().retryContactsPermission(
            new WeakReference<>(this),
            binding.getRoot(),
            true
        );

        progressDialog = AppUtils.showProgressDialog(
            new WeakReference<>(this),
            getString(R.string.finding_friends)
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 27)
        {
            if (resultCode == RESULT_OK)
                finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        binding = ActivityPlayerPickBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Guest mode reads game.getName() below, so callers that set Guest must also pass a Game.
        isGuest = getIntent().getBooleanExtra("Guest", false);
        group = (Group) getIntent().getSerializableExtra("Group");
        game = (Game) getIntent().getSerializableExtra("Game");

        if (isGuest)
        {
            // The title is add_to followed by the game's name, or add_to followed by the generic
            // game title when the name is empty.
            if (game.getName() != null && game.getName().length() > 0)
                getSupportActionBar().setTitle(getString(R.string.add_to) + game.getName());
            else
                getSupportActionBar().setTitle(getString(R.string.add_to) + getString(R.string.gameTitle));
            getSupportActionBar().setSubtitle(getString(R.string.pick_guests));
        }
        else if (getSupportActionBar() != null && group != null)
        {
            getSupportActionBar().setTitle(getString(R.string.add_to) + group.getName());
            getSupportActionBar().setSubtitle(getString(R.string.pick_players));
        }

        binding.actionButton.setOnClickListener(this::onAddContactsClicked);
        binding.fab.setOnClickListener(this::onDoneClicked);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_new_player, menu);

        // Find the search menu item.
        final MenuItem findItem = menu.findItem(R.id.action_search);

        // Get the SearchView.
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(findItem);

        searchView.setQueryHint(getString(R.string.contact_search_hint));
        searchView.setOnQueryTextListener(this);

        AutoCompleteTextView searchTextView = searchView.findViewById(
            androidx.appcompat.R.id.search_src_text
        );
        // This reflection sets the search field's private cursor drawable field to a custom
        // cursor. If the field is missing or inaccessible, the error is only logged and the
        // default cursor stays.
        try
        {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(
                searchTextView,
                R.drawable.cursor
            ); // Use the custom cursor drawable
        }
        catch (NoSuchFieldException | IllegalAccessException e)
        {
            timber.log.Timber.e(e.toString());
        }

        return super.onCreateOptionsMenu(menu);
    }

    @com.squareup.otto.Subscribe
    public void onEvent(PlayerList pl)
    {
        // Closes the progress dialog opened by showFriendsSearch, then hands the contact list to
        // the contacts manager on the executor.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        SYNC_EXECUTOR.execute(() -> this.postSyncEvent(pl));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        switch (item.getItemId())
        {
            case android.R.id.home:
                // Up navigation drops the selection and reports RESULT_CANCELED.
                selectedPersons.clear();
                setResult(RESULT_CANCELED, new Intent());
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query)
    {
        // Returns false so the SearchView keeps its default submit handling; filtering already
        // happens as the text changes.
        return false;
    }

    /**
     * A non-empty query shows search results, and clearing the query restores the full list. Each
     * change replaces the previous observer, owned by this activity.
     */
    @Override
    public boolean onQueryTextChange(String newText)
    {
        if (shownPlayers != null)
            shownPlayers.removeObservers(this);
        if (newText.length() > 0)
        {
            shownPlayers = viewModel.searchPlayers(newText);
            shownPlayers.observe(this, this::submitFilteredPlayers);
        }
        else
        {
            shownPlayers = viewModel.getPlayers();
            shownPlayers.observe(this, this::submitAllPlayers);
        }

        return true;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        setupRecycler();

        // Without contacts permission, the permission prompt replaces the empty view and no player
        // list is observed.
        if (!ContactsSync.hasContactsPermission(new WeakReference<>(this)))
        {
            binding.noPermissionLayout.setVisibility(View.VISIBLE);
            binding.emptyView.setVisibility(View.GONE);
        }
        else
        {
            binding.noPermissionLayout.setVisibility(View.GONE);
            binding.emptyView.setVisibility(View.VISIBLE);

            observePlayers();
        }
    }

    @com.squareup.otto.Subscribe
    public void onEvent(ServiceResult e)
    {
        if (!isFinishing())
        {
            if (e.getCode().equals("SyncContacts"))
            {
                if (e.isSuccess())
                {
                    // A successful contact sync only rebuilds the adapter chain, and the observer
                    // already in place keeps delivering pages.
                    setupRecycler();
                }
                else
                {
                    if (!isFinishing())
                        AppUtils.displaySnackbar(
                            binding.getRoot(),
                            new WeakReference<>(this),
                            e.getMessage()
                        );
                }
            }
            else if (e.getCode().equals("AddPlayers"))
            {
                // Success here and for AddGuest closes any progress dialog, returns RESULT_OK and
                // finishes. A failure shows the server message in a snackbar.
                if (e.isSuccess())
                {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    setResult(RESULT_OK, new Intent());
                    finish();
                }
                else
                {
                    if (!isFinishing())
                        AppUtils.displaySnackbar(
                            binding.getRoot(),
                            new WeakReference<>(this),
                            e.getMessage()
                        );
                }
            }
            else if (e.getCode().equals("AddGuest"))
            {
                if (e.isSuccess())
                {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    setResult(RESULT_OK, new Intent());
                    finish();
                }
                else
                {
                    if (!isFinishing())
                        AppUtils.displaySnackbar(
                            binding.getRoot(),
                            new WeakReference<>(this),
                            e.getMessage()
                        );
                }
            }
        }
    }

    @com.squareup.otto.Subscribe
    public void onEvent(EntityFlag e)
    {
        // An enabled flag asks to add the entity to the selection, and a disabled one asks to
        // remove it.
        boolean doAdd = e.isEnabled();

        if (e.getEntity() == null)
        {
            AppUtils.displaySnackbar(
                binding.getRoot(),
                new WeakReference<>(this),
                getString(R.string.try_again)
            );
            return;
        }

        if (!doAdd)
        {
            GameParticipant selectedEntity = null;

            // A match is found with equals, and the stored instance is the one removed, so its
            // username and phone drive the row lookup below.
            for (GameParticipant person : selectedPersons)
            {
                if (person.equals(e.getEntity()))
                {
                    selectedEntity = person;
                    break;
                }
            }

            if (selectedEntity != null)
            {
                // Remove from ArrayList

                selectedPersons.remove(selectedEntity);

                // Deselect from Adapter
                if (adapter.getCurrentList() != null && adapter.getCurrentList().size() > 0)
                {
                    for (Player player : adapter.getCurrentList())
                    {
                        // A row matches on equal usernames or on equal phone numbers. Only the
                        // first match is cleared, and the whole list is redrawn to show it.
                        if ((player.getUsername() != null && selectedEntity.getUsername() != null && player
                            .getUsername()
                            .equals(selectedEntity.getUsername())) ||
                            (selectedEntity.getPhoneNumber() != null && player
                                .getPhone_number()
                                .equals(selectedEntity.getPhoneNumber())))
                        {
                            player.setSelected(false);

                            adapter.notifyDataSetChanged();

                            break;
                        }
                    }
                }

                // Remove from layout

                View view = binding.addedContacts.findViewWithTag(e
                    .getEntity()
                    .getKey());
                binding.addedContacts.removeView(view);

                // A non-empty selection keeps the done button highlighted and the subtitle showing
                // the count. When the last one goes, the button greys, the chip bar hides and the
                // subtitle goes back to the pick prompt for guests or players.
                if (selectedPersons.size() > 0)
                {
                    binding.fab.setBackgroundTintList(ColorStateList.valueOf(com.google.android.material.color.MaterialColors.getColor(
                        this,
                        R.attr.secondaryColor,
                        null
                    )));

                    if (getSupportActionBar() != null)
                    {
                        getSupportActionBar().setSubtitle(String.format(
                            getApplicationContext().getString(R.string.pick_players_selected),
                            selectedPersons.size()
                        ));
                    }
                }
                else
                {
                    binding.fab.setBackgroundTintList(ColorStateList.valueOf(com.google.android.material.color.MaterialColors.getColor(
                        this,
                        R.attr.greyColor,
                        null
                    )));

                    binding.addedContactsLayout.setVisibility(View.GONE);
                    binding.spacing.setVisibility(View.GONE);

                    if (getSupportActionBar() != null)
                        getSupportActionBar().setSubtitle(getApplicationContext().getString(isGuest ? R.string.pick_guests : R.string.pick_players));
                }
            }
            else
            {
                // Removing an entity that is not selected changes nothing and shows a retry toast.
                AppUtils
                    .makeToast(
                        new WeakReference<>(this),
                        getString(R.string.try_again)
                    )
                    .show();
            }
        }
        else
        {
            // A participant already selected is refused with a toast, whichever source posted it.
            for (GameParticipant person : selectedPersons)
            {
                if (person.equals(e.getEntity()))
                {
                    AppUtils
                        .makeToast(
                            new WeakReference<>(this),
                            getString(R.string.pick_already_added)
                        )
                        .show();
                    return;
                }
            }

            // Select from Adapter
            if (adapter.getCurrentList() != null && adapter.getCurrentList().size() > 0)
            {
                for (Player player : adapter.getCurrentList())
                {
                    // A row is selected only if the entity has a phone number or a username. It
                    // then needs either matching usernames or a matching phone number, and only
                    // the first such row is marked.
                    if (player != null &&
                        (((e.getEntity().getPhoneNumber() != null || e
                            .getEntity()
                            .getUsername() != null)) &&
                            ((player != null &&
                                player.getUsername() != null && e
                                .getEntity()
                                .getUsername() != null &&
                                player
                                    .getUsername()
                                    .equals(e
                                        .getEntity()
                                        .getUsername())) ||
                                (e
                                    .getEntity()
                                    .getPhoneNumber() != null && player
                                    .getPhone_number()
                                    .equals(e
                                        .getEntity()
                                        .getPhoneNumber())))))
                    {
                        player.setSelected(true);

                        adapter.notifyDataSetChanged();

                        break;
                    }
                }
            }

            // Add to layout

            LinearLayout personView = (LinearLayout) getLayoutInflater().inflate(
                R.layout.player_item_small,
                binding.addedContacts,
                false
            );

            // The entity is stored before its chip is bound and added, so selectedPersons and the
            // chip bar stay in step.
            selectedPersons.add(e.getEntity());

            bindPersonView(
                personView,
                e.getEntity()
            );

            binding.addedContacts.addView(personView);

            // An entry was just added, so this branch always runs: it shows the chip bar and
            // highlights the done button.
            if (selectedPersons.size() > 0)
            {
                binding.fab.setBackgroundTintList(ColorStateList.valueOf(com.google.android.material.color.MaterialColors.getColor(
                    this,
                    R.attr.secondaryColor,
                    null
                )));

                binding.addedContactsLayout.setVisibility(View.VISIBLE);
                binding.spacing.setVisibility(View.VISIBLE);
            }

            if (getSupportActionBar() != null)
            {
                getSupportActionBar().setSubtitle(String.format(
                    getApplicationContext().getString(R.string.pick_players_selected),
                    selectedPersons.size()
                ));
            }

            // The scroll waits the platform's medium animation time so the new chip has been laid
            // out before the bar scrolls to it.
            new Handler(Looper.getMainLooper()).postDelayed(
                this::scrollToBottom,
                getResources().getInteger(android.R.integer.config_mediumAnimTime)
            );
        }
    }
}
