/*
 * Shows a profile screen for either a guest (the "Guest" extra) or a player, with dial and SMS
 * actions. Guests get an inviter card; players get their shared groups. onCreate reads the intent
 * extras and binds any player passed in. Each onResume then runs loadPlayer on a worker through
 * refreshPlayer. loadPlayer either finds the player in the repository and posts a TokenHolder, or
 * asks the server, whose "GetPlayer" ServiceResult reloads or posts that token itself. The
 * TokenHolder handler computes the common groups, builds the add-to-group dialog and rebinds. The
 * fields groups, group and player are shared between the worker and these event handlers.
 */
package pt.captain.features.player;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pt.captain.CaptainActivity;
import pt.captain.CaptainApp;
import pt.captain.android.R;
import pt.captain.binding.ActivityPlayerBinding;
import pt.captain.entities.Group;
import pt.captain.entities.Guest;
import pt.captain.entities.Player;
import pt.captain.entities.event.NameParts;
import pt.captain.entities.event.ServiceResult;
import pt.captain.entities.event.TokenHolder;
import pt.captain.utils.AppUtils;
import pt.captain.utils.api.CaptainRequests;
import pt.captain.utils.dialogs.AddToGroupDialog;
import pt.captain.utils.extra.ImageLoader;

public class PlayerActivity extends CaptainActivity {

    private ActivityPlayerBinding binding;
    private GroupAdapter groupAdapter;
    private Group group;
    private Guest guest;
    private Player player;
    private List<Group> groups;
    /**
     * Taken from the "PlayerId" extra. The TokenHolder handler closes the screen when it is null.
     */
    private String playerId;
    /**
     * Taken from the "Group" extra. When it is null, the player is searched without a group and
     * group stays unset.
     */
    private String groupId;
    /**
     * Created only in the TokenHolder handler, at the same moment the add button gets its
     * listener, so addPlayerToGroup never runs before it exists.
     */
    private AddToGroupDialog groupPickerAdapter;
    /**
     * Read once in onCreate and compared with the guest's inviter id to choose the "by you" text.
     */
    private String currentUserId;

    /**
     * Opens the profile of the given player through the application, keeping this screen's
     * groupId.
     */
    private void openChat(Player inviter, View view) {
        ((CaptainApp) getApplication()).openPlayerProfile(new WeakReference<>(this), inviter.getId(), groupId, null);
    }

