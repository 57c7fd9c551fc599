// Stand-in for the app's backend, for running and testing the app here: the base of each route
// file (one per area), with the lookups, permission checks and notification helper they share.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;

import backend.BackendState.Game;
import backend.BackendState.Group;
import backend.BackendState.Player;

abstract class Routes {
    final BackendState s;
    final Views v;

    Routes(BackendState s, Views v) {
        this.s = s;
        this.v = v;
    }

    abstract void register(Http.Router r);

    static JsonObject ok() {
        return new JsonObject();
    }

    Group group(String id) {
        Group g = s.groups.get(BackendState.parseId(id));
        if (g == null) throw Http.notFound("Group not found");
        return g;
    }

    Group memberGroup(Http.Request r, String id) {
        Group g = group(id);
        if (!g.members.containsKey(r.me.id)) throw Http.forbidden("You are not a member of this group");
        return g;
    }

    Group captainGroup(Http.Request r, String id) {
        Group g = memberGroup(r, id);
        if (!BackendState.isCaptain(g, r.me)) throw Http.forbidden("Only a captain can do this");
        return g;
    }

    Game game(String id) {
        Game g = s.games.get(BackendState.parseId(id));
        if (g == null) throw Http.notFound("Game not found");
        return g;
    }

    Game memberGame(Http.Request r, String id) {
        Game g = game(id);
        memberGroup(r, String.valueOf(g.groupId));
        return g;
    }

    Game captainGame(Http.Request r, String id) {
        Game g = game(id);
        captainGroup(r, String.valueOf(g.groupId));
        return g;
    }

    static void notStarted(Game g) {
        if (g.startsAt <= BackendState.now()) throw Http.invalid("The game has already started");
    }

    /** Members of the group other than the given player. */
    static List<Integer> others(Group g, Player actor) {
        List<Integer> ids = new ArrayList<>(g.members.keySet());
        ids.remove((Integer) actor.id);
        return ids;
    }

    static List<Integer> captains(Group g, Player actor) {
        List<Integer> ids = new ArrayList<>();
        for (Integer id : g.members.keySet()) if (g.members.get(id) && id != actor.id) ids.add(id);
        return ids;
    }

    /** One notification per recipient; data holds "player" (the actor) plus what fill adds. */
    void notify(String type, Player actor, Collection<Integer> recipients, Consumer<JsonObject> fill) {
        JsonObject data = new JsonObject();
        data.add("player", v.player(actor));
        fill.accept(data);
        for (int id : recipients) if (id != actor.id) s.addNotice(id, type, data);
    }

    static JsonArray array(Iterable<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o);
        return a;
    }

    /** Stores an uploaded image and returns its file name (served under avatars/). */
    String storeAvatar(Http.Part file) {
        BackendState.Avatar a = new BackendState.Avatar();
        a.bytes = file.bytes;
        boolean png = file.bytes.length > 3 && file.bytes[0] == (byte) 0x89 && file.bytes[1] == 'P';
        a.type = png ? "image/png" : "image/jpeg";
        String name = "a" + s.nextId(BackendState.Avatar.class) + (png ? ".png" : ".jpg");
        s.avatars.put(name, a);
        return name;
    }

    static String required(Http.Request r, String name) {
        String value = r.field(name);
        if (value == null || value.trim().isEmpty()) throw Http.invalid("The " + name + " field is required.");
        return value.trim();
    }

    static String[] csv(String value) {
        return value == null || value.trim().isEmpty() ? new String[0] : value.split(",");
    }
}
