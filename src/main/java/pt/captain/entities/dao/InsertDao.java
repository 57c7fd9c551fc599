package pt.captain.entities.dao;

import java.util.List;

/**
 * Base for DAOs whose inserts report the SQLite row id given to each new row.
 */
public abstract class InsertDao<T> {
    /**
     * Insert an object into the table.
     *
     * @param obj object to be inserted.
     * @return rowId that the new entity was inserted into
     */
    public abstract long insert(T obj);

    /**
     * Insert a list of objects into the table.
     *
     * @param list the objects to be inserted.
     * @return rowIds that the new entities were inserted into
     */
    public abstract List<Long> insertAll(List<T> list);
}
