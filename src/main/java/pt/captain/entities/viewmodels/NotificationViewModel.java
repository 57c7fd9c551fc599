/*
 * View model that builds, once at construction, a paged LiveData of notifications and a LiveData
 * unread count from the notification DAO. Which notifications are listed depends on an app-wide
 * setting that is read only in the constructor.
 */
package pt.captain.entities.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.paging.PagedList.Config;

import pt.captain.CaptainApp;
import pt.captain.entities.Notification;
import pt.captain.entities.dao.NotificationDao;
import pt.captain.utils.AppUtils;

public class NotificationViewModel extends ViewModel {
    private final NotificationDao repository;

    private final LiveData<PagedList<Notification>> notifications;
    private final Config config;

    private final LiveData<Integer> unreadCount;

    public NotificationViewModel() {
        repository = AppUtils.getStorageController(CaptainApp.getContextReference().get()).getNotificationDao();
        Config.Builder dataSourceConfig = new Config.Builder();

        // Page size and initial load are both 50, so the first fetch is a single page; loading
        // resumes once scrolling comes within 10 items of the loaded end.
        dataSourceConfig.setPageSize(50);
        dataSourceConfig.setInitialLoadSizeHint(50);
        dataSourceConfig.setPrefetchDistance(10);

        config = dataSourceConfig.build();
        unreadCount = repository.countUnread();

        // Checked once, so a later change to the setting does not switch this instance's source;
        // when it is off, only the types in Notification.NotificationTypes are listed.
        if (CaptainApp.showsAllNotifications())
            notifications = new LivePagedListBuilder<>(repository.getAllNotifications(), config).build();
        else {
            notifications = new LivePagedListBuilder<>(repository.getNotificationsByTypes(Notification.NotificationTypes), config).build();
        }

    }

    public LiveData<PagedList<Notification>> getNotifications() {
        return notifications;
    }

    public LiveData<Integer> getUnreadCount() {
        return unreadCount;
    }
}
