/*
 * Declares the single-row lookup, live list and bulk delete that a LocalGroupState store provides,
 * alongside whatever InsertDao supplies.
 */
package pt.captain.entities.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import pt.captain.entities.LocalGroupState;

public abstract class LocalGroupStateDao extends InsertDao<LocalGroupState> {

    public abstract LocalGroupState getById(String id);

    public abstract LiveData<List<LocalGroupState>> getAllLive();

    public abstract void deleteAll();
}
