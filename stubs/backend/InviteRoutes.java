// Stand-in for the app's backend, for running and testing the app here: group invite codes
// (generate or revoke, look up, join by code).
package backend;

import backend.BackendState.Group;

final class InviteRoutes extends Routes {

    InviteRoutes(BackendState s, Views v) {
        super(s, v);
    }

    @Override
    void register(Http.Router r) {
        r.get("groups/{gid}/generate-invite-link", this::generate);
        r.get("invite-details/{code}", req -> v.group(byCode(req.param("code"))));
        r.get("invitelink", this::join);
    }

    /** Any member gets a code when there is none; a captain asking again revokes the old one. */
    private Object generate(Http.Request r) {
        Group g = memberGroup(r, r.param("gid"));
        if (g.inviteCode == null || BackendState.isCaptain(g, r.me)) s.newInviteCode(g);
        return v.group(g);
    }

    private Group byCode(String code) {
        Group g = s.groupByInviteCode(code);
        if (g == null) throw Http.notFound("This invite is not valid");
        return g;
    }

    /** Adds the caller to the group; fine when already a member. */
    private Object join(Http.Request r) {
        Group g = byCode(required(r, "code"));
        if (g.members.putIfAbsent(r.me.id, false) == null) {
            g.updatedAt = BackendState.touch(g.updatedAt);
            notify("App\\Notifications\\PlayerAddedToGroup", r.me, others(g, r.me), d -> d.add("group", v.group(g)));
        }
        return ok();
    }
}
