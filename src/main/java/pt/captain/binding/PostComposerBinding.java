/*
 * Binds a post composer card to typed fields for its post action, character count and limit,
 * author details, text input and progress bar. The class offers bind alone, so callers pass it a
 * view tree inflated elsewhere. bind resolves nineteen ids in a fixed order, stops at the first
 * missing one and throws a NullPointerException naming it. It builds the binding only when every
 * id is found and the root is a MaterialCardView.
 */
package pt.captain.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;

import pt.captain.android.R;

public final class PostComposerBinding {
  @NonNull
  public final ImageView actionPost;

  @NonNull
  public final ImageView actionPostResult;

  @NonNull
  public final TextView actionPostText;

  @NonNull
  public final LinearLayout actionPostView;

  @NonNull
  public final TextView charCount;

  @NonNull
  public final TextView charLimit;

  @NonNull
  public final ImageView isCaptain;

  @NonNull
  public final LinearLayout newContent;

  @NonNull
  public final EditText newPost;

  @NonNull
  public final ImageView playerIcon;

  @NonNull
  public final TextView playerName;

  @NonNull
  public final LinearLayout postContent;

  @NonNull
  public final TextView postDate;

  @NonNull
  public final ProgressBar postProgressBar;

  /**
   * Private, so a binding exists only through bind, which invokes it after all nineteen lookups
   * have succeeded.
   */
  private PostComposerBinding(@NonNull MaterialCardView rootView, @NonNull ImageView actionPin,
      @NonNull ImageView actionPost, @NonNull ImageView actionPostResult,
      @NonNull TextView actionPostText, @NonNull LinearLayout actionPostView,
      @NonNull TextView charCount, @NonNull TextView charLimit, @NonNull ImageView isCaptain,
      @NonNull LinearLayout newContent, @NonNull EditText newPost,
      @NonNull ImageView playerIcon, @NonNull TextView playerName,
      @NonNull LinearLayout postContent, @NonNull ConstraintLayout postContentImage,
      @NonNull TextView postDate, @NonNull ImageView postImage,
      @NonNull ProgressBar postProgressBar, @NonNull TextView postText,
      @NonNull MaterialToolbar toolbar) {
    this.actionPost = actionPost;
    this.actionPostResult = actionPostResult;
    this.actionPostText = actionPostText;
    this.actionPostView = actionPostView;
    this.charCount = charCount;
    this.charLimit = charLimit;
    this.isCaptain = isCaptain;
    this.newContent = newContent;
    this.newPost = newPost;
    this.playerIcon = playerIcon;
    this.playerName = playerName;
    this.postContent = postContent;
    this.postDate = postDate;
    this.postProgressBar = postProgressBar;
  }

  @NonNull
  public static PostComposerBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, reported by name if it is missing
    int id;
    missingId: {
      // action_pin is checked first; if it and any later view are both missing, the message names
      // action_pin.
      id = R.id.action_pin;
      ImageView actionPin = (ImageView) rootView.findViewById(id);
      if (actionPin == null) {
        break missingId;
      }

      id = R.id.action_post;
      ImageView actionPost = (ImageView) rootView.findViewById(id);
      if (actionPost == null) {
        break missingId;
      }

      id = R.id.action_post_result;
      ImageView actionPostResult = (ImageView) rootView.findViewById(id);
      if (actionPostResult == null) {
        break missingId;
      }

      id = R.id.action_post_text;
      TextView actionPostText = (TextView) rootView.findViewById(id);
      if (actionPostText == null) {
        break missingId;
      }

      id = R.id.action_post_view;
      LinearLayout actionPostView = (LinearLayout) rootView.findViewById(id);
      if (actionPostView == null) {
        break missingId;
      }

      id = R.id.char_count;
      TextView charCount = (TextView) rootView.findViewById(id);
      if (charCount == null) {
        break missingId;
      }

      id = R.id.char_limit;
      TextView charLimit = (TextView) rootView.findViewById(id);
      if (charLimit == null) {
        break missingId;
      }

      id = R.id.is_captain;
      ImageView isCaptain = (ImageView) rootView.findViewById(id);
      if (isCaptain == null) {
        break missingId;
      }

      id = R.id.new_content;
      LinearLayout newContent = (LinearLayout) rootView.findViewById(id);
      if (newContent == null) {
        break missingId;
      }

      // new_post must be an EditText, while player_name below may be any TextView. A view of the
      // wrong type fails the cast with ClassCastException, not with the missing-view message.
      id = R.id.new_post;
      EditText newPost = (EditText) rootView.findViewById(id);
      if (newPost == null) {
        break missingId;
      }

      // player_icon is searched only inside rootView, so a view with the same id elsewhere on
      // screen does not satisfy this check.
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

      id = R.id.post_content;
      LinearLayout postContent = (LinearLayout) rootView.findViewById(id);
      if (postContent == null) {
        break missingId;
      }

      id = R.id.post_content_image;
      // post_content_image must be present and be a ConstraintLayout for bind to succeed.
      ConstraintLayout postContentImage = (ConstraintLayout) rootView.findViewById(id);
      if (postContentImage == null) {
        break missingId;
      }

      id = R.id.post_date;
      TextView postDate = (TextView) rootView.findViewById(id);
      if (postDate == null) {
        break missingId;
      }

      id = R.id.post_image;
      ImageView postImage = (ImageView) rootView.findViewById(id);
      if (postImage == null) {
        break missingId;
      }

      id = R.id.post_progress_bar;
      // A ProgressBar is required here; any view type that does not extend it fails the cast.
      ProgressBar postProgressBar = (ProgressBar) rootView.findViewById(id);
      if (postProgressBar == null) {
        break missingId;
      }

      id = R.id.post_text;
      TextView postText = (TextView) rootView.findViewById(id);
      if (postText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // toolbar is the last id checked, so it is reported only when all eighteen earlier views
      // exist.
      MaterialToolbar toolbar = (MaterialToolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup. A card whose ids all resolve but whose
      // root is not a MaterialCardView fails with ClassCastException at this point.
      return new PostComposerBinding((MaterialCardView) rootView, actionPin, actionPost,
          actionPostResult, actionPostText, actionPostView, charCount, charLimit, isCaptain,
          newContent, newPost, playerIcon, playerName, postContent, postContentImage, postDate,
          postImage, postProgressBar, postText, toolbar);
    }
    // getResourceName turns the failing id back into its package:type/entry name, so a missing
    // char_count view yields a message ending in :id/char_count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
