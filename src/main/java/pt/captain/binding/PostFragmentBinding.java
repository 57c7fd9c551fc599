/*
 * Binds the post screen: a swipe-to-refresh root holding a reply list, a nested scroll view and an
 * included post item. inflate creates the post_fragment layout and hands it to bind. bind checks
 * its own three ids, then delegates the post item's subtree to PostItemBinding.bind and stores the
 * nested binding it returns.
 */
package pt.captain.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import pt.captain.android.R;

public final class PostFragmentBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView chatReplies;

  /**
   * A nested binding rather than a view; its own fields reach the widgets inside the included post
   * item.
   */
  @NonNull
  public final PostItemBinding postItem;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private PostFragmentBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView chatReplies, @NonNull NestedScrollView nestedScrollView,
      @NonNull PostItemBinding postItem, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.chatReplies = chatReplies;
    this.postItem = postItem;
    this.swipeRefresh = swipeRefresh;
  }

  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.post_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostFragmentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, reported by name if it is missing
    int id;
    missingId: {
      id = R.id.chat_replies;
      RecyclerView chatReplies = (RecyclerView) rootView.findViewById(id);
      if (chatReplies == null) {
        break missingId;
      }

      // nested_scroll_view must be present and be a NestedScrollView for bind to succeed.
      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = (NestedScrollView) rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.post_item;
      // Fetched as a plain View because its content is bound by PostItemBinding, not by this
      // class.
      View postItem = rootView.findViewById(id);
      if (postItem == null) {
        break missingId;
      }
      // Can throw its own missing-view exception naming an id inside the post item. That exception
      // passes through this method unchanged, and the code after the label is not reached.
      PostItemBinding binding_postItem = PostItemBinding.bind(postItem);

      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      return new PostFragmentBinding((SwipeRefreshLayout) rootView, chatReplies, nestedScrollView,
          binding_postItem, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
