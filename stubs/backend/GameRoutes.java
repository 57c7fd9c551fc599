// Stand-in for the app's backend, for running and testing the app here: games (schedule, list,
// read, edit and status changes, history) and RSVPs.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import backend.BackendState.Game;
import backend.BackendState.Group;

final class GameRoutes extends Routes {
    private static final String GAME = "App\\Notifications\\Game\\";

    GameRoutes(BackendState s, Views v) {
        super(s, v);
    }

    @Override
    void register(Http.Router r) {
        r.post("groups/{gid}/games", this::createGame);
        r.get("games", req -> gamesOf(req, false, Integer.MAX_VALUE));
        r.get("previous-games", req -> gamesOf(req, true, req.field("limit") == null ? 15 : BackendState.parseId(req.field("limit"))));
        r.get("games/{id}", req -> v.game(memberGame(req, req.param("id"))));
        r.post("games/{id}", this::updateGame);
        r.post("games/{id}/rsvp", this::rsvp);
    }

    /** Captains schedule games; every member takes part with no answer yet ("1"). */
    private Object createGame(Http.Request r) {
        Group group = captainGroup(r, r.param("gid"));
        Game g = s.addGame(group, r.field("name"), seconds(required(r, "starts_at")));
        g.createdBy = r.me.id;
        g.deadlineAt = deadline(r.field("deadline_at"));
        if (r.field("min_players") != null) g.minPlayers = r.field("min_players");
        if (r.field("max_players") != null) g.maxPlayers = r.field("max_players");
        g.location = r.field("location");
        g.locationName = r.field("location_name");
        group.updatedAt = BackendState.touch(group.updatedAt);
        notify("App\\Notifications\\GameCreated", r.me, others(group, r.me), d -> fill(d, g));
        return v.game(g);
    }

    /** Upcoming games (and those started in the last 7 days), or already started ones newest first. */
    private Object gamesOf(Http.Request r, boolean previous, int limit) {
        long now = BackendState.now();
        List<Game> list = new ArrayList<>();
        for (Group group : s.groupsOf(r.me)) {
            for (Game g : s.games.values()) {
                if (g.groupId != group.id) continue;
                if (previous ? g.startsAt <= now : g.startsAt >= now - 7 * 24 * 3600) list.add(g);
            }
        }
        list.sort(Comparator.comparingLong(g -> previous ? -g.startsAt : g.startsAt));
        List<JsonObject> out = new ArrayList<>();
        for (Game g : list.subList(0, Math.min(Math.max(limit, 0), list.size()))) out.add(v.game(g));
        return array(out);
    }

    /** Only the fields sent change; each real change notifies the other members. */
    private Object updateGame(Http.Request r) {
        Game g = captainGame(r, r.param("id"));
        notStarted(g);
        Group group = s.groups.get(g.groupId);
        List<String> types = new ArrayList<>();
        String name = r.field("name");
        if (name != null && !name.equals(g.name)) {
            g.name = name;
            types.add(GAME + "GameNameUpdated");
        }
        String status = r.field("status");
        if (status != null && !status.equals(g.status)) {
            if (!status.matches("[1-4]")) throw Http.invalid("Invalid status");
            g.status = status;
            types.add(GAME + (status.equals("1") ? "GameReopened" : status.equals("2") ? "GameConfirmed" : status.equals("3") ? "GameCanceled" : "GameUpdated"));
        }
        String location = r.field("location"), locationName = r.field("location_name");
        if ((location != null && !location.equals(g.location)) || (locationName != null && !locationName.equals(g.locationName))) {
            if (location != null) g.location = location;
            if (locationName != null) g.locationName = locationName;
            types.add(GAME + "GameLocationUpdated");
        }
        if (r.field("starts_at") != null && seconds(r.field("starts_at")) != g.startsAt) {
            g.startsAt = seconds(r.field("starts_at"));
            types.add(GAME + "GameStartsAtUpdated");
        }
        if (r.field("deadline_at") != null && !Objects.equals(deadline(r.field("deadline_at")), g.deadlineAt)) {
            g.deadlineAt = deadline(r.field("deadline_at"));
            types.add(GAME + "GameDeadlineAtUpdated");
        }
        if (r.field("min_players") != null && !r.field("min_players").equals(g.minPlayers)) {
            g.minPlayers = r.field("min_players");
            types.add(GAME + "GameMinPlayersUpdated");
        }
        if (r.field("max_players") != null && !r.field("max_players").equals(g.maxPlayers)) {
            g.maxPlayers = r.field("max_players");
            types.add(GAME + "GameMaxPlayersUpdated");
        }
        if (!types.isEmpty()) {
            g.updatedAt = BackendState.touch(g.updatedAt);
            group.updatedAt = BackendState.touch(group.updatedAt);
            for (String type : types) notify(type, r.me, others(group, r.me), d -> fill(d, g));
        }
        return v.game(g);
    }

    /** Members answer "2" (going) or "3" (not going) until the game starts. */
    private Object rsvp(Http.Request r) {
        Game g = memberGame(r, r.param("id"));
        String status = r.field("status");
        if (!"2".equals(status) && !"3".equals(status)) throw Http.invalid("Invalid status");
        notStarted(g);
        BackendState.Rsvp answer = g.rsvps.computeIfAbsent(r.me.id, id -> new BackendState.Rsvp());
        answer.status = status;
        answer.at = BackendState.touch(answer.at);
        g.updatedAt = BackendState.touch(g.updatedAt);
        Group group = s.groups.get(g.groupId);
        notify("App\\Notifications\\PlayerRSVPGame", r.me, others(group, r.me), d -> {
            fill(d, g);
            d.addProperty("rsvp_status", status);
        });
        return ok();
    }

    void fill(JsonObject data, Game g) {
        data.add("game", v.game(g));
        data.add("group", v.group(s.groups.get(g.groupId)));
    }

    static long seconds(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw Http.invalid("Invalid time: " + value);
        }
    }

    static Long deadline(String value) {
        return value == null || value.trim().isEmpty() ? null : seconds(value);
    }
}
