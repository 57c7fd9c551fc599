// Stand-in for the app's backend, for running and testing the app here: group chat posts, likes,
// pins and replies.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import backend.BackendState.Group;
import backend.BackendState.Post;
import backend.BackendState.Reply;

final class PostRoutes extends Routes {
    private static final String NOTE = "App\\Notifications\\";

    PostRoutes(BackendState s, Views v) {
        super(s, v);
    }

    @Override
    void register(Http.Router r) {
        r.get("groups/{gid}/posts", this::posts);
        r.post("groups/{gid}/posts", this::createPost);
        r.delete("groups/{gid}/posts/{pid}", this::deletePost);
        r.post("groups/{gid}/posts/{pid}/like", req -> like(req, true));
        r.post("groups/{gid}/posts/{pid}/unlike", req -> like(req, false));
        r.post("groups/{gid}/posts/{pid}/pin", req -> pin(req, true));
        r.post("groups/{gid}/posts/{pid}/unpin", req -> pin(req, false));
        r.post("posts/{pid}/replies", this::reply);
        r.delete("posts/{pid}/replies/{rid}", this::deleteReply);
    }

    /** The group's posts, newest first. */
    private Object posts(Http.Request r) {
        Group g = memberGroup(r, r.param("gid"));
        List<JsonObject> list = new ArrayList<>();
        for (Post p : s.posts.values()) if (p.groupId == g.id) list.add(0, v.post(p, r.me));
        return array(list);
    }

    private static String message(Http.Request r) {
        String message = r.field("message") == null ? "" : r.field("message").trim();
        if (message.isEmpty() || message.length() > 240) throw Http.invalid("The message must have 1 to 240 characters.");
        return message;
    }

    private Object createPost(Http.Request r) {
        Group g = memberGroup(r, r.param("gid"));
        Post p = new Post();
        p.id = s.nextId(Post.class);
        p.groupId = g.id;
        p.playerId = r.me.id;
        p.message = message(r);
        p.createdAt = p.updatedAt = BackendState.now();
        s.posts.put(p.id, p);
        g.updatedAt = BackendState.touch(g.updatedAt);
        notify(NOTE + "PostedToGroup", r.me, others(g, r.me), d -> {
            d.add("post", v.post(p, null));
            d.add("group", v.group(g));
        });
        return v.post(p, r.me);
    }

    private Post postOf(Group g, String id) {
        Post p = s.posts.get(BackendState.parseId(id));
        if (p == null || p.groupId != g.id) throw Http.notFound("Post not found");
        return p;
    }

    /** The author or a captain. */
    private Object deletePost(Http.Request r) {
        Group g = memberGroup(r, r.param("gid"));
        Post p = postOf(g, r.param("pid"));
        if (p.playerId != r.me.id && !BackendState.isCaptain(g, r.me)) throw Http.forbidden("Only the author or a captain can delete this post");
        s.replies.values().removeIf(reply -> reply.postId == p.id);
        s.posts.remove(p.id);
        g.updatedAt = BackendState.touch(g.updatedAt);
        return ok();
    }

    /** Liking twice or unliking a post not liked changes nothing. */
    private Object like(Http.Request r, boolean like) {
        Group g = memberGroup(r, r.param("gid"));
        Post p = postOf(g, r.param("pid"));
        if (like ? p.likes.add(r.me.id) : p.likes.remove(r.me.id)) {
            p.updatedAt = BackendState.touch(p.updatedAt);
            if (like) notify(NOTE + "LikedPost", r.me, List.of(p.playerId), d -> d.add("post", v.post(p, null)));
        }
        return v.post(p, r.me);
    }

    private Object pin(Http.Request r, boolean pinned) {
        Group g = captainGroup(r, r.param("gid"));
        Post p = postOf(g, r.param("pid"));
        p.pinned = pinned;
        p.updatedAt = BackendState.touch(p.updatedAt);
        return v.post(p, r.me);
    }

    private Object reply(Http.Request r) {
        Post p = s.posts.get(BackendState.parseId(r.param("pid")));
        if (p == null) throw Http.notFound("Post not found");
        memberGroup(r, String.valueOf(p.groupId));
        Reply reply = new Reply();
        reply.id = s.nextId(Reply.class);
        reply.postId = p.id;
        reply.playerId = r.me.id;
        reply.message = message(r);
        reply.createdAt = reply.updatedAt = BackendState.now();
        s.replies.put(reply.id, reply);
        p.updatedAt = BackendState.touch(p.updatedAt);
        notify(NOTE + "RepliedToPost", r.me, List.of(p.playerId), d -> {
            d.add("post", v.post(p, null));
            d.add("reply", v.reply(reply));
        });
        return v.reply(reply);
    }

    /** Found by the reply id alone (the app may put the group id in the post slot); author or captain. */
    private Object deleteReply(Http.Request r) {
        Reply reply = s.replies.get(BackendState.parseId(r.param("rid")));
        if (reply == null) throw Http.notFound("Reply not found");
        Post p = s.posts.get(reply.postId);
        Group g = memberGroup(r, String.valueOf(p.groupId));
        if (reply.playerId != r.me.id && !BackendState.isCaptain(g, r.me)) throw Http.forbidden("Only the author or a captain can delete this reply");
        s.replies.remove(reply.id);
        p.updatedAt = BackendState.touch(p.updatedAt);
        return ok();
    }
}
