/*
 * View model that exposes a group's chat posts as a paged LiveData list, read from the chat post
 * DAO that it gets through the app's storage controller.
 */
package pt.captain.entities.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.paging.PagedList.Config;

import pt.captain.CaptainApp;
import pt.captain.entities.ChatPost;
import pt.captain.entities.dao.ChatPostDao;
import pt.captain.utils.AppUtils;

public class ChatPostSearchViewModel extends ViewModel {
    private final ChatPostDao repository;
    private final Config searchResults;

    public ChatPostSearchViewModel() {
        repository = AppUtils.getStorageController(CaptainApp.getContextReference().get()).getChatPostDao();
        // Pages of 10 with an initial load of 20 and a prefetch distance of 5: the first fetch
        // fills two pages, and the next page loads once scrolling comes within 5 items of the
        // loaded end.
        Config.Builder searchBuilder = new Config.Builder();
        searchBuilder.setPageSize(10);
        searchBuilder.setInitialLoadSizeHint(20);
        searchBuilder.setPrefetchDistance(5);
        searchResults = searchBuilder.build();
    }

    public LiveData<PagedList<ChatPost>> searchChatPosts(String groupId) {
        // Each call builds a new, independent LiveData over the group's data source; calling again
        // does not reuse an earlier one.
        return new LivePagedListBuilder<>(repository.getPagedByGroup(groupId), searchResults).build();
    }
}
