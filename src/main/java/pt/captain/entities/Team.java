/*
 * Describes a team in a game with the ids of its players and of its guests, which
 * GameParticipant.findTeamId scans to place a person. The id lists start empty, are final and are
 * returned by reference, so edits to a returned list change the team itself. Equality covers id,
 * name and both lists; DIFF_CALLBACK matches rows by id and redraws on a name change; the static
 * helpers map a list of teams onto their ids or names.
 */
package pt.captain.entities;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

@Keep
public class Team implements Serializable {
    private String id;
    private String group_id;
    private String game_id;
    private final String name;
    private final ArrayList<String> players_ids = new ArrayList<>();
    private final ArrayList<String> guests_ids = new ArrayList<>();
    private String created_at;
    private String updated_at;

    public static final String ISPLAYER = "0";
    public static final String ISGUEST = "1";

    public static final DiffUtil.ItemCallback<Team> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<Team>() {
                @Override
                public boolean areItemsTheSame(
                        @NonNull Team oldTeam, @NonNull Team newTeam) {
                    return oldTeam.getId().equals(newTeam.getId());
                }

                @Override
                public boolean areContentsTheSame(
                        @NonNull Team oldTeam, @NonNull Team newTeam) {
                    // Only the name is compared, so changes to the id lists alone do not mark a
                    // row as changed.
                    return oldTeam.getName().equals(newTeam.getName());
                }
            };

    public Team(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof Team)) {
            return false;
        }

        Team other = (Team) o;

        // Compare the data members and return accordingly
        return Objects.equals(id, other.id)
                && Objects.equals(name, other.name)
                && Objects.equals(players_ids, other.players_ids)
                && Objects.equals(guests_ids, other.guests_ids);
    }

    public ArrayList<String> getGuestsIDs() {
        return guests_ids;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<String> getPlayerIDs() {
        return players_ids;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    @Override
    public int hashCode() {
        // Guest ids are left out of the hash; equal teams still hash the same, because equals also
        // compares every field used here.
        return Objects.hash(id, name, players_ids);
    }

    public static ArrayList<String> teamIdList(ArrayList<Team> allTeams) {
        ArrayList<String> teamsList = new ArrayList<>();
        for (Team team: allTeams) {
            // Teams without an id are skipped, so the result can be shorter than the input;
            // teamNameList keeps one entry per team, nulls included.
            if (team.getId() != null) {
                teamsList.add(team.getId());
            }
        }
        return teamsList;
    }

    public static ArrayList<String> teamNameList(ArrayList<Team> allTeams) {
        ArrayList<String> teamsList = new ArrayList<>();
        for (Team team: allTeams) {
            teamsList.add(team.getName());
        }
        return teamsList;
    }
}
