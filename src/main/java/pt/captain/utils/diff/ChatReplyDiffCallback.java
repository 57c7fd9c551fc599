/*
 * Tells RecyclerView's DiffUtil how a list of chat replies changed. Replies are matched by id, and
 * a matched pair counts as unchanged while its updated_at string is equal, so edits show up only
 * through a new timestamp.
 */
package pt.captain.utils.diff;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import pt.captain.entities.ChatReply;

public class ChatReplyDiffCallback extends DiffUtil.Callback {
    private final List<ChatReply> oldReplies;
    private final List<ChatReply> newReplies;

    public ChatReplyDiffCallback(List<ChatReply> oldReplies, List<ChatReply> newReplies) {
        this.newReplies = newReplies;
        this.oldReplies = oldReplies;
    }

    /**
     * A null list counts as empty, so DiffUtil never calls the item methods on it.
     */
    @Override
    public int getNewListSize() {
        return newReplies == null ? 0 : newReplies.size();
    }

    @Override
    public int getOldListSize() {
        return oldReplies == null ? 0 : oldReplies.size();
    }

    /**
     * The old reply's id must be non-null, since equals is called on it.
     */
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldReplies.get(oldItemPosition).getId().equals(newReplies.get(newItemPosition).getId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        ChatReply oldReply = oldReplies.get(oldItemPosition);
        ChatReply newPlayer = newReplies.get(newItemPosition);
        return oldReply.getUpdated_at().equals(newPlayer.getUpdated_at());
    }

    /**
     * Returning the base class's null payload makes the adapter rebind the whole row for any
     * change.
     */
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }
}
