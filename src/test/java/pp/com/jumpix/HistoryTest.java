/*
 * Robolectric tests of the history screen. Sessions are either saved straight into RealmDB or
 * written as a version-1 file, and the drawer then opens history. shown() flattens the three
 * totals and each row's jump count into one string for comparison.
 */
package pp.com.jumpix;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import java.io.File;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import pp.com.jumpix.activities.MainActivity;
import pp.com.jumpix.model.RealmDB;
import pp.com.jumpix.model.WorkoutSession;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private MainActivity main;
    private View root;

    /** History lists sessions newest first under their totals; a confirmed right swipe deletes that row, "no" keeps it. */
    @Test
    public void historyListsAndSwipeDeletes() throws Exception {
        Host.returningUser();
        main = Host.start();
        // Dates 1000, 3000 and 2000 order the rows newest first as 30, 20, 10 jumps. Totals are 60
        // jumps, 1.5 + 2.25 + 4 = 7.75 Cal, and 60000 + 120000 + 3600000 ms = 63 min, shown as
        // 01:03:00.
        save(1000, 10, 1.5, 60000);
        save(3000, 30, 2.25, 120000);
        save(2000, 20, 4, 3600000);
        history();
        assertEquals("60|7.75|01:03:00|30|20|10|", shown());
        swipe(1, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("60|7.75|01:03:00|30|20|10|", shown());
        // Position 1 is the 20-jump, 4 Cal, one-hour session, so deleting it leaves 40 jumps, 3.75
        // Cal and 00:03:00.
        swipe(1, DialogInterface.BUTTON_POSITIVE);
        assertEquals("40|3.75|00:03:00|30|10|", shown());
    }

    /** A version-1 store opens through the app's start with its sessions and zero intervals, and history shows it. */
    @Test
    public void versionOneStoreIsUpgraded() throws Exception {
        Host.returningUser();
        File file = Host.app().getDatabasePath("default.realm");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The table has only the version-1 columns, so the interval fields read back as 0 once the
        // app's start has opened the store.
        db.execSQL("CREATE TABLE WorkoutSession (date INTEGER, calories REAL, jumps INTEGER, duration INTEGER)");
        db.execSQL("INSERT INTO WorkoutSession VALUES (?, ?, ?, ?)", new Object[] {5000L, 12.5, 140, 90000L});
        db.setVersion(1);
        db.close();
        main = Host.start();
        assertEquals(1, RealmDB.loadAllSessions().size());
        WorkoutSession s = RealmDB.loadAllSessions().get(0);
        assertEquals("5000 12.5 140 90000 0 0", s.getDate() + " " + s.getCalories() + " " + s.getJumps() + " "
                + s.getDuration() + " " + s.getIntervalRest() + " " + s.getIntervalNet());
        history();
        // 90000 ms shows as 00:01:30, and zero intervals leave the row's rest and net labels
        // empty.
        assertEquals("140|12.5|00:01:30|140|", shown());
        assertEquals("", Host.text(row(0), R.id.tv_session_rest) + Host.text(row(0), R.id.tv_session_net));
    }

    /**
     * Interval fields are not set here and keep their defaults.
     */
    private static void save(long date, int jumps, double calories, long duration) {
        WorkoutSession s = new WorkoutSession();
        s.setDate(date);
        s.setJumps(jumps);
        s.setCalories(calories);
        s.setDuration(duration);
        RealmDB.saveSession(s);
    }

    private void history() {
        Host.nav(main, R.id.nav_history);
        root = main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    /**
     * Calls the ItemTouchHelper's private callback directly instead of simulating a drag, which
     * assumes the helper is the list's first item decoration. The swipe opens a confirm dialog
     * whose chosen button is then pressed, and the idle lets the list update.
     */
    private void swipe(int position, int button) throws Exception {
        RecyclerView rv = root.findViewById(R.id.rv_stats);
        Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
        f.setAccessible(true);
        ((ItemTouchHelper.Callback) f.get(rv.getItemDecorationAt(0)))
                .onSwiped(rv.findViewHolderForAdapterPosition(position), ItemTouchHelper.RIGHT);
        Host.idle(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        Host.idle(100);
    }

    /**
     * Takes the first line of each total label and the first word of each row's jumps label, each
     * followed by "|".
     */
    private String shown() {
        String s = "";
        for (int id : new int[] {R.id.tv_session_jumps, R.id.tv_session_cal, R.id.tv_session_duration}) {
            s += Host.text(root, id).split("\n")[0] + "|";
        }
        RecyclerView rv = root.findViewById(R.id.rv_stats);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            s += Host.text(row(i), R.id.tv_session_jumps).split(" ")[0] + "|";
        }
        return s;
    }

    /**
     * A position with no laid-out holder makes this throw a NullPointerException.
     */
    private View row(int position) {
        return ((RecyclerView) root.findViewById(R.id.rv_stats)).findViewHolderForAdapterPosition(position).itemView;
    }
}
