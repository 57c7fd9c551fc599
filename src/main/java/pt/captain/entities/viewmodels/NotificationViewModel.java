package pt.captain.entities.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import e.r.e_2;
import e.r.g_2;
import e.r.g_2.f_2;

import pt.captain.CaptainApp;
import pt.captain.entities.Notification;
import pt.captain.entities.dao.NotificationDao;
import pt.captain.utils.AppUtils;

public class NotificationViewModel extends ViewModel {
    private final NotificationDao repository;

    private final LiveData<g_2<Notification>> notifications;
    private final f_2 config;

    private final LiveData<Integer> unreadCount;

    /**
     * One paging configuration is shared by whichever notification list is chosen below.
     */
    public NotificationViewModel() {
        repository = AppUtils.getStorageController(CaptainApp.getContextReference().get()).notificationDao();
        f_2.a dataSourceConfig = new f_2.a();

        dataSourceConfig.c(50);
        dataSourceConfig.b(50);
        dataSourceConfig.d(10);

        config = dataSourceConfig.a();
        // The unread count query takes no type filter, unlike the filtered list.
        unreadCount = repository.countUnread();

        // The filter is chosen once at construction. A change to showsAllNotifications only
        // applies to a new ViewModel.
        if (CaptainApp.showsAllNotifications())
            notifications = new e_2<>(repository.getAllNotifications(), config).a();
        else {
            notifications = new e_2<>(repository.getNotificationsByTypes(Notification.NotificationTypes), config).a();
        }

    }

    public LiveData<g_2<Notification>> getNotifications() {
        return notifications;
    }

    public LiveData<Integer> getUnreadCount() {
        return unreadCount;
    }
}
