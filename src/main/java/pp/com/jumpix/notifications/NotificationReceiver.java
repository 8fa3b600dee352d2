/*
 * Posts the daily reminder each time the broadcast arrives. On Android O and later it first
 * registers the channel that the notification needs. It then builds a notification that opens
 * SplashScreenActivity when tapped and clears itself afterwards.
 */
package pp.com.jumpix.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import pp.com.jumpix.R;
import pp.com.jumpix.activities.SplashScreenActivity;

/**
 * Receives the daily alarm set by AlarmService and reminds the user to jump today.
 */
public class NotificationReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "daily_reminder";
    /**
     * A fixed id makes each new reminder replace one that is still showing instead of adding
     * another.
     */
    private static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O. Creating a channel whose id already exists does not
        // add a second one, so repeating this on every receive leaves a single channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Tapping the notification opens the app at its launcher activity.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, SplashScreenActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notification_text))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build());
    }
}
