// Stand-in for the app's backend, for running and testing the app here: everything the server
// knows, kept in memory only (players, groups and their members/captains, games and RSVPs, guests,
// teams, posts with likes/replies/pins, notifications, invite codes, uploaded avatars).
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class BackendState {

    public static class Player {
        public int id;
        public String digits, name, username, avatar, lang, deviceType, deviceToken, pin, uid, token;
        /** False for people only known by a phone number someone added. */
        public boolean registered;
        public final Set<String> contacts = new HashSet<>();
        public long createdAt, updatedAt;
    }

    public static class Group {
        public int id;
        public String name, avatar, location, locationName, inviteCode;
        /** Player id to captain flag, in joining order. */
        public final Map<Integer, Boolean> members = new LinkedHashMap<>();
        public long createdAt, updatedAt;
    }

    public static class Rsvp {
        public String status;
        public long at;
    }

    public static class Game {
        public int id, groupId, createdBy;
        public String name, status = "1", minPlayers = "0", maxPlayers = "0", location, locationName;
        public long startsAt;
        public Long deadlineAt;
        /** Answers given so far; members without one have status "1". */
        public final Map<Integer, Rsvp> rsvps = new HashMap<>();
        public long createdAt, updatedAt;
    }

    public static class Guest {
        public int id, gameId, inviterId;
        public String name, phone, status = "0";
        public long createdAt, updatedAt;
    }

    public static class Team {
        public int id, gameId, groupId;
        public String name;
        public final List<Integer> players = new ArrayList<>(), guests = new ArrayList<>();
        public long createdAt, updatedAt;
    }

    public static class Post {
        public int id, groupId, playerId;
        public String message;
        public boolean pinned;
        public final Set<Integer> likes = new LinkedHashSet<>();
        public long createdAt, updatedAt;
    }

    public static class Reply {
        public int id, postId, playerId;
        public String message;
        public long createdAt, updatedAt;
    }

    public static class Notice {
        public int id, playerId;
        public String type;
        public JsonObject data;
        public Long readAt;
        public long createdAt, updatedAt;
    }

    public static class Avatar {
        public byte[] bytes;
        public String type;
    }

    public final Map<Integer, Player> players = new LinkedHashMap<>();
    public final Map<Integer, Group> groups = new LinkedHashMap<>();
    public final Map<Integer, Game> games = new LinkedHashMap<>();
    public final Map<Integer, Guest> guests = new LinkedHashMap<>();
    public final Map<Integer, Team> teams = new LinkedHashMap<>();
    public final Map<Integer, Post> posts = new LinkedHashMap<>();
    public final Map<Integer, Reply> replies = new LinkedHashMap<>();
    public final Map<Integer, Notice> notices = new LinkedHashMap<>();
    public final Map<String, Avatar> avatars = new HashMap<>();
    private final Map<Class<?>, Integer> lastIds = new HashMap<>();
    private final Random random = new Random();

    int nextId(Class<?> kind) {
        return lastIds.merge(kind, 1, Integer::sum);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A new updated_at that always differs from the previous one (the app diffs on it). */
    static long touch(long previous) {
        return Math.max(now(), previous + 1);
    }

    static String digits(String phone) {
        return phone == null ? "" : phone.replaceAll("[^0-9]", "");
    }

    // ---- seeding (tests) ----

    /** A registered player with a name and an access token. */
    public synchronized Player addPlayer(String phone, String name) {
        Player p = playerForPhone(phone);
        p.name = name;
        register(p);
        return p;
    }

    /** A group with the captain and the given plain members. */
    public synchronized Group addGroup(String name, Player captain, Player... members) {
        Group g = new Group();
        g.id = nextId(Group.class);
        g.name = name;
        g.createdAt = g.updatedAt = now();
        groups.put(g.id, g);
        g.members.put(captain.id, true);
        for (Player m : members) g.members.putIfAbsent(m.id, false);
        return g;
    }

    /** An open game of the group starting at the given Unix time (seconds). */
    public synchronized Game addGame(Group group, String name, long startsAt) {
        Game g = new Game();
        g.id = nextId(Game.class);
        g.groupId = group.id;
        g.name = name;
        g.startsAt = startsAt;
        g.createdBy = group.members.keySet().iterator().next();
        g.createdAt = g.updatedAt = now();
        games.put(g.id, g);
        return g;
    }

    // ---- players ----

    /** Reads "id:token" as the app's Authorization header carries it. */
    public synchronized Player playerByAuth(String header) {
        if (header == null) return null;
        int colon = header.indexOf(':');
        if (colon < 0) return null;
        Player p = players.get(parseId(header.substring(0, colon).trim()));
        return p != null && p.token != null && p.token.equals(header.substring(colon + 1).trim()) ? p : null;
    }

    public synchronized Player playerByPhone(String phone) {
        String d = digits(phone);
        for (Player p : players.values()) if (!d.isEmpty() && d.equals(p.digits)) return p;
        return null;
    }

    public synchronized Player playerByUsername(String username) {
        for (Player p : players.values()) if (p.username != null && p.username.equalsIgnoreCase(username)) return p;
        return null;
    }

    /** The player with this number, created as an unregistered placeholder when unknown. */
    Player playerForPhone(String phone) {
        Player p = playerByPhone(phone);
        if (p == null) {
            p = new Player();
            p.id = nextId(Player.class);
            p.digits = digits(phone);
            p.createdAt = p.updatedAt = now();
            players.put(p.id, p);
        }
        return p;
    }

    String newPin(Player p) {
        p.pin = String.format("%04d", random.nextInt(10000));
        return p.pin;
    }

    /** Marks the player registered and gives it a token; true when it was not registered before. */
    boolean register(Player p) {
        boolean first = !p.registered;
        p.registered = true;
        p.pin = null;
        if (p.token == null) p.token = UUID.randomUUID().toString().replace("-", "");
        p.updatedAt = touch(p.updatedAt);
        return first;
    }

    void deletePlayer(Player p) {
        for (Group g : new ArrayList<>(groups.values())) if (g.members.containsKey(p.id)) removeMember(g, p.id);
        notices.values().removeIf(n -> n.playerId == p.id);
        players.remove(p.id);
    }

    static int parseId(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException | NullPointerException e) {
            return -1;
        }
    }

    // ---- groups ----

    List<Group> groupsOf(Player p) {
        List<Group> list = new ArrayList<>();
        for (Group g : groups.values()) if (g.members.containsKey(p.id)) list.add(g);
        return list;
    }

    static boolean isCaptain(Group g, Player p) {
        return Boolean.TRUE.equals(g.members.get(p.id));
    }

    /** Removes the member from the group and from the teams of the group's games. */
    void removeMember(Group g, int playerId) {
        g.members.remove(playerId);
        for (Game game : games.values()) {
            if (game.groupId != g.id) continue;
            game.rsvps.remove(playerId);
            removeFromTeams(game, playerId, false);
        }
        g.updatedAt = touch(g.updatedAt);
    }

    String newInviteCode(Group g) {
        g.inviteCode = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
        g.updatedAt = touch(g.updatedAt);
        return g.inviteCode;
    }

    Group groupByInviteCode(String code) {
        for (Group g : groups.values()) if (g.inviteCode != null && g.inviteCode.equals(code)) return g;
        return null;
    }

    // ---- games ----

    String statusOf(Game game, int playerId) {
        Rsvp r = game.rsvps.get(playerId);
        return r == null ? "1" : r.status;
    }

    /** Players going plus confirmed guests. */
    int going(Game game) {
        int n = 0;
        for (int id : groups.get(game.groupId).members.keySet()) if ("2".equals(statusOf(game, id))) n++;
        for (Guest g : guestsOf(game)) if ("1".equals(g.status)) n++;
        return n;
    }

    List<Guest> guestsOf(Game game) {
        List<Guest> list = new ArrayList<>();
        for (Guest g : guests.values()) if (g.gameId == game.id) list.add(g);
        return list;
    }

    List<Team> teamsOf(Game game) {
        List<Team> list = new ArrayList<>();
        for (Team t : teams.values()) if (t.gameId == game.id) list.add(t);
        return list;
    }

    void removeFromTeams(Game game, int personId, boolean guest) {
        for (Team t : teamsOf(game)) {
            if ((guest ? t.guests : t.players).remove((Integer) personId)) t.updatedAt = touch(t.updatedAt);
        }
    }

    // ---- posts / notifications ----

    List<Reply> repliesOf(Post post) {
        List<Reply> list = new ArrayList<>();
        for (Reply r : replies.values()) if (r.postId == post.id) list.add(r);
        return list;
    }

    Notice addNotice(int playerId, String type, JsonObject data) {
        Notice n = new Notice();
        n.id = nextId(Notice.class);
        n.playerId = playerId;
        n.type = type;
        n.data = data;
        n.createdAt = n.updatedAt = now();
        notices.put(n.id, n);
        return n;
    }
}
