/*
 * Static helpers that save, list and delete WorkoutSession records in the default Realm;
 * deleteSession finds its record by position in the newest-first list from loadAllSessions.
 */
package pp.com.jumpix.model;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

public class RealmDB {
    private static final String TAG = "RealmDB";

    public static void saveSession(WorkoutSession workoutSession) {
        Realm realm = Realm.getDefaultInstance();
        // If copying fails the transaction is cancelled and the error rethrown, and the instance
        // is closed either way.
        realm.beginTransaction();
        try {
            realm.copyToRealm(workoutSession);
            realm.commitTransaction();
        } catch (RuntimeException e) {
            realm.cancelTransaction();
            throw e;
        } finally {
            realm.close();
        }
    }

    public static RealmResults<WorkoutSession> loadAllSessions() {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<WorkoutSession> results = realm.where(WorkoutSession.class)
                .findAll()
                .sort("date", Sort.DESCENDING);
        return results;
    }

    /**
     * Index 0 is the most recent session, matching the date-descending order of loadAllSessions.
     */
    public static void deleteSession(int index) {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<WorkoutSession> results = loadAllSessions();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                results.get(index).deleteFromRealm();
            }
        });
        realm.close();
    }
}
