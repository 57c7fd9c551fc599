/*
 * Serializable group record holding an id, avatar, name, timestamps, invite URL, a "lat,lng"
 * location string with its name, and the member players. Player lookups and captain checks scan
 * the players list by id. getPlayers hands out a copy or null, so callers cannot change the stored
 * list through it. The DiffUtil callback matches groups by id and treats them as unchanged while
 * updated_at is equal.
 */
package pt.captain.entities;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.DiffUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class Group implements Serializable {
    public static final String GROUP_ID = "Group_id";
    public static final String GROUP = "Group";

    public static final DiffUtil.ItemCallback<Group> DIFF_CALLBACK = new DiffUtil.ItemCallback<Group>() {
        @Override
        public boolean areItemsTheSame(Group oldGroup, Group newGroup) {
            return oldGroup.getId().equals(newGroup.getId());
        }

        @Override
        public boolean areContentsTheSame(Group oldGroup, Group newGroup) {
            return oldGroup.getUpdated_at().equals(newGroup.getUpdated_at());
        }
    };

    private final String id;
    private final String avatar;
    private final String created_at;
    private final String name;
    private final String updated_at;
    private final ArrayList<Player> players;
    private final String location;
    private final String invite_url;
    private final String location_name;

    public Group(String id,
                 String avatar,
                 String name,
                 String created_at,
                 String updated_at,
                 ArrayList<Player> players,
                 String location,
                 String location_name,
                 String invite_url) {
        this.id = id;
        this.avatar = avatar;
        this.name = name;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.players = players;
        this.location = location;
        this.location_name = location_name;
        this.invite_url = invite_url;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCreated_at() {
        return created_at;
    }

    public GameLocation getGameLocation() {
        // Only null is checked, so a non-null location must contain a comma; "38.7,-9.1" yields
        // lat "38.7" and lon "-9.1". Game's version also returns null for an empty string.
        if (location != null) {
            String lat = this.location.substring(0, this.location.lastIndexOf(","));
            String lon = this.location.substring(this.location.lastIndexOf(",") + 1);
            return new GameLocation(this.location_name, lat, lon);
        } else {
            return null;
        }
    }

    public String getId() {
        return id;
    }

    public String getInvite_url() {
        return invite_url;
    }

    public String getLocation() {
        return location;
    }

    public String getLocation_name() {
        return location_name;
    }

    public String getName() {
        return name;
    }

    public Player getPlayer(String id) {
        // Reads the field directly rather than through getPlayers, so it requires a non-null
        // players list.
        for (Player player : this.players) {
            if (player.getId() != null && player.getId().equals(id)) {
                return player;
            }
        }
        return null;
    }

    public List<String> getPlayerIds() {
        List<String> playersIds = new ArrayList<>();
        // getPlayers makes a new copy on each call. Ids that are null or empty are left out, and
        // the result is never null.
        if (getPlayers() != null && getPlayers().size() > 0) {
            for (Player player : getPlayers()) {
                if (player.getId() != null && player.getId().length() > 0)
                    playersIds.add(player.getId());
            }
        }
        return playersIds;
    }

    public ArrayList<Player> getPlayers() {
        // A copy is returned, and an empty list comes back as null, so callers must check for null
        // rather than for emptiness.
        if (players != null && players.size() > 0)
            return new ArrayList<>(players);
        else return null;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public boolean isCaptain(String id) {
        if (players != null && players.size() > 0) {
            for (Player player : players) {
                // The first player whose id matches decides the result. No match or no players
                // gives false.
                if (player.getId() != null && player.getId().equals(id))
                    return player.isCaptain();
            }
        }

        return false;
    }
}
