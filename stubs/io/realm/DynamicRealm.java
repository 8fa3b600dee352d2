/*
 * Stand-in for Realm's DynamicRealm class: the store as a migration sees it.
 */
package io.realm;

import android.database.sqlite.SQLiteDatabase;

public class DynamicRealm {
    private final SQLiteDatabase db;

    DynamicRealm(SQLiteDatabase db) {
        this.db = db;
    }

    public RealmSchema getSchema() {
        return new RealmSchema(db);
    }
}
