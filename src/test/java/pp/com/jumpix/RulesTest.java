/*
 * Checks the jump detector, the formatting helpers and the stored user statistics directly,
 * without the screens. The engine test feeds hand-built accelerometer events while advancing the
 * clock, so the threshold and timing rules can be traced reading by reading.
 */
package pp.com.jumpix;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import pp.com.jumpix.model.CounterEngine;
import pp.com.jumpix.model.UserStats;
import pp.com.jumpix.model.Utils;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /** CounterEngine: only readings above the difficulty count, at most one per 250 ms, and ignored ones don't extend the window. */
    @Test
    public void counterEngineThresholdAndWindow() {
        Host.device();
        final int[] count = {0};
        CounterEngine engine = new CounterEngine(Host.app(), new CounterEngine.OnJumpListener() {
            @Override
            public void onJump(int jumps) {
                count[0] = jumps;
            }
        });
        Sensor acc = ((SensorManager) Host.app().getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Trace of clock and count: 2.9 g at 0 ms is below the threshold, and 3.1 g at 300 ms
        // counts (1). 5 g at 400 ms comes 100 ms after a count and is dropped. 5 g at 550 ms comes
        // 250 ms after the last count and counts (2), though it is only 150 ms after the dropped
        // reading. 5 g at 799 ms comes 249 ms after that count and is dropped.
        float[] g = {2.9f, 3.1f, 5f, 5f, 5f};
        long[] wait = {0, 300, 100, 150, 249};
        int[] expected = {0, 1, 1, 2, 2};
        for (int i = 0; i < g.length; i++) {
            Host.idle(wait[i]);
            // Each reading is put on the y axis and scaled by earth gravity, so g[i] is in
            // multiples of g.
            engine.onSensorChanged(SensorEventBuilder.newBuilder(acc, new float[] {0f, g[i] * SensorManager.GRAVITY_EARTH, 0f}).build());
            assertEquals(expected[i], count[0]);
        }
    }

    /** Utils: mm:ss with unwrapped minutes, hh:mm:ss, two-decimal numbers and minutes to ms. */
    @Test
    public void utilsFormats() {
        // 3725000 ms is 62 min 5 s, and getTime leaves the minutes unwrapped. getTime2 shows the
        // same value as 01:02:05.
        assertEquals("62:05", Utils.getTime(3725000.0));
        assertEquals("62:05", Utils.getTime(3725000));
        // 59999 ms is cut down to 59 s rather than rounded up to a minute.
        assertEquals("00:59", Utils.getTime(59999));
        assertEquals("01:02:05", Utils.getTime2(3725000));
        assertEquals("3.14", Utils.format(3.14159));
        assertEquals("2.5", Utils.format(2.50));
        // 1.5 min × 60000 = 90000 ms.
        assertEquals(90000, Utils.minToMilliseconds(1.5f));
    }

    /** UserStats: sessions add up; a new goal restarts its progress, a changed goal keeps it; interval settings. */
    @Test
    public void userStatsTotalsAndGoals() {
        UserStats stats = new UserStats(Host.app());
        assertEquals(500, stats.getCurrentGoal());
        stats.saveStats(100, 10.5);
        stats.saveStats(50, 4.5);
        assertEquals(150, stats.getTotalJumps());
        assertEquals(15, stats.getTotalCalories(), 1e-4);
        stats.setCurrentGoal(800);
        // setCurrentGoal changes the target but keeps the 15 calories already counted toward it.
        // setNewGoal below zeroes that progress and leaves the lifetime totals as they are.
        assertEquals(15, stats.getGoalCaloriesSpent(), 1e-4);
        stats.setNewGoal(1000);
        assertEquals(1000, stats.getCurrentGoal());
        assertEquals(0, stats.getGoalCaloriesSpent(), 0);
        assertEquals(15, stats.getTotalCalories(), 1e-4);
        // The defaults are 20 s of work, 15 s of rest and 5 min in total.
        assertEquals(20000, stats.loadNpIntervalsWork());
        assertEquals(15000, stats.loadNpIntervalsRest());
        assertEquals(300000, stats.loadNpIntervalsTotal());
        stats.putNpIntervalsWork(30000);
        stats.putNpIntervalsRest(10000);
        stats.putNpIntervalsTotal(600000);
        assertEquals(30000, stats.loadNpIntervalsWork());
        assertEquals(10000, stats.loadNpIntervalsRest());
        assertEquals(600000, stats.loadNpIntervalsTotal());
    }
}
