/*
 * Draws one game row: either a header showing a fixed text when there is no game, or the game's
 * name, start time, player count, group badge and the current player's response. bind fills in
 * text and visibility, then applyPlayerStatus styles the row by the player's status, and
 * applyTimeStyle runs last so its colors and strike-through win for past, canceled and confirmed
 * games. Theme colors and the current player id are read once, when the holder is built, and
 * reused on every bind. Tapping a game row asks the application to open that game.
 */
package pt.captain.utils.adapters;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.color.MaterialColors;

import java.lang.ref.WeakReference;

import pt.captain.CaptainActivity;
import pt.captain.CaptainApp;
import pt.captain.android.R;
import pt.captain.binding.GamesItemBinding;
import pt.captain.entities.Game;
import pt.captain.utils.AppUtils;
import pt.captain.utils.extra.DateTimeUtils;
import pt.captain.utils.extra.ImageLoader;

/**
 * The ViewHolder that renders a row in the RecyclerView
 */
public class GameViewHolder extends RecyclerView.ViewHolder {

    /**
     * Typefaces are built once per holder; the one named lightTypeface is bold italic and is used
     * for the status text of status "1" rows.
     */
    private final Typeface normalTypeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
    private final Typeface boldTypeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
    private final Typeface lightTypeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC);

    private final GamesItemBinding binding;
    private final WeakReference<CaptainActivity> activityRef;
    private final String currentPlayerId;

    /**
     * Theme colors are resolved in the constructor so that binds avoid repeated attribute lookups.
     */
    private final int secondaryTextColor;
    private final int greenColor;
    private final int primaryTextColor;
    private final int backgroundColor;
    /**
     * Text shown in the header when bind gets a null game; when this is null the header branch is
     * not taken.
     */
    private final String emptyText;


    /**
     * The activity behind activityRef must still be alive here, because the constructor
     * dereferences it for the application and for theme colors.
     */
    public GameViewHolder(GamesItemBinding binding, WeakReference<CaptainActivity> activityRef, String emptyText) {
        super(binding.getRoot());
        this.binding = binding;
        this.activityRef = activityRef;
        this.emptyText = emptyText;

        // The current player id is captured once; each bind passes it to applyPlayerStatus to find
        // this player's status in the game.
        this.currentPlayerId = ((CaptainApp) activityRef.get().getApplication()).getCurrentPlayer().getId();

        greenColor = MaterialColors.getColor(activityRef.get(), R.attr.greenColor, null);
        secondaryTextColor = MaterialColors.getColor(activityRef.get(), R.attr.secondaryTextColor, null);
        MaterialColors.getColor(activityRef.get(), com.karumi.dexter.R.attr.colorPrimary, null);
        primaryTextColor = MaterialColors.getColor(activityRef.get(), R.attr.primaryTextColor, null);
        MaterialColors.getColor(activityRef.get(), R.attr.secondaryTransparentColor, null);
        backgroundColor = MaterialColors.getColor(activityRef.get(), R.attr.mainBackgroundColor, null);
    }

    /**
     * Opens the game through the application, using the game's group id and game id and the row's
     * context.
     */
    private void onGameClick(Game game, View v) {
        ((CaptainApp) activityRef.get().getApplication()).openGame(binding.getRoot().getContext(), game.getGroup_id(), game.getId());
    }

    /**
     * Setup the game data info
     *
     * @param game Game object
     */
    public void bind(final Game game) {
        // Header branch: hides the game layout, shows emptyText and removes the item click
        // listener, so the header row does nothing when tapped.
        if (game == null && emptyText != null) {
            binding.gameLayout.setVisibility(View.GONE);
            binding.headerLayout.setVisibility(View.VISIBLE);
            binding.headerTitle.setText(emptyText);
            binding.gameLayout.setBackgroundColor(backgroundColor);
            itemView.setOnClickListener(null);
        } else {
            // A recycled row may last have been a header, so both visibilities are reset here.
            binding.gameLayout.setVisibility(View.VISIBLE);
            binding.headerLayout.setVisibility(View.GONE);

            // A null or empty name falls back to the generic game title string.
            if (game.getName() != null && game.getName().length() > 0) {
                binding.gameName.setText(String.format("%s", game.getName()));
            } else {
                binding.gameName.setText(activityRef.get().getString(R.string.gameTitle));
            }
            // The localized today and now strings are passed so the formatter can label near start
            // times with them.
            binding.gameTime.setText(DateTimeUtils.formatChatTime(game.getStarts_at(),
                    activityRef.get().getString(R.string.today),
                    activityRef.get().getString(R.string.now)));

            binding.gameTimeDetail.setText(DateTimeUtils.formatDayOrTime(game.getStarts_at()));
            // Shows going players over minimum players; for example 7 going with a minimum of 10
            // reads "7 / 10".
            binding.gamePlayers.setText(String.format("%s / %s",
                    game.getGoingPlayers(),
                    game.getMin_players()));

            // Type 1 is uniform auto-sizing, which lets the time text shrink to fit its view.
            TextViewCompat.setAutoSizeTextTypeWithDefaults(binding.gameTime, 1);


            // Without a group, the group views are cleared.
            if (game.getGroup() != null) {
                // With an avatar the image replaces the initials; without one the group name's
                // initials are shown, and when the name is missing too a red circle drawable is
                // used. Each branch clears the view it hides, so a recycled row shows no leftover
                // text or image.
                if (game.getGroup().getAvatar() != null && game.getGroup().getAvatar().length() > 0) {
                    binding.groupName.setVisibility(View.GONE);
                    binding.groupName.setText(null);

                    binding.groupIcon.setVisibility(View.VISIBLE);
                    ImageLoader.loadUrl(game.getGroup().getAvatar(), binding.groupIcon);
                } else {
                    if (game.getGroup_name() != null) {
                        binding.groupName.setVisibility(View.VISIBLE);
                        binding.groupName.setText(AppUtils.getInitials(game.getGroup_name()));

                        binding.groupIcon.setVisibility(View.GONE);
                        binding.groupIcon.setImageDrawable(null);
                    } else {
                        binding.groupName.setVisibility(View.GONE);
                        binding.groupName.setText(null);
                        binding.groupIcon.setVisibility(View.VISIBLE);
                        binding.groupIcon.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(activityRef.get(),
                                R.drawable.group_red_circle));
                    }
                }
            } else {
                binding.groupName.setVisibility(View.GONE);
                binding.groupName.setText(null);
                binding.groupIcon.setImageDrawable(null);
            }

            //apply the player status
            applyPlayerStatus(game, currentPlayerId);

            //apply the time style
            applyTimeStyle(game);

            //Set On Game Click Listener
            binding.gameLayout.setOnClickListener(v -> onGameClick(game, v));
        }
    }

    /**
     * For a game not yet started, a canceled status greys the texts and icon and strikes them
     * through, a confirmed status turns the texts green and removes the strike, and any other
     * status only removes the strike. For a game already started everything is greyed, set to
     * normal typefaces and unstruck.
     */
    public void applyTimeStyle(Game game) {
        // isBeforeNow is false for a start time at or after now, so a game starting this instant
        // counts as upcoming.
        if (!DateTimeUtils.parseDateTime(game.getStarts_at()).isBeforeNow()) {
            if (game.getStatus().equals(Game.STATUS_CANCELED)) {
                binding.gameTime.setTextColor(secondaryTextColor);
                binding.gameTimeDetail.setTextColor(secondaryTextColor);
                binding.gameName.setTextColor(secondaryTextColor);
                binding.gamePlayers.setTextColor(secondaryTextColor);
                binding.groupIcon.setColorFilter(MaterialColors.getColor(binding.getRoot().getContext(), R.attr.transparentGreyColor, null));

                // The other four views are given gameTime's paint flags with the strike-through
                // bit added.
                binding.gameTime.setPaintFlags(binding.gameTime.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                binding.gameName.setPaintFlags(binding.gameTime.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                binding.gamePlayers.setPaintFlags(binding.gameTime.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                binding.playerStatusText.setPaintFlags(binding.gameTime.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                binding.gameTimeDetail.setPaintFlags(binding.gameTime.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else if (game.getStatus().equals(Game.STATUS_CONFIRMED)) {
                binding.gameTime.setTextColor(greenColor);
                binding.gameTimeDetail.setTextColor(greenColor);
                binding.gameName.setTextColor(greenColor);
                binding.gamePlayers.setTextColor(greenColor);

                // Clearing uses a bitwise AND with the complement of the flag, so the other paint
                // flags are kept.
                binding.gameTime.setPaintFlags(binding.gameTime.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                binding.gameName.setPaintFlags(binding.gameTime.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                binding.gamePlayers.setPaintFlags(binding.gameTime.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                binding.playerStatusText.setPaintFlags(binding.gameTime.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                binding.gameTimeDetail.setPaintFlags(binding.gameTime.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            } else {
                binding.gameTime.setPaintFlags(binding.gameTime.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                binding.gameName.setPaintFlags(binding.gameTime.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                binding.gamePlayers.setPaintFlags(binding.gameTime.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                binding.playerStatusText.setPaintFlags(binding.gameTime.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                binding.gameTimeDetail.setPaintFlags(binding.gameTime.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            }
        } else {
            // playerStatusText is reset here as well, replacing the color and typeface that
            // applyPlayerStatus gave it.
            binding.gameTime.setTypeface(normalTypeface);
            binding.gameName.setTypeface(normalTypeface);
            binding.gamePlayers.setTypeface(normalTypeface);
            binding.playerStatusText.setTextColor(secondaryTextColor);
            binding.playerStatusText.setTypeface(normalTypeface);

            binding.gameTime.setTextColor(secondaryTextColor);
            binding.gameTimeDetail.setTextColor(secondaryTextColor);
            binding.gameName.setTextColor(secondaryTextColor);
            binding.gamePlayers.setTextColor(secondaryTextColor);
            binding.groupIcon.setColorFilter(MaterialColors.getColor(binding.getRoot().getContext(), R.attr.transparentGreyColor, null));

            binding.gameTime.setPaintFlags(binding.gameTime.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            binding.gameName.setPaintFlags(binding.gameTime.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            binding.gamePlayers.setPaintFlags(binding.gameTime.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            binding.playerStatusText.setPaintFlags(binding.gameTime.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            binding.gameTimeDetail.setPaintFlags(binding.gameTime.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }
    }

    /**
     * Looks up the given player's status in the game and styles the row for the values "1", "2"
     * and "3"; a null status or any other value changes nothing. Because bind calls applyTimeStyle
     * afterwards, the row text colors chosen here are replaced for past, canceled and confirmed
     * games.
     */
    public void applyPlayerStatus(Game game, String currentPlayerId) {
        String status = game.getPlayerStatus(currentPlayerId);
        if (status != null) {
            switch (status) {
                // Upcoming games get a bold time, a tinted background and the going-question
                // prompt; past games get the selectable background and the not-responded text.
                case "1":
                    if (!DateTimeUtils.parseDateTime(game.getStarts_at()).isBeforeNow()) {
                        binding.gameTime.setTypeface(boldTypeface);
                        binding.gameName.setTypeface(normalTypeface);
                        binding.gameLayout.setBackgroundColor(MaterialColors.getColor(activityRef.get(), R.attr.secondaryTransparentColor, null));
                    } else {
                        binding.gameLayout.setBackground(androidx.core.content.ContextCompat.getDrawable(activityRef.get(), R.drawable.captain_selectable_item_background));
                    }
                    if (!DateTimeUtils.parseDateTime(game.getStarts_at()).isBeforeNow()) {
                        binding.playerStatusText.setText(binding.getRoot().getContext().getString(R.string.going_question));
                    } else {
                        binding.playerStatusText.setText(binding.getRoot().getContext().getString(R.string.not_responded));
                    }
                    binding.playerStatusText.setTextColor(primaryTextColor);
                    binding.playerStatusText.setTypeface(lightTypeface);

                    binding.gameTime.setTextColor(primaryTextColor);
                    binding.gameTimeDetail.setTextColor(primaryTextColor);
                    binding.gameName.setTextColor(primaryTextColor);
                    binding.gamePlayers.setTextColor(primaryTextColor);

                    binding.groupIcon.setColorFilter(null);

                    // Appends two spaces to the name; bind sets the name afresh on every call, so
                    // the spaces never pile up.
                    binding.gameName.setText(String.format("%s  ", binding.gameName.getText()));

                    break;
                case "2":
                    if (!DateTimeUtils.parseDateTime(game.getStarts_at()).isBeforeNow()) {
                        binding.gameTime.setTypeface(boldTypeface);
                        binding.gameName.setTypeface(normalTypeface);
                    }
                    // The selectable background also replaces the tint a previous status "1" bind
                    // may have left on a recycled row.
                    binding.gameLayout.setBackground(androidx.core.content.ContextCompat.getDrawable(activityRef.get(), R.drawable.captain_selectable_item_background));
                    binding.playerStatusText.setText(binding.getRoot().getContext().getString(R.string.going));
                    binding.playerStatusText.setTextColor(greenColor);
                    // The going label is green and bold, while the time is bolded only while the
                    // game is upcoming.
                    binding.playerStatusText.setTypeface(boldTypeface);

                    binding.gameTime.setTextColor(primaryTextColor);
                    binding.gameTimeDetail.setTextColor(primaryTextColor);
                    binding.gameName.setTextColor(primaryTextColor);
                    binding.gamePlayers.setTextColor(primaryTextColor);

                    binding.groupIcon.setColorFilter(null);
                    break;
                case "3":
                    if (!DateTimeUtils.parseDateTime(game.getStarts_at()).isBeforeNow()) {
                        binding.gameTime.setTypeface(normalTypeface);
                        binding.gameName.setTypeface(normalTypeface);
                        binding.gamePlayers.setTypeface(normalTypeface);
                    }
                    binding.gameLayout.setBackground(androidx.core.content.ContextCompat.getDrawable(activityRef.get(), R.drawable.captain_selectable_item_background));
                    // Shows the not-going label with greyed texts and icon; typefaces are reset to
                    // normal only for upcoming games.
                    binding.playerStatusText.setText(binding.getRoot().getContext().getString(R.string.not_going));
                    binding.playerStatusText.setTextColor(secondaryTextColor);
                    binding.playerStatusText.setTypeface(normalTypeface);


                    binding.gameTime.setTextColor(secondaryTextColor);
                    binding.gameTimeDetail.setTextColor(secondaryTextColor);
                    binding.gameName.setTextColor(secondaryTextColor);
                    binding.gamePlayers.setTextColor(secondaryTextColor);

                    binding.groupIcon.setColorFilter(MaterialColors.getColor(binding.getRoot().getContext(), R.attr.transparentGreyColor, null));
                    break;
            }

        }
    }

}
