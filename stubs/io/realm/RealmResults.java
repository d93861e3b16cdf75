/*
 * Stand-in for the Realm mobile database (see Realm): the live result of a query, evaluated again
 * whenever the store has changed; clear() deletes the matching objects from the store.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    final RealmQuery<E> query;
    private final String sortField;
    private final boolean ascending;
    private List<E> rows;
    private long version = -1;

    RealmResults(RealmQuery<E> query, String sortField, boolean ascending) {
        this.query = query;
        this.sortField = sortField;
        this.ascending = ascending;
    }

    private List<E> rows() {
        synchronized (query.realm.store) {
            if (version != query.realm.store.version) {
                rows = query.evaluate(sortField, ascending);
                version = query.realm.store.version;
            }
            return rows;
        }
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public void clear() {
        for (E object : new ArrayList<>(rows())) {
            query.realm.remove(object);
        }
    }
}
