/*
 * Binds the activity_settings screen: a CoordinatorLayout root with a MaterialToolbar, a dark-mode
 * RadioGroup and LinearLayout containers such as clearCacheLayout, logoutLayout and devMenu. Both
 * inflate overloads build the tree without letting the inflater attach it and then call bind. bind
 * performs twenty-eight ID lookups in a fixed order and constructs the holder only when every one
 * succeeds. Callers reach the containers through the public fields and the whole screen through
 * getRoot. The first missing view aborts binding with a NullPointerException naming its ID.
 */
package pt.captain.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import pt.captain.android.R;

/**
 * Fields are final and set once by the private constructor, which only bind calls, so a holder
 * never exists with a missing view.
 */
public final class SettingsBinding {
 @NonNull
 private final CoordinatorLayout rootView;

 @NonNull
 public final LinearLayout clearCacheLayout;

 @NonNull
 public final RadioGroup darkmodeRadio;

 @NonNull
 public final LinearLayout deleteProfileLayout;

 @NonNull
 public final LinearLayout devMenu;

 @NonNull
 public final LinearLayout logoutLayout;

 @NonNull
 public final LinearLayout ngrokLayout;

 @NonNull
 public final LinearLayout notifTokenLayout;

 @NonNull
 public final LinearLayout notificationsLayout;

 @NonNull
 public final LinearLayout playerIdLayout;

 @NonNull
 public final LinearLayout prodLayout;

 @NonNull
 public final LinearLayout shareApp;

 @NonNull
 public final LinearLayout stagingLayout;

 @NonNull
 public final LinearLayout syncLayout;

 @NonNull
 public final LinearLayout tokenLayout;

 @NonNull
 public final MaterialToolbar toolbar;

 @NonNull
 public final LinearLayout updateApp;

