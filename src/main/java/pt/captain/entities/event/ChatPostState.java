/*
 * Wraps a chat post with read and hidden flags, each final and set once by one of the two
 * constructors.
 */
package pt.captain.entities.event;

import pt.captain.entities.ChatPost;

public class ChatPostState {
    private final ChatPost chatPost;
    private final boolean read;
    private final boolean hidden;

    public ChatPostState(ChatPost chatPost, boolean read, boolean hidden) {
        this.chatPost = chatPost;
        this.read = read;
        this.hidden = hidden;
    }

    public ChatPost getChatPost() {
        return chatPost;
    }

    public boolean isRead() {
        return read;
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * Two-argument form for callers that only track read state; hidden is always false for objects
     * built this way.
     */
    public ChatPostState(ChatPost chatPost, boolean read) {
        this.chatPost = chatPost;
        this.read = read;
        this.hidden = false;
    }
}
