package pt.captain.features.group;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

import pt.captain.CaptainActivity;
import pt.captain.binding.PostItemBinding;
import pt.captain.entities.ChatPost;
import pt.captain.entities.ChatReply;
import pt.captain.entities.Group;

/**
 * The group's posts, each with its latest reply. Tapping the comment row opens the post.
 */
public class PostAdapter extends PagedListAdapter<ChatPost, PostAdapter.PostViewHolder> {

    private final WeakReference<CaptainActivity> activityRef;
    private Group group;

    public PostAdapter(WeakReference<CaptainActivity> activityRef) {
        super(ChatPost.DIFF_CALLBACK);
        this.activityRef = activityRef;
    }

    /**
     * Rows bind nothing without a group, so every row is bound again once it is known.
     */
    public void setGroup(Group group) {
        this.group = group;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PostViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PostViewHolder(PostItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PostViewHolder holder, int position) {
        ChatPost post = getItem(position);
        if (post != null && group != null)
            holder.bind(post);
    }

    public class PostViewHolder extends RecyclerView.ViewHolder {

        private final PostItemBinding binding;

        public PostViewHolder(PostItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        private void openPost(ChatPost post, View view) {
            ((GroupActivity) activityRef.get()).showPost(post.getId());
        }

        public void bind(ChatPost post) {
            GroupChatHelper.bindPlayerRow(activityRef, binding, group, post.getPlayer_id(), post);
            GroupChatHelper.bindPost(activityRef, binding, group, post, false);

            if (post.getReplies() != null && post.getReplies().size() > 0) {
                ChatReply reply = post.getReplies().get(post.getReplies().size() - 1);
                binding.postSingleReply.setVisibility(View.VISIBLE);
                GroupChatHelper.resetReplyInput(binding.postReplyItem);
                GroupChatHelper.bindReply(activityRef, binding.postReplyItem.replyPostText, binding.postReplyItem.replyPostDate,
                        binding.postReplyItem.replyPlayerIsCaptain, binding.postReplyItem.replyPlayerIcon, reply, group);
            } else {
                binding.postSingleReply.setVisibility(View.GONE);
            }

            // The reply field in the list only opens the post, where the real input is.
            GroupChatHelper.bindPlayerAvatar(activityRef, binding.postFakeReplyPlayerIsCaptain, binding.postFakeReplyPlayerIcon,
                    activityRef.get().getCurrentPlayer(), group);
            binding.postFakeReplyEdittext.setFocusable(false);
            binding.postFakeReplyEdittext.setOnClickListener(v -> openPost(post, v));
            binding.postFakeReplyContent.setOnClickListener(v -> openPost(post, v));
            binding.commentLayout.setOnClickListener(v -> openPost(post, v));
            binding.actionComment.setOnClickListener(v -> openPost(post, v));
        }
    }
}
