package pt.captain.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

import pt.captain.CaptainApp;
import pt.captain.entities.Player;

/**
 * Manages the persistence mechanism using {@link SharedPreferences}
 * This is a utility class to read and write to {@link SharedPreferences}
 */
public class AppPrefs {

    /**
     * Both the preferences and the editor are created on first use and then reused, so every
     * setter in this class writes through the same Editor instance.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;


    /**
     * All setters share this one Editor, and each setter applies its own changes straight away, so
     * no edits are left pending between calls.
     */
    private SharedPreferences.Editor getEditor() {
        if (editor == null) {
            editor = getPrefs().edit();
        }
        return editor;
    }


    /**
     * Opens the private "CaptainPrefsFile" file through the application reference, which must be a
     * CaptainApp and must be reachable before the first read or write.
     */
    private SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = CaptainApp.getAppReference().get().getSharedPreferences("CaptainPrefsFile", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /** Clear notificationSet Key-Value from SharedPreferences
     * @param notificationTag The tag of the notification
     */
    public void clearNotificationSet(String notificationTag) {
        if (getEditor() != null) {
            // Writing null for a key removes it, so getNotificationSet returns null for this game
            // afterwards.
            getEditor().putString(String.format("notification-%s", notificationTag), null);
            getEditor().apply();
        }
    }

    /**
     * Clear all of the user related info inside the SharedPreferences Object.
     */
    public void clearUserData(boolean forceLogout) {
        if (getEditor() != null) {
            getEditor().putString("lang", null);
            getEditor().putString("username", null);
            getEditor().putString("phoneNumber", null);
            getEditor().putString("playerName", null);
            getEditor().putString("pic", null);
            if (forceLogout) {
                getEditor().putString("playerId", null);
                getEditor().putString("accessToken", null);
                getEditor().putString("token", null);
            }
            getEditor().apply();
        }
    }

    /**
     * Get the user's API Address
     *
     * @return the API Address
     */
    public String getApiAddress() {
        // Falls back to the built-in address when nothing is stored. setApiAddress(null) removes
        // the key, so it also brings back this fallback.
        if (getPrefs().getString("apiAddress", null) != null) {
            return getPrefs().getString("apiAddress", null);
        }
        return "https://api.matchday.example";
    }

    /**
     * Get the notificationSet Key-Value from SharedPreferences
     * @param notificationTag The tag of the notification
     * @return Set<String> of notifications
     */
    public Set<String> getNotificationSet(String notificationTag) {
        // Returns null when no set was stored for this game. The returned set belongs to
        // SharedPreferences and must not be changed in place; save a new set through
        // setNotificationSet instead.
        return getPrefs().getStringSet(String.format("notification-%s", notificationTag), null);
    }

    /**
     * Get the user's Dark Mode preference
     *
     * @return the Dark Mode preference
     */
    public int getDarkMode() {
        // Returns -100 when no value has been stored.
        return getPrefs().getInt("darkmode", -100);
    }


    /**
     * Get the timestamp of the last synced contact
     *
     * @return the timestamp
     */
    public long getLastContactSynced() {
        // Returns 0 both when no sync was ever recorded and after clearCountryInfo, so the two
        // cases cannot be told apart.
        return getPrefs().getLong("lastContactSynced", 0);
    }

    /**
     * Get the token
     *
     * @return the token
     */
    public String getToken() {
        return getPrefs().getString("token", null);
    }

    /**
     * Get if notifications are enabled or not
     *
     * @return true if notifications are enabled or false if disabled
     */
    public boolean isNotificationsEnabled() {
        // Notifications count as enabled until they are explicitly set to false.
        return getPrefs().getBoolean("notificationsEnabled", true);
    }

    /**
     * Get if the notification databases flag has been set
     *
     * @return false by default, true if it has been set
     */
    public Boolean getNotificationDatabases() {
        // Stays false until enableNotificationDatabases runs; nothing in this class sets it back
        // to false.
        return getPrefs().getBoolean("notification_databases", false);
    }

    /**
     * Get the user's country code
     *
     * @return the country code
     */
    public String getCountryCode() {
        return getPrefs().getString("countryCode", null);
    }


    /**
     * Return the user's player object.
     *
     * @return the Player object.
     */
    public Player getPlayer() {
        // Never returns null. Keys that were never saved, or were cleared, come back as null
        // fields, and the last constructor argument is always null.
        return new Player(getPrefs().getString("playerId", null),
                getPrefs().getString("lang", null),
                getPrefs().getString("username", null),
                getPrefs().getString("accessToken", null),
                getPrefs().getString("phoneNumber", null),
                getPrefs().getString("playerName", null),
                getPrefs().getString("pic", null),
                null);
    }

    /**
     * Get the user's International code.
     *
     * @return the International Code
     */
    public String getInternationalCode() {
        return getPrefs().getString("internationalCode", null);
    }

    /**
     * Clear Country Prefs Information
     */
    public void clearCountryInfo() {
        if (getEditor() != null) {
            getEditor().putString("countryCode", null);
            getEditor().putString("internationalCode", null);
            // Resets to 0, the same value getLastContactSynced returns when nothing is stored.
            getEditor().putLong("lastContactSynced", 0);
            getEditor().apply();
        }
    }

    /**
     * Set the user object into the SharedPreferences object
     *
     * @param player The player object to put inside the SharedPreferences Object.
     */
    public void savePlayer(Player player) {
        if (getEditor() != null) {
            // player must not be null. Any getter that returns null removes that key instead of
            // storing a value.
            getEditor().putString("playerId", player.getId());
            getEditor().putString("lang", player.getLang());
            getEditor().putString("username", player.getUsername());
            getEditor().putString("accessToken", player.getAccess_token());
            getEditor().putString("phoneNumber", player.getPhone_number());
            getEditor().putString("playerName", player.getName());
            getEditor().putString("pic", player.getAvatar());
            getEditor().apply();
        }
    }

    /*
     * Set the given API address into the SharedPreferences object
     *
     * @param apiAddress The API address to save.
     */
    public void setApiAddress(String apiAddress) {
        if (getEditor() != null) {
            getEditor().putString("apiAddress", apiAddress);
            getEditor().apply();
        }
    }


    /** Put the notificationSet Key-Value into the SharedPreferences
     * @param notificationTag The tag of the notification
     * @param notifications The Set of all game notifications
     */
    public void setNotificationSet(String notificationTag, Set<String> notifications) {
        if (getEditor() != null) {
            // A null set removes the key, just as clearNotificationSet does.
            getEditor().putStringSet(String.format("notification-%s", notificationTag), notifications);
            getEditor().apply();
        }
    }

    /**
     * Set theDark Mode preference
     *
     * @param darkMode The Dark Mode preference
     */
    public void setDarkMode(int darkMode) {
        if (getEditor() != null) {
            getEditor().putInt("darkmode", darkMode);
            getEditor().apply();
        }
    }

    /**
     * Set the timestamp of the last contact synced
     *
     * @param timestamp the timestampt to set
     */
    public void setLastContactSynced(long timestamp) {
        if (getEditor() != null) {
            getEditor().putLong("lastContactSynced", timestamp);
            getEditor().apply();
        }
    }

    /**
     * Set the timestamp of the last friends update
     *
     * @param timestamp the timestamp to set
     */
    public void setFriendsTimestamp(long timestamp) {
        if (getEditor() != null) {
            getEditor().putLong("friendsTimestamp", timestamp);
            getEditor().apply();
        }
    }

    /** Set the given Token into the SharedPreferences object
     *  @param token The token to save
     */
    public void setToken(String token) {
        if (getEditor() != null) {
            getEditor().putString("token", token);
            getEditor().apply();
        }
    }

    /**
     * Set the value of the notifications enabled or not
     *
     * @param value the new value, if true it enables it otherwise disables it
     */
    public void setNotificationsEnabled(boolean value) {
        if (getEditor() != null) {
            getEditor().putBoolean("notificationsEnabled", value);
            getEditor().apply();
        }
    }


    /**
     * Set the notification databases flag
     */
    public void enableNotificationDatabases() {
        if (getEditor() != null) {
            getEditor().putBoolean("notification_databases", true);
            getEditor().apply();
        }
    }

    /**
     * Set the user's country code
     *
     * @param countryCode the country code to set
     */
    public void setCountryCode(String countryCode) {
        if (getEditor() != null) {
            getEditor().putString("countryCode", countryCode);
            getEditor().apply();
        }
    }

    /**
     * Set the user's international calling code
     *
     * @param internationalCode the international code to set
     */
    public void setInternationalCode(String internationalCode) {
        if (getEditor() != null) {
            getEditor().putString("internationalCode", internationalCode);
            getEditor().apply();
        }
    }
}
