/*
 * Declares paged and single-post reads of chat posts, plus deletes and replaceForGroup.
 * replaceForGroup clears one group's posts before inserting the new list, and ChatPostDaoImpl
 * wraps that pair in a transaction.
 */
package pt.captain.entities.dao;

import androidx.paging.DataSource;

import java.util.List;

import pt.captain.entities.ChatPost;

public abstract class ChatPostDao extends InsertDao<ChatPost> {

    public abstract void deleteAll();

    public abstract void deleteByGroup(String group_id);

    public abstract DataSource.Factory<Integer, ChatPost> getPagedByGroup(String group_id);

    public abstract ChatPost getPost(String group_id, String post_id);

    public void replaceForGroup(List<ChatPost> posts, String group_id) {
        //replace group posts in an atomic transaction
        deleteByGroup(group_id);
        insertAll(posts);
    }
}
