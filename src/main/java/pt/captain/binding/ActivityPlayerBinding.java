/*
 * Holds typed references to the views of the player screen layout, so callers do not have to look
 * them up one by one. Either inflate overload builds the layout and passes its root to bind, or a
 * caller passes an already inflated root to bind directly. bind looks up each required child by id
 * in a fixed order and calls the private constructor only once all of them are found. The first
 * absent view stops the lookups and is reported by resource name in a NullPointerException, so a
 * returned binding never holds a null field.
 */
package pt.captain.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;

import pt.captain.android.R;

/**
 * Each public field is one child view, final and set once by the constructor; the root stays
 * private and is reached through getRoot.
 */
public final class ActivityPlayerBinding {
  /**
   * Top view of the layout; bind casts the root it is given to CoordinatorLayout, so any other
   * root type fails there.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialCardView aboutCard;

  @NonNull
  public final ImageView actionCall;

  @NonNull
  public final ImageView actionCallInviter;

  @NonNull
  public final ImageView actionSms;

  @NonNull
  public final ImageView actionSmsInviter;

  @NonNull
  public final LinearLayout addPlayers;

  @NonNull
  public final ImageView backdrop;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final MaterialCardView groupsCard;

  @NonNull
  public final MaterialCardView guestCard;

  @NonNull
  public final Button inviteButton;

  @NonNull
  public final TextView invitedByText;

  @NonNull
  public final ImageView inviterAvatar;

  @NonNull
  public final LinearLayout inviterLayout;

  @NonNull
  public final TextView inviterName;

  @NonNull
  public final TextView phoneNumber;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private so that bind is the only way to get an instance, and bind calls it only after every
   * lookup has returned a non-null view.
   */
  private ActivityPlayerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialCardView aboutCard, @NonNull ImageView actionCall,
      @NonNull ImageView actionCallInviter, @NonNull ImageView actionSms,
      @NonNull ImageView actionSmsInviter, @NonNull LinearLayout addPlayers,
      @NonNull AppBarLayout appbar, @NonNull ImageView backdrop,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull CoordinatorLayout layout,
      @NonNull TextView emptyView, @NonNull MaterialCardView groupsCard,
      @NonNull MaterialCardView guestCard, @NonNull Button inviteButton,
      @NonNull TextView invitedByText, @NonNull ImageView inviterAvatar,
      @NonNull LinearLayout inviterLayout, @NonNull TextView inviterName,
      @NonNull TextView phoneNumber, @NonNull RecyclerView recyclerView,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.aboutCard = aboutCard;
    this.actionCall = actionCall;
    this.actionCallInviter = actionCallInviter;
    this.actionSms = actionSms;
    this.actionSmsInviter = actionSmsInviter;
    this.addPlayers = addPlayers;
    this.backdrop = backdrop;
    this.collapsingToolbar = collapsingToolbar;
    this.emptyView = emptyView;
    this.groupsCard = groupsCard;
    this.guestCard = guestCard;
    this.inviteButton = inviteButton;
    this.invitedByText = invitedByText;
    this.inviterAvatar = inviterAvatar;
    this.inviterLayout = inviterLayout;
    this.inviterName = inviterName;
    this.phoneNumber = phoneNumber;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  /**
   * Returns the view a caller attaches to a window or container; the child fields are all
   * descendants of it.
   */
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and stays
   * detached until the caller places it.
   */
  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it directly.
   */
  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the inflated root rather than the
    // parent, while the parent can still supply layout params; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root that contains all of the ids below, whether inflated here or elsewhere.
   */
  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in this order, so if several views are missing, only the first one in this
      // sequence is named.
      id = R.id.about_card;
      // A view with this id but of another class makes the cast throw ClassCastException; only a
      // null result counts as missing.
      MaterialCardView aboutCard = (MaterialCardView) rootView.findViewById(id);
      if (aboutCard == null) {
        break missingId;
      }

      id = R.id.action_call;
      ImageView actionCall = (ImageView) rootView.findViewById(id);
      if (actionCall == null) {
        break missingId;
      }

      id = R.id.action_call_inviter;
      ImageView actionCallInviter = (ImageView) rootView.findViewById(id);
      if (actionCallInviter == null) {
        break missingId;
      }

      id = R.id.action_sms;
      ImageView actionSms = (ImageView) rootView.findViewById(id);
      if (actionSms == null) {
        break missingId;
      }

      id = R.id.action_sms_inviter;
      ImageView actionSmsInviter = (ImageView) rootView.findViewById(id);
      if (actionSmsInviter == null) {
        break missingId;
      }

      id = R.id.add_players;
      LinearLayout addPlayers = (LinearLayout) rootView.findViewById(id);
      if (addPlayers == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = (AppBarLayout) rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.backdrop;
      ImageView backdrop = (ImageView) rootView.findViewById(id);
      if (backdrop == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar =
          (CollapsingToolbarLayout) rootView.findViewById(id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      // The root is cast without a lookup, so a root that is not a CoordinatorLayout throws
      // ClassCastException here instead of the missing-view exception.
      CoordinatorLayout layout = (CoordinatorLayout) rootView;

      id = R.id.empty_view;
      TextView emptyView = (TextView) rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.groups_card;
      MaterialCardView groupsCard = (MaterialCardView) rootView.findViewById(id);
      if (groupsCard == null) {
        break missingId;
      }

      id = R.id.guest_card;
      MaterialCardView guestCard = (MaterialCardView) rootView.findViewById(id);
      if (guestCard == null) {
        break missingId;
      }

      id = R.id.invite_button;
      Button inviteButton = (Button) rootView.findViewById(id);
      if (inviteButton == null) {
        break missingId;
      }

      id = R.id.invited_by_text;
      TextView invitedByText = (TextView) rootView.findViewById(id);
      if (invitedByText == null) {
        break missingId;
      }

      id = R.id.inviter_avatar;
      ImageView inviterAvatar = (ImageView) rootView.findViewById(id);
      if (inviterAvatar == null) {
        break missingId;
      }

      id = R.id.inviter_layout;
      LinearLayout inviterLayout = (LinearLayout) rootView.findViewById(id);
      if (inviterLayout == null) {
        break missingId;
      }

      id = R.id.inviter_name;
      TextView inviterName = (TextView) rootView.findViewById(id);
      if (inviterName == null) {
        break missingId;
      }

      id = R.id.phone_number;
      TextView phoneNumber = (TextView) rootView.findViewById(id);
      if (phoneNumber == null) {
        break missingId;
      }

      // This id is written in camel case, unlike the snake-case ids around it, so a rename in the
      // layout must keep that spelling.
      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = (MaterialToolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the same root is passed both as the private root
      // and as the layout argument.
      return new ActivityPlayerBinding((CoordinatorLayout) rootView, aboutCard, actionCall,
          actionCallInviter, actionSms, actionSmsInviter, addPlayers, appbar, backdrop,
          collapsingToolbar, layout, emptyView, groupsCard, guestCard, inviteButton, invitedByText,
          inviterAvatar, inviterLayout, inviterName, phoneNumber, recyclerView, toolbar);
    }
    // Example: if action_sms is absent, id still holds R.id.action_sms when the block is left, so
    // the message ends with its full name of the form package:id/action_sms.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
