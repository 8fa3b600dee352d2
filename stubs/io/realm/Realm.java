/*
 * Stand-in for Realm's Realm class: keeps RealmObjects in Android's own SQLite (Realm's native code
 * can't load under Robolectric).
 *
 * Store layout:
 * - File "default.realm" in the app's databases folder, i.e. context.getDatabasePath("default.realm"),
 *   opened with context.openOrCreateDatabase (which creates the folder; a hand-built store must
 *   mkdirs it first). One SQLiteDatabase is shared per Context (hence file) and configuration, and
 *   reopened when either changes.
 * - The schema version is SQLite's PRAGMA user_version. 0 means a new file: it gets the configured
 *   version. A lower version runs the configured RealmMigration in one transaction, then the
 *   configured version is recorded.
 * - One table per RealmObject subclass, named by its simple class name, created on first use with
 *   CREATE TABLE IF NOT EXISTS (columns of an existing table are never added here). One column per
 *   declared non-static, non-transient field, named as the field: long/int/boolean INTEGER (boolean
 *   as 0/1), double/float REAL, String TEXT. Rows are told apart by SQLite's implicit rowid.
 *   Version 2: WorkoutSession(date INTEGER, calories REAL, jumps INTEGER, duration INTEGER,
 *   intervalRest INTEGER, intervalNet INTEGER); version 1 has no interval columns.
 * - RealmObjectSchema.addField adds a column: ALTER TABLE ... ADD COLUMN ... DEFAULT 0.
 */
package io.realm;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class Realm {
    private static final String NAME = "default.realm";
    private static Context context;
    private static RealmConfiguration defaultConfig;
    private static SQLiteDatabase db;
    private static Context dbContext;
    private static RealmConfiguration dbConfig;
    /** Bumped on every write, so RealmResults know to reload. */
    static int changes;

    public interface Transaction {
        void execute(Realm realm);
    }

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfig = configuration;
    }

    public static Realm getDefaultInstance() {
        db();
        return new Realm();
    }

    static synchronized SQLiteDatabase db() {
        if (db != null && db.isOpen() && dbContext == context && dbConfig == defaultConfig) {
            return db;
        }
        if (db != null && db.isOpen()) db.close();
        SQLiteDatabase d = context.openOrCreateDatabase(NAME, Context.MODE_PRIVATE, null);
        long version = d.getVersion();
        long newVersion = defaultConfig.schemaVersion;
        if (version == 0) {
            d.setVersion((int) newVersion);
        } else if (version < newVersion) {
            d.beginTransaction();
            try {
                defaultConfig.migration.migrate(new DynamicRealm(d), version, newVersion);
                d.setVersion((int) newVersion);
                d.setTransactionSuccessful();
            } finally {
                d.endTransaction();
            }
        }
        db = d;
        dbContext = context;
        dbConfig = defaultConfig;
        changes++;
        return db;
    }

    public void beginTransaction() {
        db().beginTransaction();
    }

    public void commitTransaction() {
        db().setTransactionSuccessful();
        db().endTransaction();
    }

    /** Ends the open transaction without keeping its writes. */
    public void cancelTransaction() {
        db().endTransaction();
    }

    /** Instances share the one database, so closing one has nothing of its own to release. */
    public void close() {
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            db().setTransactionSuccessful();
        } finally {
            db().endTransaction();
            changes++;
        }
    }

    /** Stores a copy of the object and returns that managed copy; the object stays unmanaged. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealm(E object) {
        List<Field> fields = fields(object.getClass());
        StringBuilder cols = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (Field f : fields) {
            cols.append(cols.length() > 0 ? ", " : "").append(f.getName());
            marks.append(marks.length() > 0 ? ", ?" : "?");
        }
        SQLiteStatement insert = table(object.getClass()).compileStatement("INSERT INTO "
                + object.getClass().getSimpleName() + " (" + cols + ") VALUES (" + marks + ")");
        try {
            E copy = (E) object.getClass().getDeclaredConstructor().newInstance();
            for (int i = 0; i < fields.size(); i++) {
                Object value = fields.get(i).get(object);
                fields.get(i).set(copy, value);
                DatabaseUtils.bindObjectToProgram(insert, i + 1, value);
            }
            copy.row = insert.executeInsert();
            changes++;
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            insert.close();
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /** Declared non-static, non-transient fields: the stored columns. */
    static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<>();
        for (Field f : clazz.getDeclaredFields()) {
            if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    static String sqlType(Class<?> type) {
        return type == String.class ? "TEXT" : type == double.class || type == float.class ? "REAL" : "INTEGER";
    }

    /** The shared connection, after creating the class's table if it is missing. */
    static SQLiteDatabase table(Class<?> clazz) {
        StringBuilder cols = new StringBuilder();
        for (Field f : fields(clazz)) {
            cols.append(cols.length() > 0 ? ", " : "").append(f.getName()).append(' ').append(sqlType(f.getType()));
        }
        SQLiteDatabase d = db();
        d.execSQL("CREATE TABLE IF NOT EXISTS " + clazz.getSimpleName() + " (" + cols + ")");
        return d;
    }

    /** All stored objects of the class in the given ORDER BY clause, each knowing its rowid. */
    static <E extends RealmObject> List<E> load(Class<E> clazz, String orderBy) {
        List<Field> fields = fields(clazz);
        List<E> list = new ArrayList<>();
        Cursor c = table(clazz).rawQuery("SELECT rowid, * FROM " + clazz.getSimpleName() + " ORDER BY " + orderBy, null);
        try {
            while (c.moveToNext()) {
                E o = clazz.getDeclaredConstructor().newInstance();
                o.row = c.getLong(0);
                for (Field f : fields) {
                    int i = c.getColumnIndexOrThrow(f.getName());
                    Class<?> t = f.getType();
                    if (t == String.class) f.set(o, c.getString(i));
                    else if (t == double.class) f.setDouble(o, c.getDouble(i));
                    else if (t == float.class) f.setFloat(o, c.getFloat(i));
                    else if (t == int.class) f.setInt(o, c.getInt(i));
                    else if (t == boolean.class) f.setBoolean(o, c.getInt(i) != 0);
                    else f.setLong(o, c.getLong(i));
                }
                list.add(o);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            c.close();
        }
        return list;
    }
}
