package pt.captain.features.group;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pt.captain.CaptainActivity;
import pt.captain.CaptainApp;
import pt.captain.binding.PostFragmentBinding;
import pt.captain.entities.ChatPost;
import pt.captain.entities.Group;
import pt.captain.utils.api.CaptainRequests;
import pt.captain.utils.notifications.NotificationMuteHelper;

/**
 * One post with all its replies and the reply input, shown over the group screen. The post is read
 * from the local posts table; GroupActivity reloads it after every change to the group's posts.
 */
public class PostFragment extends Fragment {

    private PostFragmentBinding binding;
    private ReplyAdapter replyAdapter;
    private String groupId;
    private String postId;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static PostFragment newInstance(String groupId, String postId) {
        Bundle args = new Bundle();
        args.putString(Group.GROUP, groupId);
        args.putString(ChatPost.POST, postId);
        PostFragment fragment = new PostFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        groupId = requireArguments().getString(Group.GROUP);
        postId = requireArguments().getString(ChatPost.POST);

        binding = PostFragmentBinding.inflate(inflater, container, false);
        replyAdapter = new ReplyAdapter(activityRef());
        binding.chatReplies.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.chatReplies.setNestedScrollingEnabled(false);
        binding.chatReplies.setAdapter(replyAdapter);
        binding.swipeRefresh.setOnRefreshListener(() -> CaptainRequests.getPosts(activityRef(), groupId));
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        reload();
    }

    private WeakReference<CaptainActivity> activityRef() {
        return new WeakReference<>((CaptainActivity) requireActivity());
    }

    /**
     * Reads the post off the main thread and binds it on the main thread.
     */
    public void reload() {
        if (binding == null) return;
        binding.swipeRefresh.setRefreshing(false);
        executor.execute(() -> {
            ChatPost post = CaptainApp.getAppReference().get().getRepository().getChatPostDao().getPost(groupId, postId);
            if (getActivity() != null)
                getActivity().runOnUiThread(() -> bindPost(post));
        });
    }

    private void bindPost(ChatPost post) {
        if (binding == null || post == null || getActivity() == null) return;
        Group group = ((GroupActivity) getActivity()).getGroup();
        if (group == null) return;

        WeakReference<CaptainActivity> ref = activityRef();
        GroupChatHelper.bindPlayerRow(ref, binding.postItem, group, post.getPlayer_id(), post);
        GroupChatHelper.bindPost(ref, binding.postItem, group, post, true);
        binding.postItem.postFakeReplyContent.setVisibility(View.GONE);
        binding.postItem.postSingleReply.setVisibility(View.VISIBLE);
        GroupChatHelper.setupCommentInput(ref, binding.postItem.postReplyItem, post, group);
        replyAdapter.setPost(post, group);

        NotificationMuteHelper.setPostNumReplies(groupId, postId, post.getNr_replies());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        executor.shutdown();
    }
}
