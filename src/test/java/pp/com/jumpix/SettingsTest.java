/*
 * Checks the input rules of the settings screen and its language switch by calling preference
 * listeners directly on the fragment that settings() opens. The boolean each listener returns
 * decides whether the preference framework keeps the new value, so false means the input was
 * rejected.
 */
package pp.com.jumpix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import pp.com.jumpix.activities.MainActivity;
import pp.com.jumpix.model.UserStats;
import pp.com.jumpix.preference.PreferenceFragment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private MainActivity a;

    /**
     * Starts a returning user on the settings screen and keeps the activity in a for later checks,
     * and each test calls it first.
     */
    private PreferenceFragment settings() {
        Host.returningUser();
        a = Host.start();
        Host.nav(a, R.id.nav_settings);
        return (PreferenceFragment) a.getFragmentManager().findFragmentById(R.id.container);
    }

    private boolean change(Preference p, String value) {
        return p.getOnPreferenceChangeListener().onPreferenceChange(p, value);
    }

    /** Weight and height refuse a non-number and 0; the goal refuses a non-number and keeps the goal for 0 or less. */
    @Test
    public void settingsCheckInput() {
        PreferenceFragment pf = settings();
        for (String key : new String[] {"weight_pref", "height_pref"}) {
            Preference p = pf.findPreference(key);
            assertFalse(change(p, "abc"));
            assertFalse(change(p, "0"));
            assertTrue(change(p, "80"));
        }
        Preference goal = pf.findPreference("user_current_goal");
        assertFalse(change(goal, "abc"));
        // The results for 0 and -5 are not asserted. Only the goal is checked, and it must still
        // be the default 500.
        change(goal, "0");
        change(goal, "-5");
        assertEquals(500, new UserStats(a).getCurrentGoal());
        assertTrue(change(goal, "800"));
        assertEquals(800, new UserStats(a).getCurrentGoal());
    }

    /** Picking Spanish in the settings restarts the main screen in Spanish. */
    @Test
    public void languagePickShowsSpanish() {
        ListPreference lang = (ListPreference) settings().findPreference("setlanguage");
        // setValue is applied only when the listener accepts the value, as the framework does
        // after a real pick.
        if (change(lang, "es")) lang.setValue("es");
        Intent next = shadowOf(a).getNextStartedActivity();
        // The pick finishes this activity and starts a new MainActivity.
        assertTrue(a.isFinishing());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric records started activities without launching them, so the intent is built
        // into an activity by hand to read its Spanish texts.
        MainActivity es = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Host.idle(0);
        assertEquals("Contador", ((TextView) es.findViewById(R.id.bt_counter_main_fragment)).getText().toString());
        assertTrue(((TextView) es.findViewById(R.id.tv_goal)).getText().toString().startsWith("Objetivo"));
    }
}
