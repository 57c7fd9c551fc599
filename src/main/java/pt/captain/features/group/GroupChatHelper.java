/*
 * Binds group chat posts and their replies into list rows and wires each row's actions, all
 * through static methods that reach the screen's activity through a weak reference. Post rows get
 * their text, like and reply counts, an author line and a toolbar menu chosen by the viewer's
 * role. Reply rows get a coloured author prefix, an avatar and a date, or switch into a comment
 * input. Most user actions either call CaptainRequests directly or post events on the app's event
 * bus for another listener to handle. Notification mute state is read and flipped on a shared
 * background pool, and the resulting view changes go back through runOnUiThread.
 */
package pt.captain.features.group;

import android.content.Intent;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.color.MaterialColors;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import pt.captain.CaptainActivity;
import pt.captain.CaptainApp;
import pt.captain.android.R;
import pt.captain.binding.PostItemBinding;
import pt.captain.binding.PostReplyItemBinding;
import pt.captain.entities.ChatPost;
import pt.captain.entities.ChatReply;
import pt.captain.entities.Group;
import pt.captain.entities.Player;
import pt.captain.entities.event.AnimatedViewState;
import pt.captain.entities.event.ChatPostState;
import pt.captain.entities.event.KeyedItem;
import pt.captain.entities.event.ServiceResult;
import pt.captain.features.groupdetails.GroupDetailsActivity;
import pt.captain.utils.api.CaptainRequests;
import pt.captain.utils.extra.DateTimeUtils;
import pt.captain.utils.extra.ImageLoader;
import pt.captain.utils.notifications.NotificationMuteHelper;

/**
 * Holds only static methods; the mute executor below is the single piece of shared state. Each
 * method expects the activity behind the weak reference to still exist, since get() is
 * dereferenced without a check.
 */
public class GroupChatHelper {

    /**
     * Fixed pool with one thread per available processor, shared by bindPost and toggleMute so
     * NotificationMuteHelper lookups run off the UI thread; tasks from different rows may run in
     * parallel and finish in any order.
     */
    private static final Executor MUTE_EXECUTOR = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

