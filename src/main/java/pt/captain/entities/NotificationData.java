/*
 * Immutable payload of a notification: the game, group, player, guest, chat post, reply and RSVP
 * status it refers to, any of which may be null since nothing checks them. The guest is typed as
 * Player, and the constructor takes group after player and guest, unlike the field order.
 */
package pt.captain.entities;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class NotificationData implements Serializable {
    private final Game game;
    private final Group group;
    private final Player player;
    private final Player guest;
    private final ChatPost post;
    private final ChatReply reply;
    private final String rsvp_status;

    public NotificationData(Game game, Player player, Player guest, Group group,  ChatPost post, ChatReply reply, String rsvp_status) {
        this.game = game;
        this.player = player;
        this.guest = guest;
        this.group = group;
        this.post = post;
        this.reply = reply;
        this.rsvp_status = rsvp_status;
    }

    public Game getGame() {
        return game;
    }

    public Player getPlayer() {
        return player;
    }

    public Player getGuest() {
        return guest;
    }

    public Group getGroup() {
        return group;
    }

    public ChatPost getPost() {
        return post;
    }

    public ChatReply getReply() {
        return reply;
    }

    public String getRsvp_status() {
        return rsvp_status;
    }
}
