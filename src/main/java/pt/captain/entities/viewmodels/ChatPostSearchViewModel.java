package pt.captain.entities.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import e.r.e_2;
import e.r.g_2;
import e.r.g_2.f_2;

import pt.captain.CaptainApp;
import pt.captain.entities.ChatPost;
import pt.captain.entities.dao.ChatPostDao;
import pt.captain.utils.AppUtils;

/**
 * The paging configuration is built once in the constructor and reused by every search.
 */
public class ChatPostSearchViewModel extends ViewModel {
    private final ChatPostDao repository;
    private final f_2 searchResults;

    public ChatPostSearchViewModel() {
        repository = AppUtils.getStorageController(CaptainApp.getContextReference().get()).chatPostDao();
        f_2.a searchBuilder = new f_2.a();
        searchBuilder.c(10);
        searchBuilder.b(20);
        searchBuilder.d(5);
        searchResults = searchBuilder.a();
    }

    /**
     * Each call builds a new LiveData and query. Keep the result per groupId instead of calling
     * again on every refresh.
     */
    public LiveData<g_2<ChatPost>> searchChatPosts(String groupId) {
        return new e_2<>(repository.getPagedByGroup(groupId), searchResults).a();
    }
}
