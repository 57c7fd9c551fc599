// Stand-in for the app's backend, for running and testing the app here: guests of a game (add,
// confirm, reject, remove).
package backend;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendState.Game;
import backend.BackendState.Group;
import backend.BackendState.Guest;

final class GuestRoutes extends Routes {
    private static final String NOTE = "App\\Notifications\\";

    GuestRoutes(BackendState s, Views v) {
        super(s, v);
    }

    @Override
    void register(Http.Router r) {
        r.post("games/{gid}/add-guests", this::addGuests);
        r.post("games/{gid}/confirm-guest/{guid}", req -> decide(req, "1", NOTE + "GuestConfirmedInGame"));
        r.post("games/{gid}/reject-guest/{guid}", req -> decide(req, "2", NOTE + "GuestRejectedInGame"));
        r.delete("games/{gid}/guests/{guid}", this::removeGuest);
    }

    /**
     * The body maps each guest to a phone number (digits, or "" when none, kept as "": the app's
     * guest lists compare phone numbers and need one). The app's participants
     * carry no id, so the key is taken as the guest's name.
     */
    private Object addGuests(Http.Request r) {
        Game g = memberGame(r, r.param("gid"));
        if (!"1".equals(g.status)) throw Http.invalid("Guests can only be added to an open game");
        notStarted(g);
        if (r.json == null || !r.json.isJsonObject()) throw Http.invalid("No guests given");
        List<Guest> added = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : r.json.getAsJsonObject().entrySet()) {
            Guest guest = new Guest();
            guest.id = s.nextId(Guest.class);
            guest.gameId = g.id;
            guest.inviterId = r.me.id;
            guest.name = e.getKey();
            String phone = e.getValue().isJsonPrimitive() ? BackendState.digits(e.getValue().getAsString()) : "";
            guest.phone = phone;
            guest.createdAt = guest.updatedAt = BackendState.now();
            s.guests.put(guest.id, guest);
            added.add(guest);
        }
        g.updatedAt = BackendState.touch(g.updatedAt);
        Group group = s.groups.get(g.groupId);
        for (Guest guest : added) {
            notify(NOTE + "GuestAddedToGame", r.me, captains(group, r.me), d -> {
                d.add("guest", v.guestAsPlayer(guest));
                d.add("game", v.game(g));
                d.add("group", v.group(group));
            });
        }
        return ok();
    }

    private Guest guestOf(Game g, String id) {
        Guest guest = s.guests.get(BackendState.parseId(id));
        if (guest == null || guest.gameId != g.id) throw Http.notFound("Guest not found");
        return guest;
    }

    /** Captains confirm ("1") or reject ("2") a guest; the inviter is told. */
    private Object decide(Http.Request r, String status, String type) {
        Game g = captainGame(r, r.param("gid"));
        Guest guest = guestOf(g, r.param("guid"));
        guest.status = status;
        guest.updatedAt = BackendState.touch(guest.updatedAt);
        g.updatedAt = BackendState.touch(g.updatedAt);
        Group group = s.groups.get(g.groupId);
        notify(type, r.me, List.of(guest.inviterId), d -> {
            d.add("guest", v.guestAsPlayer(guest));
            d.add("game", v.game(g));
            d.add("group", v.group(group));
        });
        return ok();
    }

    /** The inviter or a captain removes a guest, which also leaves its team. */
    private Object removeGuest(Http.Request r) {
        Game g = memberGame(r, r.param("gid"));
        Guest guest = guestOf(g, r.param("guid"));
        if (guest.inviterId != r.me.id && !BackendState.isCaptain(s.groups.get(g.groupId), r.me)) {
            throw Http.forbidden("Only the inviter or a captain can remove this guest");
        }
        s.removeFromTeams(g, guest.id, true);
        s.guests.remove(guest.id);
        g.updatedAt = BackendState.touch(g.updatedAt);
        return ok();
    }
}
