/*
 * Upgrades the stored Realm schema: when the old schema version is 1 it adds the long fields
 * intervalRest and intervalNet to WorkoutSession; other starting versions are left unchanged.
 */
package pp.com.jumpix.model;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class DatabaseMigration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long version, long newVersion) {
        RealmSchema schema = realm.getSchema();
        if (version == 1) {
            schema.get("WorkoutSession")
                    .addField("intervalRest", long.class)
                    .addField("intervalNet", long.class);
        }
    }
}
