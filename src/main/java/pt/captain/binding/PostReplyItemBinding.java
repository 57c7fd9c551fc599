/*
 * Maps the views of the post_reply_item layout onto typed final fields, with a MaterialToolbar as
 * the root. inflate builds the layout, attaches it only on request, and passes it to bind. bind
 * looks up nine required child views in a fixed order and stops on the first missing one with a
 * NullPointerException that names it. After those lookups, bind treats the root itself as the
 * toolbar and builds the instance. The fields expose the reply actions, the input field, the reply
 * row, the player icons, the date, the progress bar and the post text.
 */
package pt.captain.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.appbar.MaterialToolbar;

import pt.captain.android.R;

public final class PostReplyItemBinding {
  @NonNull
  private final MaterialToolbar rootView;

  @NonNull
  public final ImageView actionReply;

  @NonNull
  public final ImageView actionReplyResult;

  @NonNull
  public final EditText postReply;

  @NonNull
  public final LinearLayout replyLayout;

  @NonNull
  public final ImageView replyPlayerIcon;

  @NonNull
  public final ImageView replyPlayerIsCaptain;

  @NonNull
  public final TextView replyPostDate;

  @NonNull
  public final ProgressBar replyPostProgressBar;

  @NonNull
  public final TextView replyPostText;

  /**
   * Holds the same object as rootView, because bind takes it from the root rather than from a
   * child lookup.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  private PostReplyItemBinding(@NonNull MaterialToolbar rootView, @NonNull ImageView actionReply,
      @NonNull ImageView actionReplyResult, @NonNull EditText postReply,
      @NonNull LinearLayout replyLayout, @NonNull ImageView replyPlayerIcon,
      @NonNull ImageView replyPlayerIsCaptain, @NonNull TextView replyPostDate,
      @NonNull ProgressBar replyPostProgressBar, @NonNull TextView replyPostText,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.actionReply = actionReply;
    this.actionReplyResult = actionReplyResult;
    this.postReply = postReply;
    this.replyLayout = replyLayout;
    this.replyPlayerIcon = replyPlayerIcon;
    this.replyPlayerIsCaptain = replyPlayerIsCaptain;
    this.replyPostDate = replyPostDate;
    this.replyPostProgressBar = replyPostProgressBar;
    this.replyPostText = replyPostText;
    this.toolbar = toolbar;
  }

  @NonNull
  public MaterialToolbar getRootView() {
    // Returns the toolbar that is also stored in the toolbar field.
    return rootView;
  }

  @NonNull
  public static PostReplyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view. The addView branch attaches it instead, so
    // attachToParent true needs a non-null parent. This class has no one-argument inflate
    // overload.
    View root = inflater.inflate(R.layout.post_reply_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostReplyItemBinding bind(@NonNull View rootView) {
    int id;
    // Before each findViewById, id is set to the ID being sought. A break therefore leaves the
    // first absent ID, in the order below, for the error message.
    missingId: {
      // action_reply is checked first, so its absence is reported before any other missing view.
      id = R.id.action_reply;
      ImageView actionReply = rootView.findViewById(id);
      if (actionReply == null) {
        break missingId;
      }

      id = R.id.action_reply_result;
      ImageView actionReplyResult = rootView.findViewById(id);
      if (actionReplyResult == null) {
        break missingId;
      }

      id = R.id.post_reply;
      EditText postReply = rootView.findViewById(id);
      if (postReply == null) {
        break missingId;
      }

      id = R.id.reply_layout;
      LinearLayout replyLayout = rootView.findViewById(id);
      if (replyLayout == null) {
        break missingId;
      }

      id = R.id.reply_player_icon;
      ImageView replyPlayerIcon = rootView.findViewById(id);
      if (replyPlayerIcon == null) {
        break missingId;
      }

      id = R.id.reply_player_is_captain;
      ImageView replyPlayerIsCaptain = rootView.findViewById(id);
      if (replyPlayerIsCaptain == null) {
        break missingId;
      }

      id = R.id.reply_post_date;
      TextView replyPostDate = rootView.findViewById(id);
      if (replyPostDate == null) {
        break missingId;
      }

      // The view under reply_post_progress_bar must be a ProgressBar. A view of another class
      // throws ClassCastException instead of reaching the null check.
      id = R.id.reply_post_progress_bar;
      ProgressBar replyPostProgressBar = rootView.findViewById(id);
      if (replyPostProgressBar == null) {
        break missingId;
      }

      id = R.id.reply_post_text;
      TextView replyPostText = rootView.findViewById(id);
      if (replyPostText == null) {
        break missingId;
      }

      // The root serves as the toolbar. This cast comes after all nine lookups, so a missing child
      // is reported before a root of the wrong type causes a ClassCastException.
      MaterialToolbar toolbar = (MaterialToolbar) rootView;

      // The same root object is passed twice, once as rootView and once as toolbar.
      return new PostReplyItemBinding((MaterialToolbar) rootView, actionReply, actionReplyResult,
          postReply, replyLayout, replyPlayerIcon, replyPlayerIsCaptain, replyPostDate,
          replyPostProgressBar, replyPostText, toolbar);
    }
    // For example, if action_reply through reply_post_date are all found but
    // reply_post_progress_bar is not, id equals R.id.reply_post_progress_bar. Its resource name
    // completes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
