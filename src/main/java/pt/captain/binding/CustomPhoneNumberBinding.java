/*
 * Gives typed, non-null handles to the views of the custom_phone_number layout: three buttons, a
 * country code picker, three text fields and their containers. Either inflate overload builds the
 * tree and passes its root to bind. bind finds each required view by ID once and stores it in an
 * immutable holder. Callers then read the public fields and place the tree through getRoot. A view
 * that cannot be found ends binding with a NullPointerException naming its ID.
 */
package pt.captain.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hbb20.CountryCodePicker;

import pt.captain.android.R;

/**
 * Instances come only from bind, so each field refers to a view that was found under the same
 * root.
 */
public final class CustomPhoneNumberBinding {
 @NonNull
 private final LinearLayout rootView;

 @NonNull
 public final Button addPhoneNumber;

 @NonNull
 public final Button buttonPhoneNumber;

 @NonNull
 public final Button buttonUsername;

 @NonNull
 public final CountryCodePicker ccp;

 @NonNull
 public final LinearLayout customButtons;

 @NonNull
 public final EditText customName;

 @NonNull
 public final LinearLayout customNameLayout;

 @NonNull
 public final EditText customNumber;

 @NonNull
 public final FrameLayout customNumberLayout;

 @NonNull
 public final EditText customUsername;

 private CustomPhoneNumberBinding(@NonNull LinearLayout rootView, @NonNull Button addPhoneNumber,
     @NonNull Button buttonPhoneNumber, @NonNull Button buttonUsername,
     @NonNull CountryCodePicker ccp, @NonNull LinearLayout customButtons,
     @NonNull EditText customName, @NonNull LinearLayout customNameLayout,
     @NonNull EditText customNumber, @NonNull FrameLayout customNumberLayout,
     @NonNull EditText customUsername) {
   this.rootView = rootView;
   this.addPhoneNumber = addPhoneNumber;
   this.buttonPhoneNumber = buttonPhoneNumber;
   this.buttonUsername = buttonUsername;
   this.ccp = ccp;
   this.customButtons = customButtons;
   this.customName = customName;
   this.customNameLayout = customNameLayout;
   this.customNumber = customNumber;
   this.customNumberLayout = customNumberLayout;
   this.customUsername = customUsername;
 }

 @NonNull
 public LinearLayout getRoot() {
   return rootView;
 }

 @NonNull
 public static CustomPhoneNumberBinding inflate(@NonNull LayoutInflater inflater) {
   // Inflates with no parent, so the root gets no container layout params and stays detached until
   // the caller adds getRoot() somewhere.
   return inflate(inflater, null, false);
 }

 @NonNull
 public static CustomPhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
     @Nullable ViewGroup parent, boolean attachToParent) {
   // attachToRoot is false so inflate returns the layout's own root, which bind needs; parent only
   // supplies layout params. With attachToParent true, parent must be non-null or addView throws.
   View root = inflater.inflate(R.layout.custom_phone_number, parent, false);
   if (attachToParent) {
     parent.addView(root);
   }
   return bind(root);
 }

 @NonNull
 public static CustomPhoneNumberBinding bind(@NonNull View rootView) {
   // id holds the last looked-up view so a missing one can be named in the exception.
   int id;
   // break skips to the code after this block, so the final return inside it runs only when every
   // lookup succeeded. A view of the wrong class throws ClassCastException at its cast instead.
   missingId: {
     id = R.id.add_phone_number;
     Button addPhoneNumber = (Button) rootView.findViewById(id);
     if (addPhoneNumber == null) {
       break missingId;
     }

     id = R.id.button_phone_number;
     Button buttonPhoneNumber = (Button) rootView.findViewById(id);
     if (buttonPhoneNumber == null) {
       break missingId;
     }

     id = R.id.button_username;
     Button buttonUsername = (Button) rootView.findViewById(id);
     if (buttonUsername == null) {
       break missingId;
     }

     id = R.id.ccp;
     CountryCodePicker ccp = (CountryCodePicker) rootView.findViewById(id);
     if (ccp == null) {
       break missingId;
     }

     id = R.id.custom_buttons;
     LinearLayout customButtons = (LinearLayout) rootView.findViewById(id);
     if (customButtons == null) {
       break missingId;
     }

     id = R.id.custom_name;
     EditText customName = (EditText) rootView.findViewById(id);
     if (customName == null) {
       break missingId;
     }

     id = R.id.custom_name_layout;
     LinearLayout customNameLayout = (LinearLayout) rootView.findViewById(id);
     if (customNameLayout == null) {
       break missingId;
     }

     id = R.id.custom_number;
     EditText customNumber = (EditText) rootView.findViewById(id);
     if (customNumber == null) {
       break missingId;
     }

     id = R.id.custom_number_layout;
     FrameLayout customNumberLayout = (FrameLayout) rootView.findViewById(id);
     if (customNumberLayout == null) {
       break missingId;
     }

     id = R.id.custom_username;
     EditText customUsername = (EditText) rootView.findViewById(id);
     if (customUsername == null) {
       break missingId;
     }

     return new CustomPhoneNumberBinding((LinearLayout) rootView, addPhoneNumber, buttonPhoneNumber,
         buttonUsername, ccp, customButtons, customName, customNameLayout, customNumber,
         customNumberLayout, customUsername);
   }
   // Example: if custom_name is absent while the earlier views were found, id is R.id.custom_name
   // and the message ends with its full resource name, in the form package:id/custom_name.
   String missingId = rootView.getResources().getResourceName(id);
   throw new NullPointerException("Missing required view with ID: ".concat(missingId));
 }
}
