package pt.captain.entities.dao;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;

import java.util.List;

import pt.captain.entities.Notification;

public abstract class NotificationDao extends InsertDao<Notification> {
    abstract public DataSource.Factory<Integer, Notification> getNotificationsByTypes(String[] types);

    abstract public DataSource.Factory<Integer, Notification> getAllNotifications();

    abstract public LiveData<Integer> countUnread();

    public abstract void deleteAll();

    /**
     * Deleting comes before inserting, so afterwards the table holds exactly items. In the
     * opposite order the new items would be wiped.
     */
    public void replaceAll(List<Notification> items) {
        deleteAll();
        insertAll(items);
    }
}
