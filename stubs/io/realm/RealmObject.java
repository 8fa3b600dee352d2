/*
 * Stand-in for Realm's RealmObject class: base of stored classes. An object read from the store
 * knows its row, so it can delete it.
 */
package io.realm;

public abstract class RealmObject {
    /** SQLite rowid of the stored row; -1 while unmanaged. */
    long row = -1;

    public void deleteFromRealm() {
        Realm.db().delete(getClass().getSimpleName(), "rowid = ?", new String[]{String.valueOf(row)});
        Realm.changes++;
        row = -1;
    }
}
