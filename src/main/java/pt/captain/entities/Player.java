/*
 * Represents a player both as the signed-in user, with access token and language, and as a member
 * shown in lists, with a game status and captain flag. Display helpers build a name, "@username"
 * or phone string, the last stripping the international code kept in the app's session store.
 * setData merges a newer copy into this object, while the static helpers convert participants to
 * players, pick out the groups containing a player id, and order players by numeric id.
 * DIFF_CALLBACK drives RecyclerView list updates, keyed by phone number.
 */
package pt.captain.entities;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import pt.captain.CaptainActivity;
import pt.captain.CaptainApp;
import pt.captain.android.R;

@Keep
public class Player implements Serializable {

    public static final String PLAYER = "Player";
    public static final String PLAYERID = "PlayerId";
    public static final String PLAYING = "2";
    public static final String NOTPLAYING = "3";
    public static final String NORESPONSE = "1";
    public static final String ONGOING = "OnGoing";
    private String id;
    private String lang;
    private String username;
    private String access_token;
    private String phone_number;
    private String name;
    private String avatar;
    private ArrayList<Game> games;
    /**
     * The game status fields, is_captain, selected and updated_at are not touched by setData and
     * keep their values across a merge.
     */
    private String game_status;
    private String game_status_str;
    private String updated_at;
    private boolean is_captain;
    private boolean selected;


    public Player(String id, String lang, String username, String access_token, String phone_number, String name, String avatar, ArrayList<Game> games) {
        this.id = id;
        this.lang = lang;
        this.username = username;
        this.access_token = access_token;
        this.phone_number = phone_number;
        this.name = name;
        this.avatar = avatar;
        this.games = games;
    }

    /**
     * This constructor and the next leave id null, so such players sort after ones with an id in
     * IdDescendingComparator.
     */
    public Player(String name, String phone_number) {
        this.name = name;
        this.phone_number = phone_number;
    }

    /**
     * Argument order is phone, username, name, avatar, which convertPersonsToPlayers follows.
     */
    public Player(String phone_number, String username, String name, String avatar) {
        this.phone_number = phone_number;
        this.name = name;
        this.username = username;
        this.avatar = avatar;
    }

    public static final DiffUtil.ItemCallback<Player> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<Player>() {
                @Override
                public boolean areItemsTheSame(
                        @NonNull Player oldItem, @NonNull Player newItem) {
                    // Rows are keyed by phone number, so two players with the same number are
                    // treated as one row.
                    return oldItem.getPhone_number().equals(newItem.getPhone_number());
                }

                @Override
                public boolean areContentsTheSame(
                        @NonNull Player oldObj, @NonNull Player newObj) {
                    // Each string field counts as equal when both are null, or both are non-null
                    // and equal; one null and one set counts as changed. Phone number and username
                    // are not compared.
                    return    (oldObj.getId() == null && newObj.getId() == null || (oldObj.getId() != null && newObj.getId() != null && oldObj.getId().equals(newObj.getId())))
                            && (oldObj.getName() == null && newObj.getName() == null || (oldObj.getName() != null && newObj.getName() != null && oldObj.getName().equals(newObj.getName())))
                            && (oldObj.getAvatar() == null && newObj.getAvatar() == null || (oldObj.getAvatar() != null && newObj.getAvatar() != null  && oldObj.getAvatar().equals(newObj.getAvatar())))
                            && (Boolean.compare(oldObj.isCaptain(), newObj.isCaptain()) == 0)
                            && (oldObj.getUpdated_at() == null && newObj.getUpdated_at() == null || (oldObj.getUpdated_at() != null && newObj.getUpdated_at() != null  && oldObj.getUpdated_at().equals(newObj.getUpdated_at())));
                }
            };

