package pp.com.jumpix.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class AlarmService {
    private static final String TAG = "AlarmService";
    private AlarmManager alarmManager;
    private PendingIntent alarmIntent;

    /**
     * Builds alarm manager and creates pending intent
     */
    public AlarmService(Context context) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, NotificationReceiver.class);
        // Request code 0 and the same receiver Intent make every instance's PendingIntent match,
        // so an alarm set by one AlarmService can be replaced or cancelled by another.
        alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    /**
     * @param time time in hours when notification should start being sent
     */
    public void setAlarmTime(int time) {
        //Creates instance of Calendar
        Calendar calendar = Calendar.getInstance();
        // Minutes and seconds keep their current values, so an hour of 19 set at 14:37 schedules
        // 19:37.
        calendar.setTimeInMillis(System.currentTimeMillis());

        //sets user set time
        calendar.set(Calendar.HOUR_OF_DAY, time);

        //Creates instance of Calendar to compare user set time
        Calendar checkCalendar = Calendar.getInstance();
        checkCalendar.setTimeInMillis(System.currentTimeMillis());
        checkCalendar.set(Calendar.HOUR_OF_DAY, 0);

        if (calendar.getTimeInMillis() == checkCalendar.getTimeInMillis()) {
            // if user set time equal to 00 then set bonus one day
            Log.d(TAG, "setAlarmTime: time is 00!!!! " + time);
            // Hour 0 of today is already behind now, so the first alarm is the next day's.
            alarmManager.setInexactRepeating(
                    AlarmManager.RTC_WAKEUP,
                    calendar.getTimeInMillis() + TimeUnit.DAYS.toMillis(1),
                    AlarmManager.INTERVAL_DAY,
                    alarmIntent);
        } else if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            // if user choose time less then current time set alarm one day later
            Log.d(TAG, "setAlarmTime: past time!!!!!!!! " + time);
            // e.g. hour 7 set at 14:37 first fires tomorrow at 7:37, then about every 24 hours;
            // the inexact repeat lets the system shift delivery.
            alarmManager.setInexactRepeating(
                    AlarmManager.RTC_WAKEUP,
                    calendar.getTimeInMillis() + TimeUnit.DAYS.toMillis(1),
                    AlarmManager.INTERVAL_DAY,
                    alarmIntent);
        } else {
            //Sets repeating notification every day around user set time
            alarmManager.setInexactRepeating(
                    AlarmManager.RTC_WAKEUP,
                    calendar.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY,
                    alarmIntent);
            Log.d(TAG, "setAlarmTime: notification set" + time);
        }
    }

    /**
     * Cancels alarm
     */
    public void cancelAlarm() {
        alarmManager.cancel(alarmIntent);
    }


}
