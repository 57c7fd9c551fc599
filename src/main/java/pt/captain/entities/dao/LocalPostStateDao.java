/*
 * Room data-access contract for local post state: inserts come from InsertDao, plus a lookup of
 * one row by group id and post id.
 */
package pt.captain.entities.dao;

import androidx.room.Dao;
import androidx.room.Query;

import pt.captain.entities.LocalPostState;

@Dao
public abstract class LocalPostStateDao extends InsertDao<LocalPostState> {

    @Query("SELECT * from local_post_state WHERE group_id=? AND post_id=?")
    public abstract LocalPostState getState(String groupId, String postId);

}
