/*
 * Stand-in for Realm's RealmSchema class: looks up a stored class (a table) by name.
 */
package io.realm;

import android.database.sqlite.SQLiteDatabase;

public class RealmSchema {
    private final SQLiteDatabase db;

    RealmSchema(SQLiteDatabase db) {
        this.db = db;
    }

    public RealmObjectSchema get(String className) {
        return new RealmObjectSchema(db, className);
    }
}
