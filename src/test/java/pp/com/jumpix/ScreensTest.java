/*
 * End-to-end scenarios for the counter, timer, intervals, main and challenge screens and the
 * calibration dialogs, driven through the main activity. Each test starts the activity into the
 * main field. The helpers then open screens by clicking inside its container, press buttons on the
 * newest dialog and read texts back. Results are checked on screen and in what is stored
 * afterwards: the user statistics, the challenge level and the saved workout sessions. A pause is
 * made by tapping start again and choosing the neutral button of the dialog that appears.
 */
package pp.com.jumpix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import pp.com.jumpix.activities.MainActivity;
import pp.com.jumpix.fragments.ChallengeFragment;
import pp.com.jumpix.fragments.CounterFragment;
import pp.com.jumpix.model.RealmDB;
import pp.com.jumpix.model.UserStats;
import pp.com.jumpix.model.WorkoutSession;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Each test sets this from Host.start or Host.launch. The helpers below read through it, so
     * they must not be called before it is set.
     */
    private MainActivity main;

    private void open(int id) {
        Host.click(root(), id);
    }

    private View root() {
        return main.findViewById(R.id.container);
    }

    private String text(int id) {
        return Host.text(root(), id);
    }

    /**
     * Clicks one button of the newest androidx dialog, then idles so its effects land before the
     * next check.
     */
    private static void button(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        Host.idle(0);
    }

    /**
     * Reads the total-jumps line of the newest dialog, which must be the finish dialog, and the
     * tests check only its leading number.
     */
    private static String finishJumps() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish_total_jumps)).getText().toString();
    }

    /**
     * Fails unless exactly one session is stored, so each call also checks that no duplicate was
     * saved.
     */
    private static WorkoutSession session() {
        assertEquals(1, RealmDB.loadAllSessions().size());
        return RealmDB.loadAllSessions().get(0);
    }

    /** Counter: jumps and calories from the weight; pause keeps the count; finish saves the workout. */
    @Test
    public void counterCountsPausesAndSaves() {
        Host.returningUser();
        PreferenceManager.getDefaultSharedPreferences(Host.app()).edit().putString("weight_pref", "80").commit();
        main = Host.start();
        open(R.id.bt_counter_main_fragment);
        open(R.id.bt_start_counter_fragment);
        Host.jump(3);
        assertEquals("3", text(R.id.tv_count_number_counter_fragment));
        // At 80 kg, 3 × 80 × 0.001289 = 0.309 Cal., which is shown as 0.31.
        assertEquals("0.31 Cal.", text(R.id.cal_fragment_counter));
        open(R.id.bt_start_counter_fragment);
        // The neutral button pauses the workout. The two jumps sent while paused must not count,
        // so after resuming the total becomes 3 + 2 = 5.
        button(DialogInterface.BUTTON_NEUTRAL);
        Host.jump(2);
        open(R.id.bt_start_counter_fragment);
        Host.jump(2);
        assertEquals("5", text(R.id.tv_count_number_counter_fragment));
        open(R.id.bt_start_counter_fragment);
        button(DialogInterface.BUTTON_POSITIVE);
        assertTrue(finishJumps().startsWith("5 "));
        UserStats stats = new UserStats(Host.app());
        assertEquals(5, stats.getTotalJumps());
        // 5 × 80 × 0.001289 ≈ 0.516 Cal. is added to the lifetime totals.
        assertEquals(5 * 80 * 0.001289, stats.getTotalCalories(), 1e-5);
        assertEquals(5, session().getJumps());
        assertEquals(1600, session().getDuration(), 200);
    }

    /** Timer: a length set in its dialog counts down, finishes by itself and is saved as the duration. */
    @Test
    public void timerRunsSetLength() {
        Host.returningUser();
        main = Host.start();
        open(R.id.bt_timer_main_fragment);
        open(R.id.im_timer_frag_setting);
        Dialog d = ShadowDialog.getLatestDialog();
        ((ViewGroup) d.findViewById(R.id.np_timer)).getChildAt(2).performClick();
        d.findViewById(R.id.bt_ok_dialog_timer).performClick();
        assertEquals("01:00", text(R.id.tv_time_display_fragment_timer));
        open(R.id.bt_start_counter_fragment);
        Host.jump(2);
        // Idling the full 60 s lets the timer finish on its own and open the finish dialog without
        // a stop tap.
        Host.idle(60000);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish_total_time) != null);
        assertEquals(60000, session().getDuration());
        assertEquals(2, session().getJumps());
    }

    /** Intervals: work and rest switch with their sounds; the saved net and rest times add up to the session. */
    @Test
    public void intervalsSwitchPhasesAndSave() {
        // Every MediaPlayer created is recorded, so the newest one tells which sound the last
        // phase change played.
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        Host.returningUser();
        main = Host.start();
        open(R.id.bt_intervals_main_fragment);
        open(R.id.bt_start_intervals_fragment);
        // With the defaults of 20 s work and 15 s rest, the start sound plays at 0, rest at 20 s
        // and start again at 35 s.
        int[] expected = {R.raw.start, R.raw.rest, R.raw.start};
        for (int i = 0; i < 3; i++) {
            assertEquals(DataSource.toDataSource("android.resource://" + Host.app().getPackageName() + "/" + expected[i]),
                    players.get(players.size() - 1).getDataSource());
            Host.idle(i == 0 ? 20000 : 15000);
        }
        // The extra 300 s carries the workout past its 5 min end. Net and rest then split as 8
        // full 35 s cycles (280 s) plus a last 20 s of work, giving 9 × 20 = 180 s net and 8 × 15
        // = 120 s rest.
        Host.idle(300000);
        WorkoutSession s = session();
        assertEquals(300000, s.getDuration());
        assertEquals(180000, s.getIntervalNet());
        assertEquals(120000, s.getIntervalRest());
    }

    /** Timer and intervals: a paused workout left by back opens again at its full length and runs it. */
    @Test
    public void pausedWorkoutOpensAgainAtFullLength() {
        Host.returningUser();
        main = Host.start();
        int[][] screens = {{R.id.bt_timer_main_fragment, R.id.bt_start_counter_fragment, R.id.tv_time_display_fragment_timer},
                {R.id.bt_intervals_main_fragment, R.id.bt_start_intervals_fragment, R.id.tv_time_display_fragment_intervals}};
        for (int[] s : screens) {
            for (int pass = 0; pass < 2; pass++) {
                open(s[0]);
                // Both passes must show the full 5 min, so the 10 s run before the pause is
                // dropped once the screen is left.
                assertEquals("05:00", text(s[2]));
                open(s[1]);
                Host.idle(10000);
                open(s[1]);
                button(DialogInterface.BUTTON_NEUTRAL);
                main.onBackPressed();
                Host.idle(100);
            }
        }
        // Neither workout that was paused and left is saved.
        assertEquals(0, RealmDB.loadAllSessions().size());
    }

    /** Counter, timer and intervals: a paused workout keeps its jumps and time while history is looked at. */
    @Test
    public void pausedWorkoutKeptAcrossHistory() {
        Host.returningUser();
        main = Host.start();
        // The third column is the expected saved duration: 10 s before the pause plus 5 s after it
        // make 15000, and the counter's figure is 1050 ms higher.
        int[][] screens = {{R.id.bt_counter_main_fragment, R.id.bt_start_counter_fragment, 16050},
                {R.id.bt_timer_main_fragment, R.id.bt_start_counter_fragment, 15000},
                {R.id.bt_intervals_main_fragment, R.id.bt_start_intervals_fragment, 15000}};
        for (int[] s : screens) {
            open(s[0]);
            open(s[1]);
            Host.jump(2);
            Host.idle(10000);
            open(s[1]);
            button(DialogInterface.BUTTON_NEUTRAL);
            // Visiting history and pressing back must bring back the same paused workout, not a
            // fresh one.
            Host.nav(main, R.id.nav_history);
            main.onBackPressed();
            Host.idle(100);
            open(s[1]);
            Host.jump(1);
            Host.idle(5000);
            open(s[1]);
            button(DialogInterface.BUTTON_POSITIVE);
            // Each pass saves another workout, so the single-session helper can't be used here.
            // The assertions assume index 0 is the workout just finished.
            WorkoutSession w = RealmDB.loadAllSessions().get(0);
            assertEquals(3, w.getJumps());
            assertEquals(s[2], w.getDuration(), 200);
            // The finish dialog is dismissed and back is pressed so that the next pass starts from
            // the main screen.
            ShadowDialog.getLatestDialog().dismiss();
            main.onBackPressed();
            Host.idle(100);
        }
    }

    /**
     * Counts the sensor listeners still registered, where 0 means nothing is counting jumps.
     */
    private static int listeners() {
        return Shadows.shadowOf((SensorManager) Host.app().getSystemService(Context.SENSOR_SERVICE)).getListeners().size();
    }

    /** A running intervals workout whose screen is destroyed stops counting and never finishes on it. */
    @Test
    public void intervalsDestroyedWhileRunning() {
        Host.returningUser();
        main = Host.start();
        open(R.id.bt_intervals_main_fragment);
        open(R.id.bt_start_intervals_fragment);
        // The activity is paused, stopped and destroyed while the intervals run. Idling past the 5
        // min length then checks that nothing left behind has registered a listener again.
        Host.controller.pause().stop().destroy();
        Host.idle(300000);
        assertEquals(0, listeners());
    }

    /** The first-run and the settings calibration dialogs stop counting when their screen is destroyed. */
    @Test
    public void calibrationStopsWithItsScreen() {
        // The language flags are set but there is no returning-user setup, so the start shows the
        // first-run calibration, which holds one listener.
        PreferenceManager.getDefaultSharedPreferences(Host.app()).edit().putBoolean("language", true).putString("setlanguage", "en").commit();
        main = Host.start();
        assertEquals(1, listeners());
        Host.controller.pause().stop().destroy();
        assertEquals(0, listeners());
        // The second half uses a returning user and opens the calibration from the settings
        // instead.
        Host.returningUser();
        main = Host.launch();
        calibrateInSettings();
        assertEquals(1, listeners());
        Host.controller.pause().stop().destroy();
        assertEquals(0, listeners());
    }

    /** Main screen: totals, goal percentage and progress include a finished workout. */
    @Test
    public void mainScreenFollowsWorkouts() {
        Host.returningUser();
        PreferenceManager.getDefaultSharedPreferences(Host.app()).edit().putString("weight_pref", "100").commit();
        // 2000 jumps and 249.9 Cal. are stored beforehand. With the default goal of 500 the screen
        // shows 49%, because 249.9/500 = 49.98% is truncated.
        new UserStats(Host.app()).saveStats(2000, 249.9);
        main = Host.start();
        assertEquals("49%", text(R.id.tv_main_goal_precentage));
        open(R.id.bt_counter_main_fragment);
        open(R.id.bt_start_counter_fragment);
        Host.jump(4);
        open(R.id.bt_start_counter_fragment);
        button(DialogInterface.BUTTON_POSITIVE);
        ShadowDialog.getLatestDialog().dismiss();
        main.onBackPressed();
        Host.idle(1000);
        // At 100 kg the 4 jumps add 4 × 100 × 0.001289 ≈ 0.516 Cal. The new total of 250.42 Cal.
        // shows as 250, and 250.42/500 shows as 50%.
        assertEquals("2004", text(R.id.tv_total_jums_main_fragment));
        assertEquals("250 Cal.", text(R.id.tv_total_cal_main_frag));
        assertEquals("50%", text(R.id.tv_main_goal_precentage));
        assertEquals(50, ((ProgressBar) root().findViewById(R.id.progressBar_goal)).getProgress());
    }

    /** Challenge: the grid shows the level; a short day keeps it, reset goes to day 1, the day's target advances it. */
    @Test
    public void challengeGridLevels() {
        Host.returningUser();
        // The stored reward skips the gate, so the grid opens at once.
        PreferenceManager.getDefaultSharedPreferences(Host.app()).edit().putBoolean("IS_REWARD", true).commit();
        new UserStats(Host.app());
        UserStats.putCurrentChallLevel(8);
        main = Host.start();
        Host.nav(main, R.id.nav_challenge);
        GridView grid = root().findViewById(R.id.challenge_gridview);
        for (int day = 1; day <= 10; day++) {
            View cell = grid.getChildAt(day - 1);
            // At level 8, days before 8 carry the done mark except day 6, days after 8 are locked,
            // and only day 8 can be tapped.
            assertEquals(day < 8 && day != 6, cell.findViewById(R.id.im_chall_done).getVisibility() == View.VISIBLE);
            assertEquals(day > 8, cell.findViewById(R.id.im_chall_lock).getVisibility() == View.VISIBLE);
            assertEquals(day == 8, cell.isEnabled());
        }
        // Child 7 is day 8.
        grid.getChildAt(7).performClick();
        Host.idle(100);
        open(R.id.bt_start_counter_fragment);
        Host.jump(3);
        open(R.id.bt_start_counter_fragment);
        button(DialogInterface.BUTTON_POSITIVE);
        ShadowDialog.getLatestDialog().dismiss();
        Host.idle(100);
        // Three jumps fall short of day 8's target, so a failure toast appears and the level stays
        // unchanged.
        assertEquals(main.getString(R.string.challenge_failure), ShadowToast.getTextOfLatestToast());
        assertEquals(8, UserStats.loadCurrentChallLevel());
        open(R.id.reset);
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, UserStats.loadCurrentChallLevel());
        Host.nav(main, R.id.nav_challenge);
        ((GridView) root().findViewById(R.id.challenge_gridview)).getChildAt(0).performClick();
        Host.idle(100);
        open(R.id.bt_start_counter_fragment);
        // 260 jumps reach day 1's target, and the finish dialog appears without a stop tap. The
        // level only advances once that dialog is dismissed.
        Host.jump(260);
        assertTrue(finishJumps().startsWith("260 "));
        assertEquals(1, UserStats.loadCurrentChallLevel());
        ShadowDialog.getLatestDialog().dismiss();
        Host.idle(100);
        assertEquals(main.getString(R.string.challenge_success), ShadowToast.getTextOfLatestToast());
        assertEquals(2, UserStats.loadCurrentChallLevel());
    }

    /** Challenge levels: day 5 skips the rest day after it, day 30 completes the challenge. */
    @Test
    public void challengeLevelRules() {
        Host.returningUser();
        main = Host.start();
        // Pairs of a day and the level expected after finishing it. Day 5 leads to 7, passing over
        // day 6, and day 30 leads to 31 with the completed toast, which is still the latest toast
        // when the loop ends.
        int[][] cases = {{5, 7}, {30, 31}};
        for (int[] c : cases) {
            main.onDayChallendeClicked(c[0]);
            Host.idle(100);
            open(R.id.bt_start_counter_fragment);
            ((CounterFragment) main.getSupportFragmentManager().findFragmentById(R.id.container)).onJump(ChallengeFragment.convetDayToJumps(c[0]));
            ShadowDialog.getLatestDialog().dismiss();
            Host.idle(100);
            assertEquals(c[1], UserStats.loadCurrentChallLevel());
        }
        assertEquals(main.getString(R.string.challenge_completed), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Sends one accelerometer reading of g times gravity on the z axis, then idles 300 ms. That is
     * past the 250 ms window, so back-to-back readings are never dropped for timing.
     */
    private static void reading(float g) {
        SensorManager sm = (SensorManager) Host.app().getSystemService(Context.SENSOR_SERVICE);
        Shadows.shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                new float[] {0f, 0f, g * SensorManager.GRAVITY_EARTH}).build());
        Host.idle(300);
    }

    /** Opens the settings and taps their calibration entry, which shows its dialog. */
    private void calibrateInSettings() {
        Host.nav(main, R.id.nav_settings);
        android.preference.PreferenceFragment settings = (android.preference.PreferenceFragment) main.getFragmentManager().findFragmentById(R.id.container);
        Preference pref = settings.findPreference("difficulty_pref");
        pref.getOnPreferenceClickListener().onPreferenceClick(pref);
    }

    /** Calibration: the first-run slider and the settings entry store the difficulty only on Calibrate; the counter uses it. */
    @Test
    public void calibrationSetsDifficulty() {
        PreferenceManager.getDefaultSharedPreferences(Host.app()).edit().putBoolean("language", true).putString("setlanguage", "en").commit();
        main = Host.start();
        Dialog calib = null;
        // The first-run calibration dialog is found by its slider among all shown dialogs rather
        // than taken as the newest dialog.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.seekBar_calibrate) != null) calib = d;
        }
        ((SeekBar) calib.findViewById(R.id.seekBar_calibrate)).setProgress(45);
        // Moving the slider alone stores nothing, so the stored value is still 3.0.
        assertEquals(3.0f, PreferenceManager.getDefaultSharedPreferences(Host.app()).getFloat("difficulty_pref", 0), 0);
        ((AlertDialog) calib).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(0);
        // Progress 45 is stored as 4.5 once Calibrate is pressed, a tenth of the slider value, so
        // 35 later becomes 3.5.
        assertEquals(4.5f, PreferenceManager.getDefaultSharedPreferences(Host.app()).getFloat("difficulty_pref", 0), 1e-4);
        calibrateInSettings();
        SeekBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.seekBar_calibrate);
        // The settings dialog opens at the stored 4.5.
        assertEquals(45, bar.getProgress());
        bar.setProgress(35);
        button(DialogInterface.BUTTON_POSITIVE);
        main.onBackPressed();
        Host.idle(100);
        open(R.id.bt_counter_main_fragment);
        open(R.id.bt_start_counter_fragment);
        // With 3.5 stored, the 3.4 g reading is ignored and the 3.6 g reading counts once.
        reading(3.4f);
        reading(3.6f);
        assertEquals("1", text(R.id.tv_count_number_counter_fragment));
    }
}
