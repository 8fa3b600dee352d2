/*
 * Stand-in for Realm's RealmMigration interface: Realm calls it, inside a transaction, when it
 * opens a store of an older schema version.
 */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
