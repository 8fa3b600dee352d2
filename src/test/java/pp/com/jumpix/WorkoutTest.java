/*
 * Robolectric tests that run whole workouts through MainActivity and check three things: the
 * all-users calorie line, the sessions kept in RealmDB, and the sessions sent to the Google Fit
 * stub. Each test prepares a returning user and starts the activity into the shared field main. It
 * then calls workout, which taps through the counter screen, confirms the dialog that follows and
 * goes back to the main screen. settle gives background work real time and drains the main looper,
 * so posted results reach the views before assertions read them. fit flips the Google Fit setting
 * through its preference listener.
 */
package pp.com.jumpix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import androidx.appcompat.app.AlertDialog;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.sun.net.httpserver.HttpServer;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import pp.com.jumpix.activities.MainActivity;
import pp.com.jumpix.fit.Fit;
import pp.com.jumpix.model.RealmDB;

@RunWith(RobolectricTestRunner.class)
public class WorkoutTest {
    private MainActivity main;

    /** A finished workout raises the all-users total that the main screen shows when it returns. */
    @Test
    public void finishedWorkoutRaisesAllUsersTotal() throws Exception {
        // The finally block stops this server even when an assertion fails, so port 8089 is freed
        // for later tests.
        HttpServer server = countserver.CountServer.start(8089);
        try {
            Host.returningUser();
            // commit() writes synchronously, so the value is stored before the activity starts.
            PreferenceManager.getDefaultSharedPreferences(Host.app()).edit().putString("weight_pref", "179").commit();
            main = Host.start();
            // Reading the baseline only after settling means the final comparison measures the
            // workout, not the screen's first load.
            settle();
            int before = allUsers();
            workout(5);
            settle();
            // allUsers gives 0 when the line has no digits, so this passes only if the line shows
            // a number after the workout.
            assertTrue(allUsers() > before);
        } finally {
            server.stop(0);
        }
    }

    /** Without the count server the main screen opens, a workout still finishes and is kept, and the all-users line keeps its text. */
    @Test
    public void noServerKeepsAllUsersLine() throws Exception {
        Host.returningUser();
        main = Host.start();
        workout(1);
        // The session is stored locally even though no count server is running.
        assertEquals(1, RealmDB.loadAllSessions().size());
        assertEquals(main.getString(R.string.userburned), Host.text(main.getWindow().getDecorView(), R.id.tv_all_users_cal));
    }

    /** Google Fit on: a finished workout inserts one session of its duration and calories; off: signed out, nothing inserted. */
    @Test
    public void googleFitSwitch() throws Exception {
        Host.returningUser();
        main = Host.start();
        fit(true);
        workout(2);
        List<SessionInsertRequest> inserted = Fitness.insertedSessionsForTest();
        assertEquals(1, inserted.size());
        Session s = inserted.get(0).getSession();
        assertEquals(RealmDB.loadAllSessions().get(0).getDuration(),
                s.getEndTime(TimeUnit.MILLISECONDS) - s.getStartTime(TimeUnit.MILLISECONDS));
        // Worked value: 2 * 70 * 0.001289 = 0.18046; the 1e-4 tolerance covers the float read back
        // by asFloat().
        assertEquals(2 * 70 * 0.001289, inserted.get(0).getDataSets().get(0).getDataPoints().get(0)
                .getValue(Field.FIELD_CALORIES).asFloat(), 1e-4);
        fit(false);
        assertFalse(Fit.getInstance().hasPermissions(main));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("google_fit_pref", true));
        workout(1);
        // inserted is the stub's live list, so an unchanged size shows that the second workout
        // added no session.
        assertEquals(1, inserted.size());
    }

    private void fit(boolean on) {
        Host.nav(main, R.id.nav_settings);
        PreferenceFragment settings = (PreferenceFragment) main.getFragmentManager().findFragmentById(R.id.container);
        Preference pref = settings.findPreference("google_fit_pref");
        // Calls the listener directly instead of clicking, and requires it to accept the new
        // value.
        assertTrue(pref.getOnPreferenceChangeListener().onPreferenceChange(pref, on));
        main.onBackPressed();
        // Runs the work posted by the back press before the next screen is used.
        Host.idle(0);
    }

    private void workout(int jumps) throws Exception {
        // Buttons are looked up inside the fragment container, so each tap hits the fragment
        // currently shown there.
        Host.click(main.findViewById(R.id.container), R.id.bt_counter_main_fragment);
        Host.click(main.findViewById(R.id.container), R.id.bt_start_counter_fragment);
        Host.jump(jumps);
        // A second tap on the same button ends the counting started two lines above.
        Host.click(main.findViewById(R.id.container), R.id.bt_start_counter_fragment);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the confirmation's posted work runs, the latest dialog is dismissed so it does not
        // block the back press.
        Host.idle(0);
        ShadowDialog.getLatestDialog().dismiss();
        settle();
        main.onBackPressed();
        Host.idle(0);
    }

    private static void settle() throws InterruptedException {
        // Ten rounds of 50 ms give background threads about 500 ms, and each round runs whatever
        // they posted to the main looper.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            Host.idle(0);
        }
    }

    private int allUsers() {
        // Drops every non-digit, for example "1,234 kcal" becomes "1234" and so 1234.
        String digits = Host.text(main.getWindow().getDecorView(), R.id.tv_all_users_cal).replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
