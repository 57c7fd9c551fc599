// Stand-in for the app's backend, for running and testing the app here: registration (PIN and
// phone sign-in), the PIN page, the caller's profile and the public avatar files.
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendState.Player;

final class AccountRoutes extends Routes {

    AccountRoutes(BackendState s, Views v) {
        super(s, v);
    }

    @Override
    void register(Http.Router r) {
        r.open("POST", "join", this::join);
        r.open("POST", "activate-player", this::activatePlayer);
        r.open("POST", "activate-firebase-player", this::activateFirebasePlayer);
        r.open("GET", "pin/{id}", this::pinPage);
        r.open("GET", "avatars/{file}", this::avatar);
        r.get("profile", req -> v.self(req.me));
        r.post("profile", this::updateProfile);
        r.delete("profile", req -> {
            s.deletePlayer(req.me);
            return ok();
        });
    }

    /** PIN mode: creates (or reuses) the player for the number and gives it a fresh 4-digit code. */
    private Object join(Http.Request r) {
        Player p = s.playerForPhone(required(r, "phone_number"));
        p.deviceType = r.field("device_type");
        s.newPin(p);
        // The person is signing up: the app opens the PIN page by this id.
        JsonObject o = v.player(p);
        o.addProperty("id", String.valueOf(p.id));
        return o;
    }

    private Object activatePlayer(Http.Request r) {
        Player p = s.playerByPhone(required(r, "phone_number"));
        if (p == null || p.pin == null || !p.pin.equals(r.field("confirmation_code"))) throw Http.invalid("Invalid confirmation code");
        return activated(p);
    }

    /**
     * Phone sign-in: the ID token cannot be verified here, so any token that names a phone number
     * ("+" and digits, in the token text or in the payload of a JWT) is accepted for that number.
     */
    private Object activateFirebasePlayer(Http.Request r) {
        String token = required(r, "id_token_string");
        String[] parts = token.split("\\.");
        String text = token;
        if (parts.length == 3) {
            try {
                text += new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException ignored) {
                // not a JWT payload; the plain text is searched
            }
        }
        Matcher m = Pattern.compile("\\+\\d{6,15}").matcher(text);
        if (!m.find()) throw Http.invalid("Invalid sign-in token");
        Player p = s.playerForPhone(m.group());
        p.uid = r.field("uid");
        return activated(p);
    }

    private Object activated(Player p) {
        if (s.register(p)) {
            for (Player other : s.players.values()) {
                if (other != p && other.registered && other.contacts.contains(p.digits)) {
                    s.addNotice(other.id, "App\\Notifications\\FriendSignedUp", friendData(p));
                }
            }
        }
        return v.self(p);
    }

    private JsonObject friendData(Player p) {
        JsonObject data = new JsonObject();
        data.add("player", v.player(p));
        return data;
    }

    /** The page the app opens instead of an SMS: shows the player's current code. */
    private Object pinPage(Http.Request r) {
        Player p = s.players.get(BackendState.parseId(r.param("id")));
        String code = p == null || p.pin == null ? null : p.pin;
        String html = "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"><title>PIN</title></head><body>"
                + (code == null ? "<p>No code pending.</p>" : "<p>Your code:</p><h1 id=\"pin\">" + code + "</h1>") + "</body></html>";
        return new Http.Raw(code == null ? 404 : 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private Object avatar(Http.Request r) {
        BackendState.Avatar a = s.avatars.get(r.param("file"));
        if (a == null) throw Http.notFound("Not found");
        return new Http.Raw(200, a.type, a.bytes);
    }

    /** Form: only the fields sent change. Multipart: the uploaded file becomes the avatar. */
    private Object updateProfile(Http.Request r) {
        Player me = r.me;
        if (r.file() != null) {
            me.avatar = storeAvatar(r.file());
        } else {
            String username = r.field("username");
            if (username != null) {
                Player owner = s.playerByUsername(username);
                if (owner != null && owner != me) throw Http.invalid("The username has already been taken.");
                me.username = username.isEmpty() ? null : username;
            }
            if (r.field("name") != null) me.name = r.field("name");
            if (r.field("lang") != null) me.lang = r.field("lang");
            if (r.field("device_token") != null) me.deviceToken = r.field("device_token");
            if (r.field("device_type") != null) me.deviceType = r.field("device_type");
        }
        me.updatedAt = BackendState.touch(me.updatedAt);
        return v.self(me);
    }
}
