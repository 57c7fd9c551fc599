// Stand-in for the app's backend, for running and testing the app here: groups and membership
// (create, read, edit, avatar, add/kick players, captains, leave).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import backend.BackendState.Group;
import backend.BackendState.Player;

final class GroupRoutes extends Routes {

    GroupRoutes(BackendState s, Views v) {
        super(s, v);
    }

    @Override
    void register(Http.Router r) {
        r.get("groups", this::groups);
        r.post("groups", this::createGroup);
        r.get("groups/{gid}", req -> v.group(memberGroup(req, req.param("gid"))));
        r.post("groups/{gid}", this::updateGroup);
        r.post("groups/{gid}/add-players", this::addPlayers);
        r.post("groups/{gid}/kick-player", this::kickPlayer);
        r.post("groups/{gid}/set-captains", this::setCaptains);
        r.delete("groups/{gid}/leave", this::leave);
    }

    private Object groups(Http.Request r) {
        List<JsonObject> list = new ArrayList<>();
        for (Group g : s.groupsOf(r.me)) list.add(v.group(g));
        return array(list);
    }

    /** Name, phone_numbers and usernames come in the query; an avatar may come as multipart. */
    private Object createGroup(Http.Request r) {
        Group g = s.addGroup(required(r, "name"), r.me);
        if (r.file() != null) g.avatar = storeAvatar(r.file());
        addMembers(g, r.me, r.field("phone_numbers"), r.field("usernames"));
        return v.group(g);
    }

    /** JSON body: name / location / location_name. Multipart: new avatar. Captains only. */
    private Object updateGroup(Http.Request r) {
        Group g = captainGroup(r, r.param("gid"));
        if (r.file() != null) {
            g.avatar = storeAvatar(r.file());
        } else if (r.json != null && r.json.isJsonObject()) {
            JsonObject body = r.json.getAsJsonObject();
            if (text(body, "name") != null) g.name = text(body, "name");
            if (text(body, "location") != null) g.location = text(body, "location");
            if (text(body, "location_name") != null) g.locationName = text(body, "location_name");
        }
        g.updatedAt = BackendState.touch(g.updatedAt);
        notify("App\\Notifications\\GroupUpdated", r.me, others(g, r.me), d -> d.add("group", v.group(g)));
        return v.group(g);
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private Object addPlayers(Http.Request r) {
        Group g = memberGroup(r, r.param("gid"));
        addMembers(g, r.me, r.field("phone_numbers"), r.field("usernames"));
        List<JsonObject> list = new ArrayList<>();
        for (int id : g.members.keySet()) list.add(v.member(g, s.players.get(id)));
        return array(list);
    }

    /**
     * Adds people by phone (unknown numbers become placeholder players) and by username (unknown
     * usernames are skipped); people already in the group are left as they are.
     */
    private void addMembers(Group g, Player actor, String phones, String usernames) {
        List<Integer> added = new ArrayList<>();
        List<Player> people = new ArrayList<>();
        for (String phone : csv(phones)) {
            if (!BackendState.digits(phone).isEmpty()) people.add(s.playerForPhone(phone));
        }
        for (String username : csv(usernames)) {
            Player p = s.playerByUsername(username.trim().replace("@", ""));
            if (p != null) people.add(p);
        }
        for (Player p : people) {
            if (g.members.putIfAbsent(p.id, false) == null) added.add(p.id);
        }
        if (added.isEmpty()) return;
        g.updatedAt = BackendState.touch(g.updatedAt);
        notify("App\\Notifications\\PlayerAddedToGroup", actor, added, d -> d.add("group", v.group(g)));
    }

    private Object kickPlayer(Http.Request r) {
        Group g = captainGroup(r, r.param("gid"));
        int id = BackendState.parseId(required(r, "player_id"));
        if (id == r.me.id) throw Http.forbidden("You cannot remove yourself");
        if (!g.members.containsKey(id)) throw Http.notFound("This player is not in the group");
        s.removeMember(g, id);
        return ok();
    }

    /** Makes each listed member a captain (the app has no way to demote, so nobody loses it). */
    private Object setCaptains(Http.Request r) {
        Group g = captainGroup(r, r.param("gid"));
        List<Integer> promoted = new ArrayList<>();
        for (String id : csv(r.field("captains_ids"))) {
            int pid = BackendState.parseId(id.trim());
            if (!g.members.containsKey(pid)) throw Http.notFound("This player is not in the group");
            if (!g.members.put(pid, true)) promoted.add(pid);
        }
        if (!promoted.isEmpty()) {
            g.updatedAt = BackendState.touch(g.updatedAt);
            notify("App\\Notifications\\NewCaptainsSet", r.me, promoted, d -> d.add("group", v.group(g)));
        }
        return ok();
    }

    private Object leave(Http.Request r) {
        Group g = memberGroup(r, r.param("gid"));
        s.removeMember(g, r.me.id);
        return ok();
    }
}
