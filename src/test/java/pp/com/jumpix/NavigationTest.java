/*
 * Robolectric tests of MainActivity's navigation. The main buttons and drawer items open the
 * expected screens, back and the toolbar button return to the main screen, Settings are left
 * through the framework back stack, and a running workout keeps its screen. Each test starts as a
 * returning user with the reward flag set.
 */
package pp.com.jumpix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import pp.com.jumpix.activities.FAQActivity;
import pp.com.jumpix.activities.MainActivity;
import pp.com.jumpix.fragments.ChallengeFragment;
import pp.com.jumpix.fragments.CounterFragment;
import pp.com.jumpix.fragments.IntervalsFragment;
import pp.com.jumpix.fragments.MainScreenFragment;
import pp.com.jumpix.fragments.StatisticFragment;
import pp.com.jumpix.fragments.TimerFragment;
import pp.com.jumpix.preference.PreferenceFragment;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    private MainActivity a;

    private void start() {
        Host.returningUser();
        // With IS_REWARD set, the challenge screen opens with no dialog, as
        // buttonsAndDrawerOpenScreens checks.
        PreferenceManager.getDefaultSharedPreferences(Host.app()).edit().putBoolean("IS_REWARD", true).commit();
        a = Host.start();
    }

    private Object screen() {
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * The toolbar's navigation button is an ImageButton child, so clicking every such child
     * presses it.
     */
    private void toolbarNav() {
        for (int i = 0; i < MainActivity.toolbar.getChildCount(); i++) {
            if (MainActivity.toolbar.getChildAt(i) instanceof ImageButton) MainActivity.toolbar.getChildAt(i).performClick();
        }
        Host.idle(0);
    }

    /** Main buttons and drawer items open their screens; back and the toolbar button return; on the main screen it opens the drawer. */
    @Test
    public void buttonsAndDrawerOpenScreens() {
        start();
        int[] buttons = {R.id.bt_counter_main_fragment, R.id.bt_timer_main_fragment, R.id.bt_intervals_main_fragment};
        Class<?>[] screens = {CounterFragment.class, TimerFragment.class, IntervalsFragment.class};
        for (int i = 0; i < 3; i++) {
            Host.click(a.getWindow().getDecorView(), buttons[i]);
            assertEquals(screens[i], screen().getClass());
            // One back stack entry switches the toolbar icon to the back arrow.
            assertEquals(R.drawable.abc_ic_ab_back_material, shadowOf(MainActivity.toolbar.getNavigationIcon()).getCreatedFromResId());
            a.onBackPressed();
            Host.idle(0);
            assertTrue(screen() instanceof MainScreenFragment);
        }
        Host.click(a.getWindow().getDecorView(), R.id.bt_counter_main_fragment);
        // On the counter screen the toolbar button acts as back.
        toolbarNav();
        assertTrue(screen() instanceof MainScreenFragment);
        final int[] drawer = {0};
        // Records the drawer's latest state; pressing the toolbar button on the main screen should
        // start the drawer settling open.
        MainActivity.mDrawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int state) {
                drawer[0] = state;
            }
        });
        toolbarNav();
        assertEquals(DrawerLayout.STATE_SETTLING, drawer[0]);

        Host.nav(a, R.id.nav_history);
        assertTrue(screen() instanceof StatisticFragment);
        Host.nav(a, R.id.nav_challenge);
        assertTrue(screen() instanceof ChallengeFragment);
        // No dialog appeared when the challenge screen opened.
        assertNull(ShadowDialog.getLatestDialog());
        Host.nav(a, R.id.nav_faq);
        Intent faq = shadowOf(a).getNextStartedActivity();
        assertEquals(FAQActivity.class.getName(), faq.getComponent().getClassName());
        assertTrue(((TextView) Robolectric.buildActivity(FAQActivity.class, faq).setup().get().findViewById(R.id.tv_faq)).length() > 0);
        // A purchase query has finished by now and found no remove-ads purchase, so the updated
        // flag is true and the purchased flag is false.
        Host.nav(a, R.id.nav_remove_ads);
        assertTrue(MainActivity.isRemoveAdsPurchasedUpdated);
        assertFalse(MainActivity.isRemoveAdsPurchased);
        Host.nav(a, R.id.nav_settings);
        // Settings live in the framework fragment manager, not the support one.
        assertTrue(a.getFragmentManager().findFragmentById(R.id.container) instanceof PreferenceFragment);
    }

    /** Back from Settings shows the main screen with the goal just set there; a drawer pick leaves Settings first. */
    @Test
    public void settingsLeaveToMainScreen() {
        start();
        Host.nav(a, R.id.nav_settings);
        Preference goal = ((PreferenceFragment) a.getFragmentManager().findFragmentById(R.id.container)).findPreference("user_current_goal");
        // Calls the goal preference's change listener with 800, as an edit would.
        goal.getOnPreferenceChangeListener().onPreferenceChange(goal, "800");
        a.onBackPressed();
        Host.idle(0);
        assertFalse(a.isFinishing());
        // Back popped Settings without finishing the activity, and the rebuilt main screen shows
        // the new goal.
        assertNull(a.getFragmentManager().findFragmentById(R.id.container));
        assertTrue(((TextView) a.findViewById(R.id.tv_goal)).getText().toString().endsWith("\n800 Cal"));
        Host.nav(a, R.id.nav_settings);
        // A drawer pick from Settings pops them first, so only the history screen remains, in the
        // support container.
        Host.nav(a, R.id.nav_history);
        assertNull(a.getFragmentManager().findFragmentById(R.id.container));
        assertTrue(screen() instanceof StatisticFragment);
    }

    /** Neither back nor a drawer pick leaves a running workout. */
    @Test
    public void backStaysInRunningWorkout() {
        start();
        Host.click(a.getWindow().getDecorView(), R.id.bt_counter_main_fragment);
        CounterFragment counter = (CounterFragment) screen();
        Host.click(counter.getView(), R.id.bt_start_counter_fragment);
        // After the counter starts, back and a drawer pick both leave the same fragment in place.
        a.onBackPressed();
        Host.idle(0);
        assertEquals(counter, screen());
        Host.nav(a, R.id.nav_history);
        assertEquals(counter, screen());
    }
}