    /**
     * Fills one reply row: resolves the author, shows the captain badge and avatar, prefixes the
     * message with the author's name and sets the time. Both branches write every view, so a
     * recycled row keeps nothing from its previous reply.
     */
    public static void bindReply(WeakReference<CaptainActivity> activityReference, TextView replyText, TextView replyDate, ImageView playerIsCaptain, ImageView replyIcon, ChatReply reply, Group selectedGroup) {
        Player replyPlayer = null;
        // The current player is matched first and taken from CaptainApp rather than the group
        // list, so the author is found even when the group's player list lacks them.
        if (reply.getPlayer_id().equals(activityReference.get().getCurrentPlayer().getId())) {
            replyPlayer = ((CaptainApp) activityReference.get().getApplication()).getCurrentPlayer();
        } else {
            // Linear scan of the group members; the first player whose id matches wins, and with
            // no match replyPlayer stays null and the placeholder branch below runs.
            for (Player player : selectedGroup.getPlayers()) {
                if (reply.getPlayer_id().equals(player.getId())) {
                    replyPlayer = player;

                    break;
                }
            }
        }
        if (replyPlayer != null) {
            // bindPlayerAvatar sets this badge again by the same rule, so both agree.
            if (selectedGroup.isCaptain(replyPlayer.getId())) playerIsCaptain.setVisibility(View.VISIBLE);
            else playerIsCaptain.setVisibility(View.GONE);
            bindPlayerAvatar(activityReference, playerIsCaptain, replyIcon, replyPlayer, selectedGroup);
            // With a null or empty name the message is shown plain, because a zero-length span
            // would have nothing to style.
            if (replyPlayer.getNameString() != null && replyPlayer.getNameString().length() > 0) {
                // Name and message are joined by one space and the spans cover only the name, e.g.
                // name "Ana" and message "hi" give "Ana hi" with indices 0 to 3 bold and in the
                // primary colour.
                SpannableStringBuilder str = new SpannableStringBuilder(replyPlayer.getNameString() + " " + reply.getMessage());
                ForegroundColorSpan spanColor = new ForegroundColorSpan(MaterialColors.getColor(replyText.getContext(), R.attr.primaryColor, null));
                StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
                // INCLUSIVE_INCLUSIVE would also style text inserted at either edge of the span;
                // here the builder is not edited afterwards.
                str.setSpan(spanColor, 0, replyPlayer.getNameString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                str.setSpan(boldSpan, 0, replyPlayer.getNameString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                replyText.setText(str);
            } else {
                replyText.setText(reply.getMessage());
            }
        } else {
            // Unknown author: no badge, a grey placeholder avatar and the playerTile string in the
            // secondary text colour as the prefix.
            playerIsCaptain.setVisibility(View.GONE);
            replyIcon.setImageDrawable(ContextCompat.getDrawable(replyIcon.getContext(), R.drawable.player_circle_grey));
            // The placeholder string is fetched again for each span end, so the span length
            // matches the prefix exactly.
            SpannableStringBuilder str = new SpannableStringBuilder(replyText.getContext().getString(R.string.playerTile) + " " + reply.getMessage());
            ForegroundColorSpan spanColor = new ForegroundColorSpan(MaterialColors.getColor(replyText.getContext(), R.attr.secondaryTextColor, null));
            StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
            str.setSpan(spanColor, 0, replyText.getContext().getString(R.string.playerTile).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            str.setSpan(boldSpan, 0, replyText.getContext().getString(R.string.playerTile).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            replyText.setText(str);
        }
        // Set outside both branches so every reply shows its time whether or not the author was
        // found.
        replyDate.setText(DateTimeUtils.formatMessageTime(activityReference, reply.getCreated_at()));
    }

    /**
     * Gives a reply row a delete menu only when the current player wrote the reply or captains the
     * group; any other player gets an empty menu and no listener. If the reply, its author id or
     * the group is null, the toolbar is left as it was.
     */
    public static void setupReplyMenu(WeakReference<CaptainActivity> activityReference, PostReplyItemBinding replyBinding, ChatReply reply, String groupId, Group selectedGroup) {
        if (reply != null && reply.getPlayer_id() != null && selectedGroup != null) {
            if (reply.getPlayer_id().equals(activityReference.get().getCurrentPlayer().getId()) || selectedGroup.isCaptain(activityReference.get().getCurrentPlayer().getId())) {
                // inflateMenu adds items to the menu already present, so a recycled row is cleared
                // first to avoid duplicated entries.
                if (replyBinding.toolbar.getMenu() != null && replyBinding.toolbar.getMenu().size() > 0) {
                    replyBinding.toolbar.getMenu().clear();
                }
                replyBinding.toolbar.inflateMenu(R.menu.menu_pin);
                // Only the delete item is handled; returning false for any other item leaves it to
                // default handling.
                replyBinding.toolbar.setOnMenuItemClickListener(item -> {
                    if (item.getItemId() == R.id.action_delete) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activityReference.get());
                        builder.setTitle(String.format("%s %s", activityReference.get().getString(R.string.deleteMessage), activityReference.get().getString(R.string.deleteReply)));
                        builder.setMessage(reply.getMessage());
                        // Deletion runs only after the user confirms; the dialog shows the reply
                        // text so they see what will be removed.
                        builder.setPositiveButton(android.R.string.ok, (dialog, whichButton) -> {
                            // The server call needs both the parent post id and the reply id.
                            CaptainRequests.deleteReply(activityReference, reply.getPost_id(), reply.getId());
                        });
                        builder.setNegativeButton(android.R.string.cancel, (dialog, whichButton) -> dialog.dismiss());
                        builder.create().show();
                        return true;
                    }
                    return false;
                });
            } else {
                // Clearing both menu and listener stops a recycled row from keeping the delete
                // action it had for another reply.
                replyBinding.toolbar.getMenu().clear();
                replyBinding.toolbar.setOnMenuItemClickListener(null);
            }
        }
    }

    /**
     * Turns a reply row into the comment box for the given post: the writer's avatar, input field
     * and layout are shown, the static reply text and date hidden. resetReplyInput undoes these
     * visibility changes.
     */
    public static void setupCommentInput(WeakReference<CaptainActivity> activityReference, PostReplyItemBinding replyBinding, ChatPost post, Group selectedGroup) {
        // The avatar comes from CaptainApp's current player, since the input belongs to whoever is
        // writing.
        bindPlayerAvatar(activityReference, replyBinding.replyPlayerIsCaptain, replyBinding.replyPlayerIcon, ((CaptainApp) activityReference.get().getApplication()).getCurrentPlayer(), selectedGroup);
        replyBinding.replyPostText.setVisibility(View.GONE);
        replyBinding.replyPostDate.setVisibility(View.GONE);
        replyBinding.postReply.setVisibility(View.VISIBLE);
        replyBinding.replyLayout.setVisibility(View.VISIBLE);
        // The send button sends nothing to the server itself; it puts a KeyedItem holding the post
        // id and the whole binding on the event bus, so the subscriber reads the text from the
        // binding. Empty input is ignored.
        replyBinding.actionReply.setOnClickListener(v -> {
            if (replyBinding.postReply.getText().toString().length() > 0)
                CaptainApp.getAppReference().get().getEventBus().post(new KeyedItem(post.getId(), replyBinding));
        });
        replyBinding.postReply.requestFocus();
        // Shows the send button only while the field holds at least one character and hides it
        // again once it is emptied, matching the guard above.
        replyBinding.postReply.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) replyBinding.actionReply.setVisibility(View.VISIBLE);
                else replyBinding.actionReply.setVisibility(View.GONE);
            }
        });
        // The input row carries no toolbar actions, so any menu left from an earlier bind as a
        // reply row is removed.
        replyBinding.toolbar.getMenu().clear();
    }

    /**
     * Flips one post's notification mute state and updates the mute icon and menu title to the new
     * state. The current state is read on the mute executor, the view change is queued on the main
     * thread, then the opposite state is written and a MutePost success result is posted on the
     * event bus.
     */
    private static void toggleMute(WeakReference<CaptainActivity> activityReference, String groupId, String postId, View actionMute, Toolbar toolbar) {
        MUTE_EXECUTOR.execute(() -> {
            boolean isMuted = NotificationMuteHelper.isPostSilenced(groupId, postId);
            // The views show the state after the flip: a muted post is about to be unmuted, so the
            // icon is hidden and the menu offers mute again; otherwise the icon appears and the
            // menu offers unmute.
            if (isMuted) {
                activityReference.get().runOnUiThread(() -> {
                    actionMute.setVisibility(View.GONE);
                    // findItem returns null when the inflated menu has no mute entry, so the title
                    // is changed only when the item exists.
                    if (toolbar.getMenu() != null) {
                        if (toolbar.getMenu().findItem(R.id.action_mute) != null) {
                            toolbar.getMenu().findItem(R.id.action_mute).setTitle(activityReference.get().getString(R.string.mute_post));
                        }
                    }
                });
            } else {
                activityReference.get().runOnUiThread(() -> {
                    actionMute.setVisibility(View.VISIBLE);
                    if (toolbar.getMenu() != null) {
                        if (toolbar.getMenu().findItem(R.id.action_mute) != null) {
                            toolbar.getMenu().findItem(R.id.action_mute).setTitle(activityReference.get().getString(R.string.unmute_post));
                        }
                    }
                });
            }
            // Written with the negation of the value read above, e.g. isMuted false leads to a
            // call with true.
            NotificationMuteHelper.setPostMutedWithPrompt(activityReference, groupId, postId, !isMuted);
            // Posted on the executor thread right after the write call returns.
            CaptainApp.getAppReference().get().getEventBus().post(new ServiceResult("MutePost", "Success"));
        });
    }

    /**
     * Sends a ChatPostState with no post and false, unlike notifyPostAdded, which sends a post
     * with true.
     */
    public static void notifyGroupChanged() {
        CaptainApp.getAppReference().get().getEventBus().post(new ChatPostState(null, false));
    }

    /**
     * Returns a reply row from input mode to display mode, blanking text and date so nothing stale
     * shows before the next bindReply.
     */
    public static void resetReplyInput(PostReplyItemBinding replyBinding) {
        replyBinding.replyPostText.setVisibility(View.VISIBLE);
        replyBinding.replyPostDate.setVisibility(View.VISIBLE);
        replyBinding.replyPostText.setText("");
        replyBinding.replyPostDate.setText("");
        replyBinding.postReply.setVisibility(View.GONE);
        replyBinding.replyLayout.setVisibility(View.GONE);
    }

    /**
     * With no loaded group, this fetches it through getGroup instead of opening the details
     * screen.
     */
    public static void openGroupDetails(WeakReference<CaptainActivity> activityReference, Group selectedGroup, String groupId) {
        if (selectedGroup != null) {
            // The group goes into the intent both by id and as the object itself; putExtra
            // accepting a Group means the type is Parcelable or Serializable.
            Intent intent = new Intent(activityReference.get(), GroupDetailsActivity.class);
            intent.putExtra("Group_id", selectedGroup.getId());
            intent.putExtra("Group", selectedGroup);
            // The activity's result handler must match request code 27 to recognise this result.
            activityReference.get().startActivityForResult(intent, 27);
        } else {
            CaptainRequests.getGroup(activityReference, groupId);
        }
    }

    /**
     * Fills a post row when a group is loaded: message, like and reply counts, like toggle,
     * toolbar menu by role, pin state and mute state. viewDetails makes the text selectable and,
     * on delete, also posts a group-wide ChatPostState. With a null group the row is left
     * untouched.
     */
    public static void bindPost(WeakReference<CaptainActivity> activityReference, PostItemBinding itemBinding, Group selectedGroup, ChatPost post, boolean viewDetails) {
        if (selectedGroup != null) {
            itemBinding.postText.setText(post.getMessage());
            // Selectability is only switched on, never off here, so a recycled row keeps it once
            // set.
            if (viewDetails) {
                itemBinding.postText.setTextIsSelectable(true);
            }
            // Singular or plural label by count: 1 gives "1 like", 5 gives "5 likes".
            if (post.getNr_likes() == 1) {
                itemBinding.likeCount.setVisibility(View.VISIBLE);
                itemBinding.likeCount.setText(String.format("%s %s", post.getNr_likes(), activityReference.get().getString(R.string.like)));
            } else if (post.getNr_likes() > 0) {
                itemBinding.likeCount.setVisibility(View.VISIBLE);
                itemBinding.likeCount.setText(String.format("%s %s", post.getNr_likes(), activityReference.get().getString(R.string.likes)));
            } else {
                // For zero likes the label is hidden but still set to "0 likes", so the like
                // handler below can read a number from it.
                itemBinding.likeCount.setVisibility(View.GONE);
                itemBinding.likeCount.setText(String.format("%s %s", post.getNr_likes(), activityReference.get().getString(R.string.likes)));
            }
            if (post.getNr_replies() == 1) {
                itemBinding.commentCount.setVisibility(View.VISIBLE);
                itemBinding.commentCount.setText(String.format("%s %s", post.getNr_replies(), activityReference.get().getString(R.string.reply)));
            } else if (post.getNr_replies() > 0) {
                itemBinding.commentCount.setVisibility(View.VISIBLE);
                itemBinding.commentCount.setText(String.format("%s %s", post.getNr_replies(), activityReference.get().getString(R.string.replies)));
            } else {
                // Zero replies only hides the label; its old text stays.
                itemBinding.commentCount.setVisibility(View.GONE);
            }
            // The tag "on" or "off" is the row's own record of the like state; the click handler
            // reads and flips it instead of post.isLiked(), so repeated taps follow what the user
            // sees.
            if (post.isLiked()) {
                ImageLoader.loadResourceId(R.drawable.ic_like_on, itemBinding.actionLove);
                itemBinding.actionLove.setTag("on");
            } else {
                ImageLoader.loadResourceId(R.drawable.ic_like_off, itemBinding.actionLove);
                itemBinding.actionLove.setTag("off");
            }
            // Updates the count at once from the label's own text, then posts an AnimatedViewState
            // with the post id, the button, the burst view and the new liked state for another
            // listener to act on.
            itemBinding.actionLove.setOnClickListener(v -> {
                if (v.isEnabled()) {
                    // Stays "0" when the label is empty, which happens after unliking down to
                    // zero.
                    String likes = "0";
                    if (itemBinding.likeCount.getText() != null && itemBinding.likeCount.getText().toString().length() > 0) {
                        // the count is the text before the first space, e.g. "12 likes"
                        String countText = itemBinding.likeCount.getText().toString();
                        int space = countText.indexOf(' ');
                        // Without a space only the first character is taken. Text before the space
                        // that is not an integer makes parseInt below throw NumberFormatException.
                        likes = space > 0 ? countText.substring(0, space) : countText.substring(0, 1);
                    }
                    if (itemBinding.actionLove.getTag().equals("off")) {
                        itemBinding.actionLove.setTag("on");
                        // Liking adds one: "0 likes" becomes "1 like", "12 likes" becomes "13
                        // likes". The second test holds for any count of zero or more, so the
                        // first branch only picks the singular label.
                        if (likes.length() > 0 && (Integer.parseInt(likes) + 1) == 1) {
                            itemBinding.likeCount.setVisibility(View.VISIBLE);
                            itemBinding.likeCount.setText(String.format(Locale.ENGLISH, "%d %s", Integer.parseInt(likes) + 1, activityReference.get().getString(R.string.like)));
                        } else if (likes.length() > 0 && (Integer.parseInt(likes) + 1) > 0) {
                            itemBinding.likeCount.setVisibility(View.VISIBLE);
                            itemBinding.likeCount.setText(String.format(Locale.ENGLISH, "%d %s", Integer.parseInt(likes) + 1, activityReference.get().getString(R.string.likes)));
                        }
                        ((CaptainApp) activityReference.get().getApplication()).getEventBus().post(new AnimatedViewState(post.getId(), v, itemBinding.actionLoveBang, true));
                    } else {
                        itemBinding.actionLove.setTag("off");
                        // Unliking subtracts one: "3 likes" becomes "2 likes", "2 likes" becomes
                        // "1 like", and "1 like" falls to the else branch.
                        if (likes.length() > 0 && (Integer.parseInt(likes) - 1) == 1) {
                            itemBinding.likeCount.setVisibility(View.VISIBLE);
                            itemBinding.likeCount.setText(String.format(Locale.ENGLISH, "%d %s", Integer.parseInt(likes) - 1, activityReference.get().getString(R.string.like)));
                        } else if (likes.length() > 0 && (Integer.parseInt(likes) - 1) > 0) {
                            itemBinding.likeCount.setVisibility(View.VISIBLE);
                            itemBinding.likeCount.setText(String.format(Locale.ENGLISH, "%d %s", Integer.parseInt(likes) - 1, activityReference.get().getString(R.string.likes)));
                        } else {
                            // Zero after unliking hides and clears the label, so the next like
                            // starts from the default "0".
                            itemBinding.likeCount.setVisibility(View.GONE);
                            itemBinding.likeCount.setText("");
                        }
                        ((CaptainApp) activityReference.get().getApplication()).getEventBus().post(new AnimatedViewState(post.getId(), v, itemBinding.actionLoveBang, false));
                    }
                }
            });
            // Cleared first because inflateMenu appends to an existing menu.
            if (itemBinding.toolbar.getMenu().size() > 0) itemBinding.toolbar.getMenu().clear();
            // Captains get the admin menu even on their own posts; authors get the local menu;
            // everyone else gets the mute menu. Which actions each holds lives in the menu
            // resources.
            if (selectedGroup.isCaptain(activityReference.get().getCurrentPlayer().getId())) {
                itemBinding.toolbar.inflateMenu(R.menu.menu_post_admin);
            } else if (post.getPlayer_id().equals(activityReference.get().getCurrentPlayer().getId())) {
                itemBinding.toolbar.inflateMenu(R.menu.menu_post_local);
            } else {
                itemBinding.toolbar.inflateMenu(R.menu.menu_post_mute);
            }
            // The pin item's title names the action a tap will perform, so a pinned post offers
            // unpin; the pin icon beside the post shows only while pinned.
            if (post.isPinned()) {
                if (itemBinding.toolbar.getMenu() != null) {
                    // Checked because the inflated menu may not include a pin item.
                    if (itemBinding.toolbar.getMenu().findItem(R.id.action_pin) != null) {
                        itemBinding.toolbar.getMenu().findItem(R.id.action_pin).setTitle(activityReference.get().getString(R.string.unpinPost));
                    }
                }
                itemBinding.actionPin.setVisibility(View.VISIBLE);
                ImageLoader.loadResourceId(R.drawable.ic_action_pin, itemBinding.actionPin);
            } else {
                if (itemBinding.toolbar.getMenu() != null) {
                    if (itemBinding.toolbar.getMenu().findItem(R.id.action_pin) != null) {
                        itemBinding.toolbar.getMenu().findItem(R.id.action_pin).setTitle(activityReference.get().getString(R.string.pin_post));
                    }
                }
                itemBinding.actionPin.setVisibility(View.GONE);
            }
            // The mute state is read in the background, so the mute icon and title are applied
            // after the rest of the row is bound.
            MUTE_EXECUTOR.execute(() -> {
                boolean isMuted = NotificationMuteHelper.isPostSilenced(post.getGroup_id(), post.getId());
                // A muted post shows the mute icon, which unmutes on tap, and the menu offers
                // unmute.
                if (isMuted) {
                    activityReference.get().runOnUiThread(() -> {
                        itemBinding.actionMute.setVisibility(View.VISIBLE);
                        itemBinding.actionMute.setOnClickListener(v -> {
                            toggleMute(activityReference, post.getGroup_id(), post.getId(), itemBinding.actionMute, itemBinding.toolbar);
                        });
                        if (itemBinding.toolbar.getMenu() != null) {
                            if (itemBinding.toolbar.getMenu().findItem(R.id.action_mute) != null) {
                                itemBinding.toolbar.getMenu().findItem(R.id.action_mute).setTitle(activityReference.get().getString(R.string.unmute_post));
                            }
                        }
                    });
                } else {
                    // An unmuted post hides the icon and the menu offers mute.
                    activityReference.get().runOnUiThread(() -> {
                        itemBinding.actionMute.setVisibility(View.GONE);
                        if (itemBinding.toolbar.getMenu() != null) {
                            if (itemBinding.toolbar.getMenu().findItem(R.id.action_mute) != null) {
                                itemBinding.toolbar.getMenu().findItem(R.id.action_mute).setTitle(activityReference.get().getString(R.string.mute_post));
                            }
                        }
                    });
                }
            });
            // The pin branch decides between pin and unpin from the bound post object, not from
            // the menu title.
            itemBinding.toolbar.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.action_mute) {
                    toggleMute(activityReference, post.getGroup_id(), post.getId(), itemBinding.actionMute, itemBinding.toolbar);
                    return true;
                } else if (item.getItemId() == R.id.action_pin) {
                    if (!post.isPinned()) {
                        CaptainRequests.setPin(activityReference, post.getGroup_id(), post.getId());
                    } else {
                        CaptainRequests.setUnpin(activityReference, post.getGroup_id(), post.getId());
                    }
                    return true;
                } else if (item.getItemId() == R.id.action_delete) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activityReference.get());
                    builder.setTitle(activityReference.get().getString(R.string.deleteMessage) + " " + activityReference.get().getString(R.string.deletePost));
                    builder.setMessage(post.getMessage());
                    builder.setPositiveButton(android.R.string.ok, (dialog, whichButton) -> {
                        CaptainRequests.deletePost(activityReference, post.getGroup_id(), post.getId());
                        // Only in the details view is a group-wide ChatPostState also posted after
                        // the delete request is made.
                        if (viewDetails)
                            notifyGroupChanged();
                    });
                    builder.setNegativeButton(android.R.string.cancel, (dialog, whichButton) -> dialog.dismiss());
                    builder.create().show();
                    return true;
                }
                return false;
            });
        }
    }

    /**
     * Fills the author line of a post row and links name and avatar to the player's profile in the
     * post's group. selectedGroup must not be null here, because getPlayer is called on it
     * directly.
     */
    public static void bindPlayerRow(WeakReference<CaptainActivity> activityReference, PostItemBinding itemBinding, Group selectedGroup, String playerId, ChatPost post) {
        // A null result, when the id matches no member, selects the placeholder branch.
        Player player = selectedGroup.getPlayer(playerId);
        if (player != null) {
            itemBinding.playerName.setTextColor(MaterialColors.getColor(activityReference.get(), R.attr.primaryTextColor, null));
            itemBinding.playerName.setText(player.getNameString());
            if (selectedGroup.isCaptain(player.getId()))
                itemBinding.isCaptain.setVisibility(View.VISIBLE);
            else
                itemBinding.isCaptain.setVisibility(View.GONE);
            if (player.getAvatar() != null && player.getAvatar().length() > 0)
                ImageLoader.loadUrl(player.getAvatar(), itemBinding.playerIcon);
            else
                itemBinding.playerIcon.setImageDrawable(ContextCompat.getDrawable(itemBinding.playerIcon.getContext(), R.drawable.player_circle_red));

            // Avatar and name open the same profile, using the post's group id rather than
            // selectedGroup's.
            itemBinding.playerIcon.setOnClickListener(v -> ((CaptainApp) activityReference.get().getApplication()).openPlayerProfile(activityReference, playerId, post.getGroup_id(), null));
            itemBinding.playerName.setOnClickListener(v -> ((CaptainApp) activityReference.get().getApplication()).openPlayerProfile(activityReference, playerId, post.getGroup_id(), null));
        } else {
            // Unknown author: placeholder name in the secondary colour, red avatar, no badge, and
            // click listeners removed so a recycled row cannot open the previous author's profile.
            itemBinding.playerName.setTextColor(MaterialColors.getColor(activityReference.get(), R.attr.secondaryTextColor, null));
            itemBinding.playerName.setText(activityReference.get().getString(R.string.playerTile));
            itemBinding.playerIcon.setImageDrawable(ContextCompat.getDrawable(itemBinding.playerIcon.getContext(), R.drawable.player_circle_red));
            itemBinding.isCaptain.setVisibility(View.GONE);
            itemBinding.playerIcon.setOnClickListener(null);
            itemBinding.playerName.setOnClickListener(null);
        }
        // Set in both branches, so every post shows its time.
        itemBinding.postDate.setText(DateTimeUtils.formatMessageTime(activityReference, post.getCreated_at()));
    }

    /**
     * Shows a player's avatar and captain badge and makes the avatar open their profile; a null
     * player gets a red placeholder with no badge and no click, unlike the grey placeholder
     * bindReply uses on its own.
     */
    public static void bindPlayerAvatar(WeakReference<CaptainActivity> activityReference, ImageView playerIsCaptain, ImageView replyPlayer, Player player, Group selectedGroup) {
        if (player != null) {
            if (selectedGroup.isCaptain(player.getId()))
                playerIsCaptain.setVisibility(View.VISIBLE);
            else
                playerIsCaptain.setVisibility(View.GONE);
            // A null or empty avatar URL falls back to the red circle drawable instead of loading.
            if (player.getAvatar() != null && player.getAvatar().length() > 0)
                ImageLoader.loadUrl(player.getAvatar(), replyPlayer);
            else
                replyPlayer.setImageDrawable(ContextCompat.getDrawable(replyPlayer.getContext(), R.drawable.player_circle_red));

            // The profile opens in selectedGroup, whose id is read when the click happens.
            replyPlayer.setOnClickListener(v -> ((CaptainApp) activityReference.get().getApplication()).openPlayerProfile(activityReference, player.getId(), selectedGroup.getId(), null));
        } else {
            playerIsCaptain.setVisibility(View.GONE);
            replyPlayer.setImageDrawable(ContextCompat.getDrawable(replyPlayer.getContext(), R.drawable.player_circle_red));
            replyPlayer.setOnClickListener(null);
        }
    }

    /**
     * Posts a ChatPostState carrying the new post and true.
     */
    public static void notifyPostAdded(ChatPost post) {
        CaptainApp.getAppReference().get().getEventBus().post(new ChatPostState(post, true));
    }

    /**
     * Same event as notifyPostAdded, but it also carries the viewDetails flag.
     */
    public static void notifyPostAddedWithFlag(ChatPost post, boolean viewDetails) {
        CaptainApp.getAppReference().get().getEventBus().post(new ChatPostState(post, true, viewDetails));
    }
}
