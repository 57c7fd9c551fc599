// Stand-in for the app's backend, for running and testing the app here: turns the stored state
// into the JSON the app's entities read (Gson field names = keys, times "yyyy-MM-dd HH:mm:ss" UTC).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import backend.BackendState.Game;
import backend.BackendState.Group;
import backend.BackendState.Guest;
import backend.BackendState.Notice;
import backend.BackendState.Player;
import backend.BackendState.Post;
import backend.BackendState.Reply;
import backend.BackendState.Rsvp;
import backend.BackendState.Team;

final class Views {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);

    private final BackendState s;
    private final String baseUrl;

    Views(BackendState s, String baseUrl) {
        this.s = s;
        this.baseUrl = baseUrl;
    }

    static String time(Long seconds) {
        return seconds == null ? null : TIME.format(Instant.ofEpochSecond(seconds));
    }

    String avatarUrl(String file) {
        return file == null ? null : baseUrl + "avatars/" + file;
    }

    String inviteUrl(Group g) {
        return g.inviteCode == null ? null : baseUrl + "invitelink?code=" + g.inviteCode;
    }

    JsonObject player(Player p) {
        JsonObject o = new JsonObject();
        // Someone only added by phone has no id until they sign up, as the app reads it.
        if (p.registered) o.addProperty("id", String.valueOf(p.id));
        o.addProperty("name", p.name);
        o.addProperty("username", p.username);
        o.addProperty("phone_number", p.digits);
        o.addProperty("avatar", avatarUrl(p.avatar));
        o.addProperty("lang", p.lang);
        return o;
    }

    /** The caller's own profile, with its access token. */
    JsonObject self(Player p) {
        JsonObject o = player(p);
        o.addProperty("access_token", p.token);
        return o;
    }

    JsonObject member(Group g, Player p) {
        JsonObject o = player(p);
        o.addProperty("is_captain", BackendState.isCaptain(g, p));
        return o;
    }

    JsonObject group(Group g) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(g.id));
        o.addProperty("name", g.name);
        o.addProperty("avatar", avatarUrl(g.avatar));
        o.addProperty("location", g.location);
        o.addProperty("location_name", g.locationName);
        o.addProperty("invite_url", inviteUrl(g));
        JsonArray players = new JsonArray();
        for (int id : g.members.keySet()) players.add(member(g, s.players.get(id)));
        o.add("players", players);
        o.addProperty("created_at", time(g.createdAt));
        o.addProperty("updated_at", time(g.updatedAt));
        return o;
    }

    JsonObject game(Game g) {
        Group group = s.groups.get(g.groupId);
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(g.id));
        o.addProperty("group_id", String.valueOf(g.groupId));
        o.addProperty("group_name", group.name);
        o.add("group", group(group));
        o.addProperty("name", g.name);
        o.addProperty("status", g.status);
        o.addProperty("starts_at", time(g.startsAt));
        o.addProperty("deadline_at", time(g.deadlineAt));
        o.addProperty("min_players", g.minPlayers);
        o.addProperty("max_players", g.maxPlayers);
        o.addProperty("going_players", String.valueOf(s.going(g)));
        o.addProperty("location", g.location);
        o.addProperty("location_name", g.locationName);
        JsonArray players = new JsonArray();
        for (int id : group.members.keySet()) {
            JsonObject p = member(group, s.players.get(id));
            Rsvp r = g.rsvps.get(id);
            p.addProperty("game_status", r == null ? "1" : r.status);
            p.addProperty("updated_at", r == null ? null : time(r.at));
            players.add(p);
        }
        o.add("players", players);
        JsonArray guests = new JsonArray();
        for (Guest guest : s.guestsOf(g)) guests.add(guest(guest));
        o.add("guests", guests);
        JsonArray teams = new JsonArray();
        for (Team t : s.teamsOf(g)) teams.add(team(t));
        o.add("teams", teams);
        o.addProperty("created_at", time(g.createdAt));
        o.addProperty("updated_at", time(g.updatedAt));
        return o;
    }

    JsonObject guest(Guest g) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(g.id));
        o.addProperty("inviter_id", String.valueOf(g.inviterId));
        o.addProperty("game_id", String.valueOf(g.gameId));
        o.addProperty("name", g.name);
        o.addProperty("phone_number", g.phone);
        o.addProperty("status", g.status);
        o.addProperty("created_at", time(g.createdAt));
        o.addProperty("updated_at", time(g.updatedAt));
        return o;
    }

    /** A guest in a notification, which the app reads as a Player. */
    JsonObject guestAsPlayer(Guest g) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(g.id));
        o.addProperty("name", g.name);
        o.addProperty("phone_number", g.phone);
        return o;
    }

    JsonObject team(Team t) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(t.id));
        o.addProperty("group_id", String.valueOf(t.groupId));
        o.addProperty("game_id", String.valueOf(t.gameId));
        o.addProperty("name", t.name);
        JsonArray players = new JsonArray();
        for (int id : t.players) players.add(String.valueOf(id));
        o.add("players_ids", players);
        JsonArray guests = new JsonArray();
        for (int id : t.guests) guests.add(String.valueOf(id));
        o.add("guests_ids", guests);
        o.addProperty("created_at", time(t.createdAt));
        o.addProperty("updated_at", time(t.updatedAt));
        return o;
    }

    JsonObject post(Post p, Player viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(p.id));
        o.addProperty("group_id", String.valueOf(p.groupId));
        o.addProperty("player_id", String.valueOf(p.playerId));
        o.addProperty("message", p.message);
        o.addProperty("nr_likes", p.likes.size());
        JsonArray replies = new JsonArray();
        for (Reply r : s.repliesOf(p)) replies.add(reply(r));
        o.addProperty("nr_replies", replies.size());
        o.addProperty("pinned", p.pinned);
        o.addProperty("liked", viewer != null && p.likes.contains(viewer.id));
        o.add("replies", replies);
        o.addProperty("created_at", time(p.createdAt));
        o.addProperty("updated_at", time(p.updatedAt));
        return o;
    }

    JsonObject reply(Reply r) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(r.id));
        o.addProperty("post_id", String.valueOf(r.postId));
        o.addProperty("player_id", String.valueOf(r.playerId));
        o.addProperty("message", r.message);
        o.addProperty("created_at", time(r.createdAt));
        o.addProperty("updated_at", time(r.updatedAt));
        return o;
    }

    JsonObject notice(Notice n) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(n.id));
        o.addProperty("type", n.type);
        o.addProperty("notifiable_type", "App\\Player");
        o.addProperty("notifiable_id", String.valueOf(n.playerId));
        o.addProperty("read_at", time(n.readAt));
        o.addProperty("created_at", time(n.createdAt));
        o.addProperty("updated_at", time(n.updatedAt));
        o.add("data", n.data);
        return o;
    }
}
