/*
 * Serializable game record built from strings: counts, times and status stay as text and are
 * parsed only on demand, as going_players is in getGoingPlayers and location is in
 * getGameLocation. It also holds the players, guests and teams lists and the owning Group. Its
 * query methods filter or count across those lists by player game status, guest status, team
 * membership or inviter. The DiffUtil callback lets list adapters match games by id and refresh
 * them when updated_at changes.
 */
package pt.captain.entities;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.DiffUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class Game implements Serializable {

    public static final String GAME = "Game";
    public static final String FULLGAME = "Game";
    public static final String SET = "SET";
    public static final String SET_DATE ="Game Date";
    public static final String SET_DATE_TIME ="Game Time";
    public static final String TIME = "Time";

    public static final String SET_DEADLINE ="Answer Deadline Date";
    public static final String SET_DEADLINE_TIME ="Answer Deadline Time";


    /**
     * Game status codes. Guest has its own code set ("0" to "2"), so these must not be compared
     * with guest statuses.
     */
    public static final String STATUS_PENDING = "1";
    public static final String STATUS_CONFIRMED = "2";
    public static final String STATUS_CANCELED = "3";
    public static final String STATUS_TEAMS_PICKED = "4";

    public static final DiffUtil.ItemCallback<Game> DIFF_CALLBACK = new DiffUtil.ItemCallback<Game>() {
        @Override
        public boolean areItemsTheSame(Game oldGroup, Game newGroup) {
            return oldGroup.getId().equals(newGroup.getId());
        }

        @Override
        public boolean areContentsTheSame(Game oldGroup, Game newGroup) {
            // Contents count as equal whenever updated_at matches, whatever else differs. Both
            // games need a non-null id and updated_at, or these comparisons throw.
            return oldGroup.getUpdated_at().equals(newGroup.getUpdated_at());
        }
    };

    private final String id;
    private final String location;
    private final String location_name;
    private final String min_players;
    private final String max_players;
    private final String starts_at;
    private final String deadline_at;
    private final String status;
    private final String group_id;
    private final String updated_at;
    private final String created_at;
    private final String name;
    private final String group_name;
    private final String going_players;
    private final ArrayList<Player> players;
    private final ArrayList<Team> teams;
    private final ArrayList<Guest> guests;
    private final Group group;

    public Game(String id, String min_players, String max_players, String location, String location_name, String starts_at, String deadline_at, String status, String group_id, String updated_at, String created_at, String group_name, String going_players, String name, ArrayList<Player> players,ArrayList<Guest> guests, ArrayList<Team> teams, Group group) {
        this.id = id;
        this.min_players = min_players;
        this.max_players = max_players;
        this.location = location;
        this.location_name = location_name;
        this.starts_at = starts_at;
        this.deadline_at = deadline_at;
        this.status = status;
        this.group_id = group_id;
        this.updated_at = updated_at;
        this.created_at = created_at;
        this.group_name = group_name;
        this.going_players = going_players;
        this.name = name;
        this.players = players;
        this.guests = guests;
        this.teams = teams;
        this.group = group;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getDeadline_at() {
        return deadline_at;
    }

    public GameLocation getGameLocation() {
        // location holds "lat,lon", and splitting at the last comma turns "38.7,-9.1" into lat
        // "38.7" and lon "-9.1". A non-empty value needs at least one comma. A null or empty value
        // returns null.
        if(location != null && location.length()>0) {
            String lat = this.location.substring(0, this.location.lastIndexOf(","));
            String lon = this.location.substring(this.location.lastIndexOf(",") + 1);
            return new GameLocation(this.location_name, lat, lon);
        }else{
            return null;
        }
    }

    public int getGoingPlayers() {
        // Throws NumberFormatException when going_players is null or not a whole number;
        // getGoing_players returns the raw text instead.
        return Integer.parseInt(going_players);
    }

    public String getGoing_players() {
        return going_players;
    }

    public Group getGroup() {
        return group;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public List<String> getGuestPhoneNumbers(){
        List<String> playersPhones = new ArrayList<>();
        // Numbers that are null or empty are skipped. The result is an empty list, never null,
        // when there are no guests.
        if(getGuests()!=null && getGuests().size()>0) {
            for(Guest player: getGuests() ){
                if(player.getPhone_number()!=null && player.getPhone_number().length()>0)
                    playersPhones.add(player.getPhone_number());
            }
        }
        return playersPhones;
    }

    public List<Guest> getGuests(String status){
        List<Guest> guests = new ArrayList<>();
        if(this.guests!=null) {
            for (Guest guest : this.guests) {
                // Every guest needs a non-null status, since equals is called on it. A null guests
                // list gives an empty result.
                if (guest.getStatus().equals(status))
                    guests.add(guest);
            }
        }
        return guests;
    }

    public String getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }

    public String getLocation_name() {
        return location_name;
    }

    public String getMax_players() {
        return max_players;
    }

    public String getMin_players() {
        return min_players;
    }

    public String getName() {
        return name;
    }

    /**
     * Counts distinct people across all teams, deduplicating player ids and guest ids separately.
     * Teams A [p1, p2] and B [p2, p3] with guest g1 give 3 + 1 = 4. teams must not be null.
     */
    public int getNumberPlayersInTeams(){
        ArrayList<String> players = new ArrayList<>();
        ArrayList<String> guests = new ArrayList<>();
        for(Team team: teams ){
            for( String player: team.getPlayerIDs()){
                if(!players.contains(player))
                    players.add(player);
            }
            for( String guest: team.getGuestsIDs()){
                if(!guests.contains(guest))
                    guests.add(guest);
            }
        }
        return players.size() + guests.size();
    }

    public Player getPlayer(String id) {
        // Unlike getPlayerStatus, this loop has no null check, so players must be non-null.
        // Players with a null id never match.
        for (Player player : this.players) {
            if (player.getId() != null && player.getId().equals(id)) {
                return player;
            }
        }
        return null;
    }

    public String getPlayerStatus(String id) {
        if (this.players != null) {
            for (Player player : this.players) {
                if (player.getId() != null && player.getId().equals(id)) {
                    // Returns the first match's game status. It returns null both when no player
                    // matches and when that status is itself null.
                    return player.getGame_status();
                }
            }
        }
        return null;
    }

    public List<Player> getPlayers(String status) {
        List<Player> players = new ArrayList<>();
        if (this.players != null) {
            for (Player player : this.players) {
                // Each player's game status must be non-null for this comparison. The result keeps
                // the order of the players list.
                if (player.getGame_status().equals(status)) {
                    players.add(player);
                }
            }
        }
        return players;
    }

    /**
     * Builds one GameParticipant per match, with all matching players first and then all matching
     * guests. Two statuses are taken because players and guests are filtered by their own status
     * fields.
     */
    public List<GameParticipant> getPlayingPersons(String playerStatus,String guestStatus){
        List<GameParticipant> persons = new ArrayList<>();
        if(players!= null)
            for(Player player: players) {
            if(player.getGame_status().equals(playerStatus)){
                persons.add(new GameParticipant(player,this));
            }
            }
        if(guests!= null)
            for(Guest guest: guests){
                if(guest.getStatus().equals(guestStatus)){
                    persons.add(new GameParticipant(guest,this));
                }
            }
        return persons;
    }

    public String getStarts_at() {
        return starts_at;
    }

    public String getStatus() {
        return status;
    }

    public ArrayList<Team> getTeams() {
        return teams;
    }

    public ArrayList<String> getTeamsSpinner() {
        ArrayList<String> teamsNames = new ArrayList<>();
        // The placeholder at index 0 shifts every team by one, so spinner position i maps to
        // teams.get(i - 1) and position 0 means no team.
        teamsNames.add("No Team");
        for(Team team: this.teams)
            teamsNames.add(team.getName());
        return teamsNames;
    }

    public String getUpdated_at() {
         return updated_at;
    }

    /**
     * True as soon as any guest's inviter_id equals id. False when guests is null or none match.
     * Each guest checked needs a non-null inviter_id.
     */
    public boolean userInvitedGuest(String id){
        boolean invited = false;
        ArrayList<Guest> guests = new ArrayList<>();
        if(this.guests!= null)
            for(Guest guest: this.guests){
                if(guest.getInviter_id().equals(id)){
                    invited = true;
                    break;
                }
            }
        return invited;
    }

    public ArrayList<Guest> getGuests() {
        // Returns the stored list, which may be null, unlike getGuests(String), which never
        // returns null.
        return guests;
    }

    public ArrayList<Player> getPlayers() {
        return this.players;
    }
}
