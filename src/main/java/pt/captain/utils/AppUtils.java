/*
 * Static helpers for screens built on CaptainActivity, which is reached through a WeakReference:
 * progress dialogs, toasts and error snackbars, lookup of the StorageController held by
 * CaptainApp, hiding the soft keyboard and sharing a fixed text through the system chooser. The
 * other helpers turn lists of GameParticipant or Player into flat strings: initials, comma-joined
 * text, usernames without '@', and phone numbers. Each phone number goes through the same steps:
 * remove '+' and '-', apply stripAccents, then drop any remaining non-ASCII character. The helpers
 * share no state, and each WeakReference overload dereferences its referent directly, so the
 * activity must still be reachable when they are called.
 */
package pt.captain.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;

import java.lang.ref.WeakReference;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pt.captain.CaptainActivity;
import pt.captain.CaptainApp;
import pt.captain.android.R;
import pt.captain.entities.Player;
import pt.captain.entities.GameParticipant;

public class AppUtils {
    static {
        System.getProperty("line.separator");
    }

    /**
     * Builds a dialog whose body is the progress_bar layout and whose title is msg, and shows it
     * only while the activity is not finishing. It returns a dialog in both cases, so the caller
     * always has an object to dismiss later; the one returned for a finishing activity has no view
     * or title and is never shown. Touching outside the shown dialog does not close it.
     */
    public static AlertDialog showProgressDialog(WeakReference<CaptainActivity> activityWeakReference, String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activityWeakReference.get());
        if (!activityWeakReference.get().isFinishing()) {
            alertDialogBuilder.setView(activityWeakReference.get().getLayoutInflater().inflate(R.layout.progress_bar, null));

            alertDialogBuilder.setTitle(msg);

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();

            return alertDialog;
        } else {
            return alertDialogBuilder.create();
        }
    }

    /**
     * Decomposes s to NFD, so an accented letter becomes its base letter followed by a combining
     * mark, then copies each code point except unassigned, control, format, private-use and
     * surrogate ones. Combining marks and other non-ASCII characters pass through here; the
     * callers' later non-ASCII regex removes them. So "é" ends as "e", and a no-break space U+00A0
     * is kept here but dropped there, while a tab is already dropped here as a control character.
     */
    private static String stripAccents(String s) {
        char[] ar = new char[s.length()];
        int len = 0;
        s = Normalizer.normalize(s, Normalizer.Form.NFD);
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch <= '\u007F') ar[len++] = ch;
        }
        StringBuilder output = new StringBuilder(s.length());
        // Walks by code point rather than by char, so a supplementary character is tested and
        // appended as one unit; i advances by 1 or 2.
        for (int i = 0; i < s.length(); ) {
            int codepoint = s.codePointAt(i);
            i += Character.charCount(codepoint);
            int type = Character.getType(codepoint);
            if (type != Character.UNASSIGNED &&
                    type != Character.CONTROL &&
                    type != Character.FORMAT &&
                    type != Character.PRIVATE_USE &&
                    type != Character.SURROGATE) {
                output.append(Character.toChars(codepoint));
            }
        }
        return new String(output);
    }

    /**
     * Takes the first character of each space-separated word, so "Ana  Maria Silva" gives "AMS". A
     * name with no space gives only its first character, and null or "" gives "". Only the space
     * character separates words, so "Ana\tMaria" gives "A".
     */
    public static String getInitials(String name) {
        StringBuilder initials = new StringBuilder();
        if (name != null && name.length() > 0) {
            if (name.contains(" ")) {
                String[] splits = name.split(" ");
                for (String split : splits) {
                    // consecutive or leading spaces yield empty parts
                    if (split.length() > 0) {
                        initials.append(split.charAt(0));
                    }
                }
            } else {
                initials.append(name.charAt(0));
            }
        }

        return initials.toString();
    }

    /**
     * The application context must be a CaptainApp, or the cast throws ClassCastException.
     */
    public static StorageController getStorageController(Context activity) {
        return ((CaptainApp) activity.getApplicationContext()).getRepository();
    }

    /**
     * Same lookup through the activity's Application object; the referent must not have been
     * cleared.
     */
    public static StorageController getStorageControllerFromActivity(WeakReference<CaptainActivity> activityWeakReference) {
        return ((CaptainApp) activityWeakReference.get().getApplication()).getRepository();
    }

    /**
     * Does nothing when no view has focus, because the window token passed to the input method
     * manager comes from the focused view.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Appends each element followed by a comma, then removes the single trailing comma, so
     * ["a","b"] gives "a,b" and an empty list gives "". Empty elements still count, so ["", ""]
     * gives ",". The list must not be null.
     */
    public static String joinWithCommas(List<String> contacts) {
        StringBuilder sb = new StringBuilder();

        for (String s : contacts) {
            sb.append(s).append(',');
        }

        if (sb.length() > 0 && sb.charAt(sb.length() - 1) == ',') {
            sb = new StringBuilder(sb.substring(0, sb.length() - 1));
        }

        return sb.toString();
    }

    public static Toast makeToast(WeakReference<CaptainActivity> activityWeakReference, String text) {
        return Toast.makeText(activityWeakReference.get(), text, Toast.LENGTH_LONG);
    }

    /**
     * Builds the snackbar but does not show it; displaySnackbar is the variant that shows it. When
     * v is null, the activity's focused view is used. The text is the localized error string,
     * followed by ": " and errorDetails when details are given. If the activity disallows error
     * snackbars or no view is found, the activity's createFallbackSnackbar supplies the snackbar,
     * possibly with a null view.
     */
    public static Snackbar showSnackbar(View v, WeakReference<CaptainActivity> activityWeakReference, String errorDetails) {
        Snackbar errorSnackBar = null;

        if (v == null) {
            v = activityWeakReference.get().getCurrentFocus();
        }

        if (activityWeakReference.get().canShowErrorSnackbar() && v != null) {
            if (errorDetails != null) {
                errorSnackBar = Snackbar.make(v, activityWeakReference.get().getString(R.string.error) + ": " + errorDetails, Snackbar.LENGTH_LONG);
            } else {
                errorSnackBar = Snackbar.make(v, activityWeakReference.get().getString(R.string.error), Snackbar.LENGTH_LONG);
            }
        } else {
            errorSnackBar = activityWeakReference.get().createFallbackSnackbar(v, activityWeakReference);
        }

        // The message view is looked up so that long error details can wrap to up to five lines.
        TextView snackTextView = (TextView) errorSnackBar.getView().findViewById(com.karumi.dexter.R.id.snackbar_text);

        snackTextView.setMaxLines(5);

        // Anchoring to the bottom navigation, when the current layout has one, places the snackbar
        // above it instead of over it.
        if (activityWeakReference.get().findViewById(R.id.bottom_navigation) != null) {
            errorSnackBar.setAnchorView(activityWeakReference.get().findViewById(R.id.bottom_navigation));
        }

        return errorSnackBar;
    }

    /**
     * "+351-912" maps to "351912". Spaces are kept. Missing name or phone still adds an entry with
     * "", a null name becoming the single null key, and a repeated name keeps the last value.
     */
    public static HashMap mapPhoneNumbersById(List<GameParticipant> contacts) {
        HashMap contactNumbers = new HashMap<>();

        if (contacts != null && contacts.size() > 0) {
            for (GameParticipant contact : contacts) {
                if (contact.getName() != null && contact.getPhoneNumber() != null) contactNumbers.put(contact.getName(), AppUtils.stripAccents(contact.getPhoneNumber().replace("+", "").replace("-", "")).replaceAll("[^\\x00-\\x7F]", ""));
                else {
                    contactNumbers.put(contact.getName(), "");
                }
            }
        }

        return contactNumbers;
    }

    /**
     * Unlike mapPhoneNumbersById, contacts without a phone number are skipped rather than given
     * "". The result can therefore be shorter than the input, and its positions need not match
     * those of contacts. Example: "+351 912-000" becomes "351 912000".
     */
    public static List<String> normalizePhoneNumbers(List<GameParticipant> contacts) {
        List<String> contactNumbers = new ArrayList<>();

        if (contacts != null && contacts.size() > 0) {
            for (GameParticipant contact : contacts) {
                if (contact.getPhoneNumber() != null) contactNumbers.add(AppUtils.stripAccents(contact.getPhoneNumber().replace("+", "").replace("-", "")).replaceAll("[^\\x00-\\x7F]", ""));
            }
        }

        return contactNumbers;
    }

    public static List<String> getContactUsernames(List<GameParticipant> contacts) {
        List<String> contactUsernames = new ArrayList<>();

        if (contacts != null && contacts.size() > 0) {
            for (GameParticipant contact : contacts) {
                if (contact.getUsername() != null) contactUsernames.add(contact.getUsername().replace("@", ""));
            }
        }

        return contactUsernames;
    }

    /**
     * Same normalization as normalizePhoneNumbers for Player objects; null players and null
     * numbers are skipped.
     */
    public static List<String> getPlayerPhoneNumbers(List<Player> contacts) {
        List<String> contactNumbers = new ArrayList<>();

        if (contacts != null && contacts.size() > 0) {
            for (Player contact : contacts) {
                if (contact != null) {
                    if (contact.getPhone_number() != null) contactNumbers.add(AppUtils.stripAccents(contact.getPhone_number().replace("+", "").replace("-", "")).replaceAll("[^\\x00-\\x7F]", ""));
                }
            }
        }

        return contactNumbers;
    }

    public static List<String> getPlayerUsernames(List<Player> contacts) {
        List<String> contactUsernames = new ArrayList<>();

        if (contacts != null && contacts.size() > 0) {
            for (Player contact : contacts) {
                if (contact.getUsername() != null) contactUsernames.add(contact.getUsername().replace("@", ""));
            }
        }

        return contactUsernames;
    }

    /**
     * Sends a fixed plain-text message through the system chooser; the null title leaves the
     * chooser's default heading.
     */
    public static void shareAppLink(Activity activity) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://sportsapp.example/app/");
        shareIntent.setType("text/plain");

        activity.startActivity(Intent.createChooser(shareIntent, null));
    }

    public static void displaySnackbar(View v, WeakReference<CaptainActivity> activityWeakReference, String errorDetails) {
        showSnackbar(v, activityWeakReference, errorDetails).show();
    }
}
