// Stand-in for the app's backend, for running and testing the app here: contact sync, player
// lookup and the username check.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import backend.BackendState.Group;
import backend.BackendState.Player;

final class PlayerRoutes extends Routes {

    PlayerRoutes(BackendState s, Views v) {
        super(s, v);
    }

    @Override
    void register(Http.Router r) {
        r.post("sync-contacts", this::syncContacts);
        r.head("players/valid-username", this::validUsername);
        r.get("players/{pid}", this::player);
    }

    /** Remembers the caller's contacts and answers with the registered players among them. */
    private Object syncContacts(Http.Request r) {
        for (String number : csv(r.field("phone_numbers"))) {
            String d = BackendState.digits(number);
            if (!d.isEmpty()) r.me.contacts.add(d);
        }
        List<JsonObject> found = new ArrayList<>();
        for (Player p : s.players.values()) {
            if (p != r.me && p.registered && r.me.contacts.contains(p.digits)) found.add(v.player(p));
        }
        return array(found);
    }

    /** 200 when a registered player owns the username, 404 otherwise. */
    private Object validUsername(Http.Request r) {
        Player p = s.playerByUsername(required(r, "username"));
        if (p == null || !p.registered) throw Http.notFound("Username not found");
        return ok();
    }

    private Object player(Http.Request r) {
        Player p = s.players.get(BackendState.parseId(r.param("pid")));
        if (p == null) throw Http.notFound("Player not found");
        Group g = r.field("group_id") == null ? null : s.groups.get(BackendState.parseId(r.field("group_id")));
        return g != null && g.members.containsKey(p.id) ? v.member(g, p) : v.player(p);
    }
}
