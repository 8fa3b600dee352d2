/*
 * Stand-in for Realm's RealmResults class: a live list of stored objects. It reloads from the store
 * on its next get/size after any write, so inserts and deletes made elsewhere show up.
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Class<E> clazz;
    private final String orderBy;
    private List<E> rows;
    private int loadedAt = -1;

    RealmResults(Class<E> clazz, String orderBy) {
        this.clazz = clazz;
        this.orderBy = orderBy;
    }

    /** Equal values keep their insertion order. */
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return new RealmResults<>(clazz, fieldName + (sortOrder == Sort.DESCENDING ? " DESC" : " ASC") + ", rowid");
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    private List<E> rows() {
        if (loadedAt != Realm.changes) {
            rows = Realm.load(clazz, orderBy);
            loadedAt = Realm.changes;
        }
        return rows;
    }
}
