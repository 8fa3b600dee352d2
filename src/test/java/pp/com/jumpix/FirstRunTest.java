/*
 * Robolectric tests of the first-run and goal-reached flows, driving MainActivity through its
 * dialogs and checking the saved preferences and the main screen's text. firstRun starts with no
 * preferences, so the language dialog comes first, and its choice restarts the activity. The
 * restarted activity stacks the calibration, goal and three profile dialogs, whose results are
 * checked in the preferences and in the calories for one jump.
 */
package pp.com.jumpix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.RatingBar;
import android.widget.Spinner;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import pp.com.jumpix.activities.MainActivity;
import pp.com.jumpix.model.UserStats;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    /**
     * ShadowDialog keeps every dialog shown so far, including dismissed ones; only those still on
     * screen are kept, in the order they were shown.
     */
    private static List<Dialog> shown() {
        List<Dialog> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) out.add(d);
        }
        return out;
    }

    /**
     * Assumes the dialog's view has a NumberPicker as its first child. The value set is an index
     * that the app maps to a stored number, and the positive button then confirms it.
     */
    private static void pick(Dialog d, int index) {
        ((NumberPicker) ((ViewGroup) shadowOf((android.app.AlertDialog) d).getView()).getChildAt(0)).setValue(index);
        ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Language first, then calibration, goal and profile pickers; the picked weight sets calories per jump. */
    @Test
    public void firstRun() {
        MainActivity main = Host.start();
        Dialog language = ShadowDialog.getLatestDialog();
        ((Spinner) language.findViewById(R.id.language_changer)).setSelection(5);
        language.findViewById(R.id.okay).performClick();
        Host.idle(0);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        assertTrue(prefs.getBoolean("language", false));
        assertEquals("de", prefs.getString("setlanguage", ""));
        // Choosing a language finishes this activity and starts MainActivity again; the next lines
        // rebuild it from the started intent, as the system would.
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Host.idle(0);

        List<Dialog> dialogs = shown();
        assertEquals(5, dialogs.size());
        ((androidx.appcompat.app.AlertDialog) dialogs.get(0)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialogs.get(1).findViewById(R.id.bt_2k_cal).performClick();
        // Stored values are offset from the picked index: 130 gives height "170", 80 gives weight
        // "100", and index 1 of the gender picker gives female.
        pick(dialogs.get(2), 130);
        pick(dialogs.get(3), 80);
        pick(dialogs.get(4), 1);
        Host.idle(0);
        assertEquals(0, shown().size());
        assertEquals("170", prefs.getString("height_pref", ""));
        assertEquals("100", prefs.getString("weight_pref", ""));
        assertEquals(main.getString(R.string.female), prefs.getString("gender_pref", ""));
        assertTrue(prefs.getBoolean("calibrate", false));
        View root = main.findViewById(R.id.container);
        assertTrue(Host.text(root, R.id.tv_goal).contains("1000"));

        Host.click(root, R.id.bt_counter_main_fragment);
        Host.click(root, R.id.bt_start_counter_fragment);
        Host.jump(1);
        // One jump at the picked weight of 100 counts as 0.13 calories.
        assertEquals("0.13 Cal.", Host.text(root, R.id.cal_fragment_counter));
    }

    /** Calories past the goal show the goal-complete dialog and the rating prompt; a new goal starts at 0%. */
    @Test
    public void goalReached() {
        Host.returningUser();
        new UserStats(Host.app()).saveStats(0, 600);
        MainActivity main = Host.start();
        List<Dialog> dialogs = shown();
        // Two dialogs show at start: the goal-complete dialog first, then the rating prompt, whose
        // view holds a RatingBar.
        assertEquals(2, dialogs.size());
        assertTrue(((ViewGroup) shadowOf((android.app.AlertDialog) dialogs.get(1)).getView()).getChildAt(0) instanceof RatingBar);
        View root = main.findViewById(R.id.container);
        assertEquals("120%", Host.text(root, R.id.tv_main_goal_precentage));
        // Picking the 5k button on the goal dialog stores a goal of 3000 and resets the percentage
        // to 0%.
        dialogs.get(0).findViewById(R.id.bt_5k_cal).performClick();
        Host.idle(0);
        assertEquals("0%", Host.text(root, R.id.tv_main_goal_precentage));
        assertTrue(Host.text(root, R.id.tv_goal).contains("3000"));
        assertEquals(3000, new UserStats(main).getCurrentGoal());
    }
}
