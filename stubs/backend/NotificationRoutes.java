// Stand-in for the app's backend, for running and testing the app here: the caller's
// notifications and marking them read.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import backend.BackendState.Notice;

final class NotificationRoutes extends Routes {

    NotificationRoutes(BackendState s, Views v) {
        super(s, v);
    }

    @Override
    void register(Http.Router r) {
        r.get("notifications", this::list);
        r.post("notifications/read", this::readAll);
        r.post("notifications/{id}/read", this::read);
    }

    /** Newest first. */
    private Object list(Http.Request r) {
        List<JsonObject> list = new ArrayList<>();
        for (Notice n : s.notices.values()) if (n.playerId == r.me.id) list.add(0, v.notice(n));
        return array(list);
    }

    private Object read(Http.Request r) {
        Notice n = s.notices.get(BackendState.parseId(r.param("id")));
        if (n == null || n.playerId != r.me.id) throw Http.notFound("Notification not found");
        markRead(n);
        return ok();
    }

    private Object readAll(Http.Request r) {
        for (Notice n : s.notices.values()) if (n.playerId == r.me.id) markRead(n);
        return ok();
    }

    private static void markRead(Notice n) {
        if (n.readAt != null) return;
        n.readAt = BackendState.now();
        n.updatedAt = BackendState.touch(n.updatedAt);
    }
}