    private void callPlayer(Player player, View view) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + player.getPhoneNumberString()));
        startActivity(intent);
    }

    private void messagePlayer(Player player, View view) {
        String number = player.getPhoneNumberString();  // endereco do destinatario
        // An smsto: URI with ACTION_SENDTO opens a messaging app already addressed to this number.
        Uri uri = Uri.parse("smsto:" + number);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        startActivity(it);
    }

    /**
     * Runs on a worker thread started by refreshPlayer. A player found locally is announced with a
     * TokenHolder carrying this class name. Otherwise the player is fetched from the server, and
     * the "GetPlayer" result calls refreshPlayer again, or binds the player it returns when that player is not stored.
     */
    private void loadPlayer() {
        if (!isFinishing() && getApplication() != null) {
            groups = getApp().getRepository().getGroups();
            if (groupId != null) {
                group = getApp().getRepository().getGroup(groupId);
                player = getApp().getRepository().findPlayer(playerId, group);
            } else
                player = getApp().getRepository().findPlayer(playerId, null);

            if (player != null) {
                CaptainApp.getAppReference().get().getEventBus().post(new TokenHolder(PlayerActivity.class.toString()));
            } else
                CaptainRequests.getPlayer(new WeakReference<>(this), playerId, groupId);
        }
    }

    private void addPlayerToGroup(View view) {
        // Shows the dialog built from the groups loaded in loadPlayer for the bound player.
        groupPickerAdapter.showAddToGroupDialog(player);
    }

    private void sharePlayerInvite(View view) {
        AppUtils.shareAppLink(this);
    }

    /**
     * The groups parameter hides the field of the same name. A call from onCreate passes null, so
     * the groups card stays hidden until the TokenHolder pass supplies the common groups. The
     * guest branch wins whenever a Guest extra was given.
     */
    private void bindDetails(List<Group> groups, Player player) {

        ((CaptainApp) getApplicationContext()).getEventBus().post(new NameParts(null, null, null, null));
        if (guest != null) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(guest.getName());
            }

            binding.collapsingToolbar.setTitle(guest.getName());

            if (guest.getPhone_number() != null && guest.getPhone_number().length() > 0) {
                binding.aboutCard.setVisibility(View.VISIBLE);

                binding.phoneNumber.setText(guest.getPhoneNumberString());

                // The call and SMS buttons act on the guest's own number. The inviter buttons
                // below act on the bound player.
                binding.actionCall.setOnClickListener(this::callGuest);
                binding.actionSms.setOnClickListener(this::messageGuest);
            } else {
                binding.aboutCard.setVisibility(View.GONE);
            }

            //FROM ACTIONS
            binding.actionCallInviter.setOnClickListener(v -> callPlayerFromActions(player, v));
            binding.actionSmsInviter.setOnClickListener(v -> messagePlayerFromActions(player, v));

            // Guests always get the same fixed backdrop, not an avatar.
            binding.backdrop.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.plus_one_accent));

            // A guest has no group list, so the groups card is swapped for the guest card.
            binding.groupsCard.setVisibility(View.GONE);
            binding.guestCard.setVisibility(View.VISIBLE);

            // No inviter hides the card. If the inviter is the current user, the fixed "by you"
            // text is used. Any other inviter is looked up in group once it is loaded; before
            // that, the bound player (the inviter) is used.
            if (guest.getInviter_id() == null) {
                binding.guestCard.setVisibility(View.GONE);
            } else if (guest.getInviter_id().equals(currentUserId)) {
                binding.invitedByText.setText(R.string.guest_invited_by_you);

            } else {
                binding.invitedByText.setText(String.format(getString(R.string.guest_invited_by), (group != null ? group.getPlayer(guest.getInviter_id()) : player).getNameString()));
            }

            // The inviter avatar is taken from the bound player. Null or empty falls back to the
            // red circle drawable.
            if (player.getAvatar() != null && player.getAvatar().length() > 0) {
                ImageLoader.loadUrl(player.getAvatar(), binding.inviterAvatar);
            } else {
                binding.inviterAvatar.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.player_circle_red));
            }

            binding.inviterName.setText(player.getNameString());

            // Tapping the inviter opens that player's profile with this screen's groupId.
            binding.inviterLayout.setOnClickListener(v -> openChat(player, v));

        } else if (player != null) {

            // The player branch runs only when no guest was given; with neither, nothing is bound.
            if (getSupportActionBar() != null)
                getSupportActionBar().setTitle(player.getNameString());

            binding.phoneNumber.setText(player.getPhoneNumberString());

            binding.actionCall.setOnClickListener(v -> callPlayer(player, v));
            binding.actionSms.setOnClickListener(v -> messagePlayer(player, v));


            binding.collapsingToolbar.setTitle(player.getNameString());

            if (player.getAvatar() != null && player.getAvatar().length() > 0) {
                // The backdrop uses the square image variant.
                ImageLoader.loadSquareUrl(player.getAvatar(), binding.backdrop);
            } else {
                binding.backdrop.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.player_circle_red));
            }

            binding.guestCard.setVisibility(View.GONE);

            // This checks the parameter, not the field. A null parameter leaves the groups card in
            // its current state.
            if (groups != null) {
                binding.groupsCard.setVisibility(View.VISIBLE);
                bindGroups(groups, player);
            }

        }
    }

    private void refreshPlayer() {
        // Loads the player off the main thread; the result arrives as a TokenHolder event
        ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        executor.execute(this::loadPlayer);
        executor.shutdown();

    }

    /**
     * A player with no id is treated as unregistered and gets the invite layout in place of a
     * group list. Otherwise a non-empty list fills the RecyclerView and an empty one shows the
     * empty view.
     */
    private void bindGroups(List<Group> groups, Player player) {

        if (groups == null) {
            return;
        }

        if (player.getId() == null) {
            binding.recyclerView.setVisibility(View.GONE);
            binding.emptyView.setVisibility(View.VISIBLE);
            binding.emptyView.setText(getString(R.string.player_not_registered));
            binding.addPlayers.setVisibility(View.GONE);

            // The backdrop is dimmed with the transparent grey attribute for an unregistered
            // player.
            binding.backdrop.setColorFilter(com.google.android.material.color.MaterialColors.getColor(this, R.attr.transparentGreyColor, null));

            binding.inviteButton.setVisibility(View.VISIBLE);
            binding.inviteButton.setOnClickListener(this::sharePlayerInvite);
            return;
        }

        if (groups != null && groups.size() > 0) {

            binding.addPlayers.setVisibility(View.VISIBLE);

            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.emptyView.setVisibility(View.GONE);

            // The adapter and layout manager are set up once. Later binds go through updateGroups,
            // which animates the differences instead of resetting the list.
            if (groupAdapter == null) {
                LinearLayoutManager lm = new LinearLayoutManager(this);
                binding.recyclerView.setLayoutManager(lm);
                groupAdapter = new GroupAdapter(new WeakReference<>(this), groups);
                binding.recyclerView.setAdapter(groupAdapter);
            } else
                groupAdapter.updateGroups(groups);

        } else {
            binding.recyclerView.setVisibility(View.GONE);
            binding.emptyView.setVisibility(View.VISIBLE);
        }

    }

    private void callGuest(View view) {

        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + guest.getPhoneNumberString()));
        startActivity(intent);
    }

    private void messageGuest(View view) {
        String number = guest.getPhoneNumberString();  // endereco do destinatario
        Uri uri = Uri.parse("smsto:" + number);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        startActivity(it);
    }

    private void callPlayerFromActions(Player player, View view) {

        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + player.getPhoneNumberString()));
        startActivity(intent);
    }

    private void messagePlayerFromActions(Player player, View view) {
        String number = player.getPhoneNumberString();  // endereco do destinatario
        Uri uri = Uri.parse("smsto:" + number);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        startActivity(it);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_player);
        binding = ActivityPlayerBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());

        // The four extras are read before any binding, because bindDetails and loadPlayer depend
        // on them.
        playerId = getIntent().getStringExtra("PlayerId");
        groupId = getIntent().getStringExtra("Group");
        player = (Player) getIntent().getSerializableExtra("Player");
        guest = (Guest) getIntent().getSerializableExtra("Guest");

        // Assumes the app already has a current player when this screen opens.
        currentUserId = getApp().getCurrentPlayer().getId();

        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            // The action bar's own title is hidden, so the collapsing toolbar shows the name.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        binding.collapsingToolbar.setExpandedTitleTextAppearance(R.style.ToolbarTheme);

        // A player passed in the intent is shown right away, before the repository or server load
        // finishes.
        if (player != null) {
            bindDetails(null, player);
        }

    }

    @Subscribe
    public void onEvent(TokenHolder tk) {

        // Only tokens carrying this class name are handled; other tokens on the shared bus are
        // ignored.
        if (tk.getToken().equals(PlayerActivity.class.toString())) {
            List<Group> commonGroups = Player.getCommonGroups(groups, playerId);

            // Runs after the common groups are computed. If the load found no player, or no id was
            // given, the screen closes.
            if (playerId == null || player == null) {
                finish();
                return;
            }

            groupPickerAdapter = new AddToGroupDialog(new WeakReference<>(this), groups);
            // The add button only gets its handler here, once groups and the player are known.
            binding.addPlayers.setOnClickListener(this::addPlayerToGroup);

            bindDetails(commonGroups, player);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow in the toolbar just closes this screen.
        if (id == android.R.id.home) {
            finish();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the screen comes back to the foreground, so changes made elsewhere
        // are picked up.
        refreshPlayer();
    }

    @Subscribe
    public void onEvent(ServiceResult event) {

        if (!isFinishing()) {
            // After players are added to a group, both the groups and this player are fetched
            // again. The later "GetPlayer" result drives the rebind.
            if (event.getCode().equals(("AddPlayers"))) {
                if (event.isSuccess()) {
                    CaptainRequests.getGroups(new WeakReference<>(this));
                    CaptainRequests.getPlayer(new WeakReference<>(this), playerId, groupId);
                } else {
                    if (!isFinishing()) {
                        AppUtils.displaySnackbar(binding.getRoot(), new WeakReference<>(this), event.getMessage());
                    }
                }
            } else if (event.getCode().equals(("GetPlayer"))) {

                if (event.isSuccess()) {
                    // Rereads from the data manager on a worker thread and rebinds through the
                    // TokenHolder event; a player that is not stored is bound as the server returned it.
                    if (getApp().getRepository().findPlayer(playerId, group) != null) {
                    refreshPlayer();
                    } else {
                        // The player sent by the server is used as it is, and the same TokenHolder
                        // path binds it.
                        player = (Player) event.getData();
                        getApp().getEventBus().post(new TokenHolder(PlayerActivity.class.toString()));
                    }
                } else {
                    if (!isFinishing()) {
                        AppUtils.displaySnackbar(binding.getRoot(), new WeakReference<>(this), event.getMessage());
                    }
                }
            }
        }
    }
}