 /**
  * Receives the root plus twenty-nine views but keeps only the root and sixteen of them. The text
  * actions, app bar, radio buttons, idLayout and darkmodeLayout are required by bind yet cannot be
  * reached from this holder.
  */
 private SettingsBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView actionClearCache,
     @NonNull TextView actionDeleteProfile, @NonNull TextView actionLogOut,
     @NonNull TextView actionShareApp, @NonNull TextView actionSyncContacts,
     @NonNull TextView actionUpdateApp, @NonNull AppBarLayout appbar,
     @NonNull LinearLayout clearCacheLayout, @NonNull CoordinatorLayout coordinator,
     @NonNull RadioButton dark, @NonNull LinearLayout darkmodeLayout,
     @NonNull RadioGroup darkmodeRadio, @NonNull LinearLayout deleteProfileLayout,
     @NonNull LinearLayout devMenu, @NonNull LinearLayout idLayout, @NonNull RadioButton light,
     @NonNull LinearLayout logoutLayout, @NonNull LinearLayout ngrokLayout,
     @NonNull LinearLayout notifTokenLayout, @NonNull LinearLayout notificationsLayout,
     @NonNull LinearLayout playerIdLayout, @NonNull LinearLayout prodLayout,
     @NonNull LinearLayout shareApp, @NonNull LinearLayout stagingLayout,
     @NonNull LinearLayout syncLayout, @NonNull RadioButton system,
     @NonNull LinearLayout tokenLayout, @NonNull MaterialToolbar toolbar,
     @NonNull LinearLayout updateApp) {
   this.rootView = rootView;
   this.clearCacheLayout = clearCacheLayout;
   this.darkmodeRadio = darkmodeRadio;
   this.deleteProfileLayout = deleteProfileLayout;
   this.devMenu = devMenu;
   this.logoutLayout = logoutLayout;
   this.ngrokLayout = ngrokLayout;
   this.notifTokenLayout = notifTokenLayout;
   this.notificationsLayout = notificationsLayout;
   this.playerIdLayout = playerIdLayout;
   this.prodLayout = prodLayout;
   this.shareApp = shareApp;
   this.stagingLayout = stagingLayout;
   this.syncLayout = syncLayout;
   this.tokenLayout = tokenLayout;
   this.toolbar = toolbar;
   this.updateApp = updateApp;
 }

 /**
  * Returns the CoordinatorLayout bound in bind, the view a caller must add or set as content when
  * inflate did not attach it.
  */
 @NonNull
 public CoordinatorLayout getRoot() {
   return rootView;
 }

 @NonNull
 public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
   // Detached inflation: no parent means no layout params from a container, and the caller places
   // getRoot() itself.
   return inflate(inflater, null, false);
 }

 @NonNull
 public static SettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
     boolean attachToParent) {
   // attachToRoot stays false so the returned view is the CoordinatorLayout root that bind
   // expects; parent, when given, only shapes its layout params.
   View root = inflater.inflate(R.layout.activity_settings, parent, false);
   // parent must be non-null here, or addView throws a NullPointerException.
   if (attachToParent) {
     parent.addView(root);
   }
   return bind(root);
 }

 @NonNull
 public static SettingsBinding bind(@NonNull View rootView) {
   // id holds the last looked-up view so a missing one can be named in the exception.
   int id;
   // Each lookup first stores its ID in id and then breaks out on null, so the throw after the
   // block reports the earliest missing view in this order, starting with action_clear_cache. A
   // found view of the wrong class throws ClassCastException at its cast.
   missingId: {
     id = R.id.action_clear_cache;
     TextView actionClearCache = (TextView) rootView.findViewById(id);
     if (actionClearCache == null) {
       break missingId;
     }

     id = R.id.action_delete_profile;
     TextView actionDeleteProfile = (TextView) rootView.findViewById(id);
     if (actionDeleteProfile == null) {
       break missingId;
     }

     id = R.id.action_log_out;
     TextView actionLogOut = (TextView) rootView.findViewById(id);
     if (actionLogOut == null) {
       break missingId;
     }

     id = R.id.action_share_app;
     TextView actionShareApp = (TextView) rootView.findViewById(id);
     if (actionShareApp == null) {
       break missingId;
     }

     id = R.id.action_sync_contacts;
     TextView actionSyncContacts = (TextView) rootView.findViewById(id);
     if (actionSyncContacts == null) {
       break missingId;
     }

     id = R.id.action_update_app;
     TextView actionUpdateApp = (TextView) rootView.findViewById(id);
     if (actionUpdateApp == null) {
       break missingId;
     }

     // appbar must be a Material AppBarLayout. It is checked before clear_cache_layout, so it is
     // the one reported if both are missing.
     id = R.id.appbar;
     AppBarLayout appbar = (AppBarLayout) rootView.findViewById(id);
     if (appbar == null) {
       break missingId;
     }

     id = R.id.clear_cache_layout;
     LinearLayout clearCacheLayout = (LinearLayout) rootView.findViewById(id);
     if (clearCacheLayout == null) {
       break missingId;
     }

     // coordinator is rootView itself, not a search result, so it needs no null check; a root that
     // is not a CoordinatorLayout throws ClassCastException here.
     CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

     // Each of dark, light and system must exist as a RadioButton with its own ID, in addition to
     // the darkmode_radio group checked below.
     id = R.id.dark;
     RadioButton dark = (RadioButton) rootView.findViewById(id);
     if (dark == null) {
       break missingId;
     }

     id = R.id.darkmode_layout;
     LinearLayout darkmodeLayout = (LinearLayout) rootView.findViewById(id);
     if (darkmodeLayout == null) {
       break missingId;
     }

     id = R.id.darkmode_radio;
     RadioGroup darkmodeRadio = (RadioGroup) rootView.findViewById(id);
     if (darkmodeRadio == null) {
       break missingId;
     }

     id = R.id.delete_profile_layout;
     LinearLayout deleteProfileLayout = (LinearLayout) rootView.findViewById(id);
     if (deleteProfileLayout == null) {
       break missingId;
     }

     id = R.id.dev_menu;
     LinearLayout devMenu = (LinearLayout) rootView.findViewById(id);
     if (devMenu == null) {
       break missingId;
     }

     id = R.id.id_layout;
     LinearLayout idLayout = (LinearLayout) rootView.findViewById(id);
     if (idLayout == null) {
       break missingId;
     }

     id = R.id.light;
     RadioButton light = (RadioButton) rootView.findViewById(id);
     if (light == null) {
       break missingId;
     }

     id = R.id.logout_layout;
     LinearLayout logoutLayout = (LinearLayout) rootView.findViewById(id);
     if (logoutLayout == null) {
       break missingId;
     }

     id = R.id.ngrok_layout;
     LinearLayout ngrokLayout = (LinearLayout) rootView.findViewById(id);
     if (ngrokLayout == null) {
       break missingId;
     }

     id = R.id.notif_token_layout;
     LinearLayout notifTokenLayout = (LinearLayout) rootView.findViewById(id);
     if (notifTokenLayout == null) {
       break missingId;
     }

     id = R.id.notifications_layout;
     LinearLayout notificationsLayout = (LinearLayout) rootView.findViewById(id);
     if (notificationsLayout == null) {
       break missingId;
     }

     id = R.id.player_id_layout;
     LinearLayout playerIdLayout = (LinearLayout) rootView.findViewById(id);
     if (playerIdLayout == null) {
       break missingId;
     }

     id = R.id.prod_layout;
     LinearLayout prodLayout = (LinearLayout) rootView.findViewById(id);
     if (prodLayout == null) {
       break missingId;
     }

     // share_app is a LinearLayout separate from the action_share_app TextView; both IDs must
     // resolve.
     id = R.id.share_app;
     LinearLayout shareApp = (LinearLayout) rootView.findViewById(id);
     if (shareApp == null) {
       break missingId;
     }

     id = R.id.staging_layout;
     LinearLayout stagingLayout = (LinearLayout) rootView.findViewById(id);
     if (stagingLayout == null) {
       break missingId;
     }

     id = R.id.sync_layout;
     LinearLayout syncLayout = (LinearLayout) rootView.findViewById(id);
     if (syncLayout == null) {
       break missingId;
     }

     id = R.id.system;
     RadioButton system = (RadioButton) rootView.findViewById(id);
     if (system == null) {
       break missingId;
     }

     id = R.id.token_layout;
     LinearLayout tokenLayout = (LinearLayout) rootView.findViewById(id);
     if (tokenLayout == null) {
       break missingId;
     }

     id = R.id.toolbar;
     // The view must be a MaterialToolbar; a plain Toolbar with this ID would fail the cast.
     MaterialToolbar toolbar = (MaterialToolbar) rootView.findViewById(id);
     if (toolbar == null) {
       break missingId;
     }

     id = R.id.update_app;
     LinearLayout updateApp = (LinearLayout) rootView.findViewById(id);
     if (updateApp == null) {
       break missingId;
     }

     // Reached only when all twenty-eight lookups returned non-null views; rootView is cast again
     // to type the holder's root.
     return new SettingsBinding((CoordinatorLayout) rootView, actionClearCache, actionDeleteProfile,
         actionLogOut, actionShareApp, actionSyncContacts, actionUpdateApp, appbar,
         clearCacheLayout, coordinator, dark, darkmodeLayout, darkmodeRadio, deleteProfileLayout,
         devMenu, idLayout, light, logoutLayout, ngrokLayout, notifTokenLayout, notificationsLayout,
         playerIdLayout, prodLayout, shareApp, stagingLayout, syncLayout, system, tokenLayout,
         toolbar, updateApp);
   }
   // Example: if every view up to dev_menu is found but id_layout is missing, id is R.id.id_layout
   // and the message ends with package:id/id_layout.
   String missingId = rootView.getResources().getResourceName(id);
   throw new NullPointerException("Missing required view with ID: ".concat(missingId));
 }
}
