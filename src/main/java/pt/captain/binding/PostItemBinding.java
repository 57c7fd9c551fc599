/*
 * Maps the post card layout to typed fields: the author's icon and name, date and text, action
 * icons with like and comment counts, the post_fake_reply views and an embedded reply. inflate
 * creates the post_item layout and passes its root to bind, and PostFragmentBinding calls bind
 * directly on an included copy. bind checks twenty-three ids in order, binds the embedded reply
 * through PostReplyItemBinding.bind, and casts the root to MaterialCardView last.
 */
package pt.captain.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;

import pt.captain.android.R;

import xyz.hanks.library.bang.SmallBangView;

public final class PostItemBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView actionComment;

  @NonNull
  public final ImageView actionLove;

  /**
   * A SmallBangView from the xyz.hanks library rather than a framework widget, so the layout's
   * action_love_bang element must be that class.
   */
  @NonNull
  public final SmallBangView actionLoveBang;

  @NonNull
  public final ImageView actionMute;

  @NonNull
  public final ImageView actionPin;

  @NonNull
  public final LinearLayout background;

  @NonNull
  public final TextView commentCount;

  @NonNull
  public final LinearLayout commentLayout;

  @NonNull
  public final ImageView isCaptain;

  @NonNull
  public final TextView likeCount;

  @NonNull
  public final ImageView playerIcon;

  @NonNull
  public final TextView playerName;

  @NonNull
  public final TextView postDate;

  @NonNull
  public final LinearLayout postFakeReplyContent;

  @NonNull
  public final EditText postFakeReplyEdittext;

  @NonNull
  public final ImageView postFakeReplyPlayerIcon;

  @NonNull
  public final ImageView postFakeReplyPlayerIsCaptain;

  /**
   * Nested binding for the reply under post_reply_item, created inside bind by
   * PostReplyItemBinding.bind.
   */
  @NonNull
  public final PostReplyItemBinding postReplyItem;

  /**
   * Held as a plain View, so callers may not assume any subclass for post_single_content.
   */
  @NonNull
  public final View postSingleContent;

  @NonNull
  public final FrameLayout postSingleReply;

  @NonNull
  public final TextView postText;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so bind is the single route to an instance, reached only after all twenty-three
   * lookups and the nested reply bind succeed.
   */
  private PostItemBinding(@NonNull MaterialCardView rootView, @NonNull ImageView actionComment,
      @NonNull ImageView actionLove, @NonNull SmallBangView actionLoveBang,
      @NonNull ImageView actionMute, @NonNull ImageView actionPin, @NonNull LinearLayout background,
      @NonNull TextView commentCount, @NonNull LinearLayout commentLayout,
      @NonNull ImageView isCaptain, @NonNull TextView likeCount, @NonNull ImageView playerIcon,
      @NonNull TextView playerName, @NonNull LinearLayout postContent, @NonNull TextView postDate,
      @NonNull LinearLayout postFakeReplyContent, @NonNull EditText postFakeReplyEdittext,
      @NonNull ImageView postFakeReplyPlayerIcon,
      @NonNull ImageView postFakeReplyPlayerIsCaptain, @NonNull PostReplyItemBinding postReplyItem,
      @NonNull View postSingleContent, @NonNull FrameLayout postSingleReply,
      @NonNull TextView postText, @NonNull MaterialToolbar toolbar) {
    // The same object bind received, cast to MaterialCardView; getRoot returns it.
    this.rootView = rootView;
    this.actionComment = actionComment;
    this.actionLove = actionLove;
    this.actionLoveBang = actionLoveBang;
    this.actionMute = actionMute;
    this.actionPin = actionPin;
    this.background = background;
    this.commentCount = commentCount;
    this.commentLayout = commentLayout;
    this.isCaptain = isCaptain;
    this.likeCount = likeCount;
    this.playerIcon = playerIcon;
    this.playerName = playerName;
    this.postDate = postDate;
    this.postFakeReplyContent = postFakeReplyContent;
    this.postFakeReplyEdittext = postFakeReplyEdittext;
    this.postFakeReplyPlayerIcon = postFakeReplyPlayerIcon;
    this.postFakeReplyPlayerIsCaptain = postFakeReplyPlayerIsCaptain;
    this.postReplyItem = postReplyItem;
    this.postSingleContent = postSingleContent;
    this.postSingleReply = postSingleReply;
    this.postText = postText;
    this.toolbar = toolbar;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PostItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added only when attachToParent is true, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.post_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, reported by name if it is missing
    int id;
    missingId: {
      // First of the checks, so a layout missing both action_comment and toolbar reports
      // action_comment.
      id = R.id.action_comment;
      ImageView actionComment = (ImageView) rootView.findViewById(id);
      if (actionComment == null) {
        break missingId;
      }

      id = R.id.action_love;
      ImageView actionLove = (ImageView) rootView.findViewById(id);
      if (actionLove == null) {
        break missingId;
      }

      id = R.id.action_love_bang;
      SmallBangView actionLoveBang = (SmallBangView) rootView.findViewById(id);
      if (actionLoveBang == null) {
        break missingId;
      }

      id = R.id.action_mute;
      ImageView actionMute = (ImageView) rootView.findViewById(id);
      if (actionMute == null) {
        break missingId;
      }

      // The composer binding looks up action_pin as well. Each lookup is scoped to its own root
      // view, so the two bindings never pick up each other's view.
      id = R.id.action_pin;
      ImageView actionPin = (ImageView) rootView.findViewById(id);
      if (actionPin == null) {
        break missingId;
      }

      id = R.id.background;
      LinearLayout background = (LinearLayout) rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      id = R.id.comment_count;
      TextView commentCount = (TextView) rootView.findViewById(id);
      if (commentCount == null) {
        break missingId;
      }

      id = R.id.comment_layout;
      LinearLayout commentLayout = (LinearLayout) rootView.findViewById(id);
      if (commentLayout == null) {
        break missingId;
      }

      id = R.id.is_captain;
      ImageView isCaptain = (ImageView) rootView.findViewById(id);
      if (isCaptain == null) {
        break missingId;
      }

      id = R.id.like_count;
      TextView likeCount = (TextView) rootView.findViewById(id);
      if (likeCount == null) {
        break missingId;
      }

      // player_icon and player_name are looked up after the action views, so their absence is
      // reported only if every earlier view exists.
      id = R.id.player_icon;
      ImageView playerIcon = (ImageView) rootView.findViewById(id);
      if (playerIcon == null) {
        break missingId;
      }

      id = R.id.player_name;
      TextView playerName = (TextView) rootView.findViewById(id);
      if (playerName == null) {
        break missingId;
      }

      // post_content must be present as a LinearLayout for bind to succeed.
      id = R.id.post_content;
      LinearLayout postContent = (LinearLayout) rootView.findViewById(id);
      if (postContent == null) {
        break missingId;
      }

      id = R.id.post_date;
      TextView postDate = (TextView) rootView.findViewById(id);
      if (postDate == null) {
        break missingId;
      }

      id = R.id.post_fake_reply_content;
      LinearLayout postFakeReplyContent = (LinearLayout) rootView.findViewById(id);
      if (postFakeReplyContent == null) {
        break missingId;
      }

      // Cast to EditText; a view of another type with this id fails with ClassCastException, not
      // with the missing-view message.
      id = R.id.post_fake_reply_edittext;
      EditText postFakeReplyEdittext = (EditText) rootView.findViewById(id);
      if (postFakeReplyEdittext == null) {
        break missingId;
      }

      id = R.id.post_fake_reply_player_icon;
      ImageView postFakeReplyPlayerIcon = (ImageView) rootView.findViewById(id);
      if (postFakeReplyPlayerIcon == null) {
        break missingId;
      }

      id = R.id.post_fake_reply_player_is_captain;
      ImageView postFakeReplyPlayerIsCaptain = (ImageView) rootView.findViewById(id);
      if (postFakeReplyPlayerIsCaptain == null) {
        break missingId;
      }

      id = R.id.post_reply_item;
      // Looked up as a plain View because its children are bound by PostReplyItemBinding below.
      View postReplyItem = rootView.findViewById(id);
      if (postReplyItem == null) {
        break missingId;
      }
      // A missing view inside the reply makes this call throw its own exception, which propagates
      // out of bind unchanged instead of taking the break path.
      PostReplyItemBinding binding_postReplyItem = PostReplyItemBinding.bind(postReplyItem);

      id = R.id.post_single_content;
      // Any view type is accepted for post_single_content; only its presence is checked.
      View postSingleContent = rootView.findViewById(id);
      if (postSingleContent == null) {
        break missingId;
      }

      id = R.id.post_single_reply;
      // Must be a FrameLayout; post_single_reply is the last container checked before post_text
      // and toolbar.
      FrameLayout postSingleReply = (FrameLayout) rootView.findViewById(id);
      if (postSingleReply == null) {
        break missingId;
      }

      id = R.id.post_text;
      TextView postText = (TextView) rootView.findViewById(id);
      if (postText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only now, after every lookup. A tree whose ids all resolve but whose root
      // is not a MaterialCardView fails here with ClassCastException.
      return new PostItemBinding((MaterialCardView) rootView, actionComment, actionLove,
          actionLoveBang, actionMute, actionPin, background, commentCount, commentLayout,
          isCaptain, likeCount, playerIcon, playerName, postContent, postDate,
          postFakeReplyContent, postFakeReplyEdittext, postFakeReplyPlayerIcon,
          postFakeReplyPlayerIsCaptain, binding_postReplyItem, postSingleContent,
          postSingleReply, postText, toolbar);
    }
    // A break always concerns one of this layout's own ids, since the nested reply reports its
    // failures itself; for example, toolbar when only it is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
