/*
 * Drives the settings screen to schedule the daily reminder, then checks the alarm it sets, the
 * notification that firing it posts and the cancel on switch-off. The three phases run in order on
 * one activity, because the shadowed alarm manager and its pending intent carry state from one
 * phase to the next.
 */
package pp.com.jumpix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.preference.Preference;
import java.util.Calendar;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import pp.com.jumpix.activities.MainActivity;
import pp.com.jumpix.activities.SplashScreenActivity;
import pp.com.jumpix.preference.PreferenceFragment;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /** Switch on and hour 7 in the settings: a daily alarm at 7 posts the reminder; switch off cancels it. */
    @Test
    public void dailyReminder() throws Exception {
        Host.returningUser();
        MainActivity a = Host.start();
        Host.nav(a, R.id.nav_settings);
        PreferenceFragment pf = (PreferenceFragment) a.getFragmentManager().findFragmentById(R.id.container);
        Preference time = pf.findPreference("notify_time_pref");
        // The listener is called directly rather than through the preference UI, and true means
        // the new hour was accepted.
        assertTrue(time.getOnPreferenceChangeListener().onPreferenceChange(time, "7"));
        ShadowAlarmManager am = shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, am.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = am.getNextScheduledAlarm();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(7, c.get(Calendar.HOUR_OF_DAY));
        long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
        // The trigger must be the next 7:00 from now. At 9:00 it lies 22 hours ahead and at 6:00
        // one hour ahead, so it is never in the past or more than a day away.
        assertTrue(ahead > 0 && ahead <= AlarmManager.INTERVAL_DAY);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // Firing the pending intent by hand stands in for the alarm going off. The idle that
        // follows lets whatever that intent starts run before the notification list is read.
        alarm.operation.send();
        Host.idle(0);
        List<Notification> posted = shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals(a.getString(R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(a.getString(R.string.notification_text), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The tap target is read from the shadow's saved intent because a PendingIntent exposes no
        // component of its own.
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        Preference sw = pf.findPreference("switch_notification_pref");
        // Turning the switch off must remove the repeating alarm, so the shadow has none left to
        // return.
        sw.getOnPreferenceChangeListener().onPreferenceChange(sw, false);
        assertNull(am.getNextScheduledAlarm());
    }
}
