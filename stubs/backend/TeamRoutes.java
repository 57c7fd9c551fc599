// Stand-in for the app's backend, for running and testing the app here: teams of a game (create,
// rename, delete, put players and guests in and out).
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import backend.BackendState.Game;
import backend.BackendState.Team;

final class TeamRoutes extends Routes {

    TeamRoutes(BackendState s, Views v) {
        super(s, v);
    }

    @Override
    void register(Http.Router r) {
        r.post("games/{gid}/change-teams", this::changeTeams);
        r.post("games/{gid}/teams/{tid}/players", this::addToTeam);
        r.delete("games/{gid}/teams/{tid}/players/{pid}", this::removeFromTeam);
    }

    /**
     * names[] and teams_ids[] pair by index: both renames, a name alone creates, an id alone
     * deletes (its members become free). Answers with the game's teams.
     */
    private Object changeTeams(Http.Request r) {
        Game g = captainGame(r, r.param("gid"));
        List<String> names = r.fields("names[]"), ids = r.fields("teams_ids[]");
        for (int i = 0; i < Math.max(names.size(), ids.size()); i++) {
            String name = i < names.size() ? names.get(i).trim() : null;
            Team team = i < ids.size() ? teamOf(g, ids.get(i)) : null;
            if (name != null && team != null && team.name.equals(name)) continue;
            if (name != null) {
                if (name.isEmpty()) throw Http.invalid("The team needs a name");
                for (Team t : s.teamsOf(g)) if (t.name.equalsIgnoreCase(name)) throw Http.invalid("There is already a team with this name");
            }
            if (team == null && name != null) {
                team = new Team();
                team.id = s.nextId(Team.class);
                team.gameId = g.id;
                team.groupId = g.groupId;
                team.createdAt = BackendState.now();
                s.teams.put(team.id, team);
            }
            if (name == null) {
                s.teams.remove(team.id);
            } else {
                team.name = name;
                team.updatedAt = BackendState.touch(team.updatedAt);
            }
        }
        g.updatedAt = BackendState.touch(g.updatedAt);
        List<JsonObject> list = new ArrayList<>();
        for (Team t : s.teamsOf(g)) list.add(v.team(t));
        return array(list);
    }

    private Team teamOf(Game g, String id) {
        Team t = s.teams.get(BackendState.parseId(id));
        if (t == null || t.gameId != g.id) throw Http.notFound("Team not found");
        return t;
    }

    /** A person is in one team at most: joining this one leaves any other. */
    private Object addToTeam(Http.Request r) {
        Game g = captainGame(r, r.param("gid"));
        Team team = teamOf(g, r.param("tid"));
        boolean guest = "1".equals(r.field("is_guest"));
        int id = BackendState.parseId(required(r, "player_id"));
        if (guest ? !s.guests.containsKey(id) || s.guests.get(id).gameId != g.id : !s.groups.get(g.groupId).members.containsKey(id)) {
            throw Http.notFound("This person is not in the game");
        }
        s.removeFromTeams(g, id, guest);
        (guest ? team.guests : team.players).add(id);
        team.updatedAt = BackendState.touch(team.updatedAt);
        g.updatedAt = BackendState.touch(g.updatedAt);
        return v.team(team);
    }

    private Object removeFromTeam(Http.Request r) {
        Game g = captainGame(r, r.param("gid"));
        Team team = teamOf(g, r.param("tid"));
        boolean guest = "1".equals(r.field("is_guest"));
        (guest ? team.guests : team.players).remove((Integer) BackendState.parseId(r.param("pid")));
        team.updatedAt = BackendState.touch(team.updatedAt);
        g.updatedAt = BackendState.touch(g.updatedAt);
        return v.team(team);
    }
}
