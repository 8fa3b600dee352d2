/*
 * Sets the timer length and the three interval values through the number pickers and their edit
 * dialog, then checks the displayed times and the stored interval values. The picker children are
 * used by position: child 0 steps down, child 1 opens the edit dialog and child 2 steps up, as the
 * interval numbers below show.
 */
package pp.com.jumpix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import pp.com.jumpix.activities.MainActivity;
import pp.com.jumpix.model.UserStats;

@RunWith(RobolectricTestRunner.class)
public class WorkoutSettingsTest {
    /**
     * Opens the picker's edit dialog, types the number and confirms. The dialog must close even
     * when the entry is blank.
     */
    private static void edit(ViewGroup picker, String number) {
        picker.getChildAt(1).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_dialog_edit_number)).setText(number);
        d.findViewById(R.id.bt_dialog_edit_ok).performClick();
        assertFalse(d.isShowing());
    }

    /** Timer minutes and interval work, rest and total from the pickers and the number dialog; a blank entry changes nothing. */
    @Test
    public void timerAndIntervalSettings() {
        Host.returningUser();
        MainActivity main = Host.start();
        View root = main.findViewById(R.id.container);
        Host.click(root, R.id.bt_timer_main_fragment);
        Host.click(root, R.id.im_timer_frag_setting);
        Dialog d = ShadowDialog.getLatestDialog();
        ViewGroup np = d.findViewById(R.id.np_timer);
        edit(np, "7");
        // The blank entry is ignored, so the 7 stays and the step up gives 8 minutes.
        edit(np, " ");
        np.getChildAt(2).performClick();
        d.findViewById(R.id.bt_ok_dialog_timer).performClick();
        assertEquals("08:00", Host.text(root, R.id.tv_time_display_fragment_timer));

        main.onBackPressed();
        Host.idle(0);
        Host.click(root, R.id.bt_intervals_main_fragment);
        Host.click(root, R.id.im_bt_settings);
        // Work steps up from 20 s to 21 s and rest steps down from 15 s to 14 s. The total is
        // typed as 12 min and stored as 720000 ms.
        d = ShadowDialog.getLatestDialog();
        ((ViewGroup) d.findViewById(R.id.np_intervals_workout)).getChildAt(2).performClick();
        ((ViewGroup) d.findViewById(R.id.np_intervals_rest)).getChildAt(0).performClick();
        edit((ViewGroup) d.findViewById(R.id.np_intervals_total), "12");
        d.findViewById(R.id.bt_intervals_ok).performClick();
        UserStats stats = new UserStats(main);
        assertEquals(21000, stats.loadNpIntervalsWork());
        assertEquals(14000, stats.loadNpIntervalsRest());
        assertEquals(720000, stats.loadNpIntervalsTotal());
        assertEquals("12:00", Host.text(root, R.id.tv_time_display_fragment_intervals));
    }
}
