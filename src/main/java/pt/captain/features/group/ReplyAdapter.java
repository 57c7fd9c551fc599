package pt.captain.features.group;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import pt.captain.CaptainActivity;
import pt.captain.binding.PostReplyItemBinding;
import pt.captain.entities.ChatPost;
import pt.captain.entities.ChatReply;
import pt.captain.entities.Group;

/**
 * The replies of one post, each with the delete menu its author and the captains get.
 */
public class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.ReplyViewHolder> {

    private final WeakReference<CaptainActivity> activityRef;
    private List<ChatReply> replies = new ArrayList<>();
    private Group group;

    public ReplyAdapter(WeakReference<CaptainActivity> activityRef) {
        this.activityRef = activityRef;
    }

    public void setPost(ChatPost post, Group group) {
        this.group = group;
        this.replies = post.getReplies() != null ? post.getReplies() : new ArrayList<>();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ReplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReplyViewHolder(PostReplyItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ReplyViewHolder holder, int position) {
        holder.bind(replies.get(position));
    }

    @Override
    public int getItemCount() {
        return replies.size();
    }

    public class ReplyViewHolder extends RecyclerView.ViewHolder {

        private final PostReplyItemBinding binding;

        public ReplyViewHolder(PostReplyItemBinding binding) {
            super(binding.getRootView());
            this.binding = binding;
        }

        public void bind(ChatReply reply) {
            GroupChatHelper.resetReplyInput(binding);
            GroupChatHelper.bindReply(activityRef, binding.replyPostText, binding.replyPostDate,
                    binding.replyPlayerIsCaptain, binding.replyPlayerIcon, reply, group);
            GroupChatHelper.setupReplyMenu(activityRef, binding, reply, group.getId(), group);
        }
    }
}