    /**
     * Copies the phone, username, name and avatar of each participant in list order; the resulting
     * players have no id, language, token or games.
     */
    public static ArrayList<Player> convertPersonsToPlayers(List<GameParticipant> remoteContacts) {
        ArrayList<Player> players = new ArrayList<>();
        for (GameParticipant person: remoteContacts) {
            players.add(new Player(person.getPhoneNumber(), person.getUsername(), person.getName(), person.getAvatar()));
        }
        return players;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGame_status() {
        return game_status;
    }

    public String getGame_status_str() {
        return game_status_str;
    }

    public ArrayList<Game> getGames() {
        return games;
    }

    public String getId() {
        return id;
    }

    public String getLang() {
        return lang;
    }

    public String getName() {
        return name;
    }

    public String getNameString() {
        if (this.name != null && this.name.length() > 0) {
            return this.name;
        } else if (this.username != null && this.username.length() > 0) {
            return this.getUsernameString();
        }
        return this.getPhoneNumberString();
    }

    /**
     * phone_number must be non-null here. With savedPhoneCode "44", "+447700900" gives "7700900",
     * "447700900" gives "7700900" and "33123" gives "+33123". The code is stripped only when the
     * number starts with it, with or without a leading "+".
     */
    public String getPhoneNumberString() {
        // The code is read from the session store on each call, so a change there applies at once.
        String savedPhoneCode = CaptainApp.getAppReference().get().getRepository().getSessionStore().getInternationalCode();
        if (savedPhoneCode != null && (this.phone_number.startsWith(savedPhoneCode) || this.phone_number.startsWith("+" + savedPhoneCode))) {
            if (this.phone_number.contains("+")) {
                return this.phone_number.substring(savedPhoneCode.length() + 1);
            } else {
                return this.phone_number.substring(savedPhoneCode.length());
            }
        } else if (this.phone_number.length() > 0 && ! this.phone_number.contains("+")) {
            return "+" + this.phone_number;
        }
        return this.phone_number;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public boolean isCaptain() {
        return is_captain;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getUsername() {
        return username;
    }

    /**
     * A null or empty username gives "@" alone rather than null.
     */
    public String getUsernameString() {
        if (this.username != null && this.username.length() > 0) {
            return "@" + this.username;
        }
        return "@";
    }

    public boolean isIs_captain() {
        return is_captain;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Merges another copy into this one: phone_number is always taken, even when null, while id,
     * lang, avatar, games and username are taken only when non-null and name only when non-empty.
     * access_token, the captain flag, selection, game status and updated_at stay as they were.
     */
    public void setData(Player player) {
        if (player.getId() != null) {
            this.id = player.getId();
        }
        this.phone_number = player.getPhone_number();

        if (player.getLang() != null) {
            this.lang = player.getLang();
        }

        if (player.getName() != null && player.getName().length() > 0) {
            this.name = player.getName();
        }

        if (player.getAvatar() != null) {
            this.avatar = player.getAvatar();
        }

        if (player.getGames() != null) {
            this.games = player.getGames();
        }

        if (player.getAvatar() != null) {
            this.avatar = player.getAvatar();
        }

        if (player.getUsername() != null) {
            this.username = player.getUsername();
        }
    }

    public void setGame_status(String game_status) {
        this.game_status = game_status;
    }

    public void setGame_status_str(String game_status_str) {
        this.game_status_str = game_status_str;
    }

    public void setGames(ArrayList<Game> games) {
        this.games = games;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_captain(boolean is_captain) {
        this.is_captain = is_captain;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Keeps the groups whose player ids contain playerId, in list order; a null or empty list
     * gives an empty list, never null.
     */
    public static List<Group> getCommonGroups(List<Group> groups, String playerId) {
        List<Group> commonGroups = new ArrayList<>();
        if (groups != null && groups.size() > 0) {
            for (Group group : groups) {
                if (group.getPlayerIds().contains(playerId)) {
                    commonGroups.add(group);
                }
            }
        }
        return commonGroups;
    }

    /**
     * Builds the in_group text followed by the matching group names joined by ", ", so matches "A"
     * and "B" give that text then "A, B"; with no match it returns the no_groups_in_common text.
     * The activity must still be held by the weak reference, since get() is used without a null
     * check.
     */
    public static String getCommonGroupsString(WeakReference<CaptainActivity> activity, List<Group> groups, String playerId) {
        StringBuilder stringBuilder = new StringBuilder();
        if (groups != null && groups.size() > 0) {
            for (Group group : groups) {
                if (group.getPlayerIds().contains(playerId)) {
                    // An empty builder marks the first match, which gets the prefix instead of a
                    // separator.
                    if (stringBuilder.length() == 0) {
                        stringBuilder.append(activity.get().getString(R.string.in_group));
                        stringBuilder.append(group.getName());
                    } else {
                        stringBuilder.append(", ");
                        stringBuilder.append(group.getName());
                    }
                }
            }
        }
        if (stringBuilder.length() > 0) {
            return stringBuilder.toString();
        }
        return activity.get().getString(R.string.no_groups_in_common);
    }

    // Orders players by numeric id, highest first
    public static class IdDescendingComparator implements Comparator<Player> {
        @Override
        public int compare(Player first, Player second) {
            // With ids "5" and "12", compare(5, 12) returns a positive number, so "12" is placed
            // first.
            if (first.getId() != null && second.getId() != null) {
                // Ids must parse as int or parseInt throws. Players with a null id sort after
                // those with an id, and two null ids compare as equal.
                return Integer.compare(Integer.parseInt(second.getId()), Integer.parseInt(first.getId()));
            }
            if (first.getId() == null && second.getId() == null) {
                return 0;
            }
            return first.getId() == null ? 1 : -1;
        }
    }
}
