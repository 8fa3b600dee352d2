/*
 * Stand-in for Realm's RealmObjectSchema class: changes one stored class's table.
 */
package io.realm;

import android.database.sqlite.SQLiteDatabase;

public class RealmObjectSchema {
    private final SQLiteDatabase db;
    private final String className;

    RealmObjectSchema(SQLiteDatabase db, String className) {
        this.db = db;
        this.className = className;
    }

    /** Adds a column; existing rows read 0 (null for a String). */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        db.execSQL("ALTER TABLE " + className + " ADD COLUMN " + fieldName + " " + Realm.sqlType(fieldType)
                + (fieldType == String.class ? "" : " DEFAULT 0"));
        return this;
    }
}
