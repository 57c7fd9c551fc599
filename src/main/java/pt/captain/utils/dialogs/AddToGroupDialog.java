/*
 * Shows a dialog listing groups, for choosing one to add a given player to. showAddToGroupDialog
 * inflates the layout, sets the title and player icon, fills the list through setupGroupList with
 * a GroupPlayerAdapter, and then shows the dialog. The adapter receives the dialog itself so that
 * a tapped row can dismiss it.
 */
package pt.captain.utils.dialogs;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.List;

import pt.captain.CaptainActivity;
import pt.captain.android.R;
import pt.captain.entities.Group;
import pt.captain.entities.Player;
import pt.captain.utils.extra.ImageLoader;

public class AddToGroupDialog {

    private final WeakReference<CaptainActivity> activityRef;
    private final List<Group> groups;
    private final AlertDialog.Builder dialogBuilder;

    public AddToGroupDialog(WeakReference<CaptainActivity> activityRef, List<Group> groups) {
        this.activityRef = activityRef;
        this.groups = groups;
        // One builder is kept per instance; each show call sets a freshly inflated view on it and
        // creates a new dialog.
        this.dialogBuilder = new AlertDialog.Builder(activityRef.get());
    }

    public void showAddToGroupDialog(final Player player) {
        final View customAddGroupContext = activityRef.get().getLayoutInflater().inflate(R.layout.add_group_context, null);

        dialogBuilder.setView(customAddGroupContext);
        final AlertDialog dialog = dialogBuilder.create();
        dialog.setCancelable(true);

        final TextView title = customAddGroupContext.findViewById(androidx.appcompat.R.id.title);
        final ImageView playerIcon = customAddGroupContext.findViewById(R.id.player_icon);
        final RecyclerView recyclerView = customAddGroupContext.findViewById(R.id.recyclerView);

        title.setText(activityRef.get().getString(R.string.add_to_group));

        // The red circle placeholder is shown at once; the avatar, when non-empty, is loaded after
        // the platform's short animation duration, and otherwise the placeholder stays.
        playerIcon.setImageDrawable(ContextCompat.getDrawable(playerIcon.getContext(), R.drawable.player_circle_red));
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> {
                    if (player.getAvatar() != null && player.getAvatar().length() > 0) {
                        ImageLoader.loadUrl(player.getAvatar(), playerIcon);
                    }
                }, activityRef.get().getResources().getInteger(android.R.integer.config_shortAnimTime));

        setupGroupList(recyclerView, dialog, player);
        dialog.show();

    }

    public void setupGroupList(RecyclerView recyclerView, AlertDialog dialog, Player player) {
        // With a null group list no layout manager or adapter is set, so the list stays empty.
        if (groups != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(activityRef.get()));
            recyclerView.setAdapter(new GroupPlayerAdapter(new WeakReference<>(activityRef.get()), groups, dialog, player));
        }
    }

}
