/*
 * Shared setup for the Robolectric tests. device() resets static state and fakes the sounds, the
 * accelerometer and a content provider. launch() runs the launcher activity and follows its
 * started intent to MainActivity, and the other helpers drive the main looper, the sensor, the
 * drawer and views. Tests call returningUser before start to skip the first-run dialogs.
 */
package pp.com.jumpix;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorBuilder;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import pp.com.jumpix.activities.MainActivity;
import pp.com.jumpix.activities.SplashScreenActivity;

/** The device's part for the start and the tests: sounds, accelerometer, providers, clean statics. */
public final class Host {
    private Host() {}

    /** The MainActivity of the last launch(), to destroy it as the system does. */
    public static ActivityController<MainActivity> controller;

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A user who already picked a language and calibrated, so no first-run dialogs show. */
    public static void returningUser() {
        // commit writes synchronously, so the values are in place before the activity reads them.
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putBoolean("language", true).putString("setlanguage", "en").putBoolean("calibrate", true).commit();
    }

    /** Launches the manifest's launcher activity and follows it to MainActivity. */
    public static MainActivity start() {
        device();
        return launch();
    }

    /** start() without device(), for a test that sets the device up itself first. */
    public static MainActivity launch() {
        // The splash gets 1.5 s of looper time, so whatever it posts in that span runs, including
        // the start of the next activity, whose intent is read next.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        ActivityController<SplashScreenActivity> splash =
                Robolectric.buildActivity(SplashScreenActivity.class, launch).setup();
        idle(1500);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        idle(0);
        return controller.get();
    }

    public static void device() {
        // Statics live for the whole test JVM, so each start puts the ad flags, the billing,
        // sign-in and fitness state and the counter's pause flag back to their starting values.
        MainActivity.isRemoveAdsPurchased = false;
        MainActivity.isRemoveAdsPurchasedUpdated = false;
        com.android.billingclient.api.BillingClient.clearPurchasesForTest();
        com.google.android.gms.auth.api.signin.GoogleSignIn.resetForTest();
        com.google.android.gms.fitness.Fitness.resetForTest();
        pp.com.jumpix.fragments.CounterFragment.pause = false;
        // Every raw resource gets media info with a 200 ms duration and no prepare delay, so the
        // shadow media player can play the app's sounds.
        for (Field f : R.raw.class.getFields()) {
            try {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
                        "android.resource://" + app().getPackageName() + "/" + f.getInt(null)),
                        new ShadowMediaPlayer.MediaInfo(200, 0));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        SensorManager sm = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        // Added only when missing, so repeated starts don't register a second accelerometer.
        if (sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
            shadowOf(sm).addSensor(SensorBuilder.newBuilder().setType(Sensor.TYPE_ACCELEROMETER).build());
        }
        // Creates the provider under its authority, as a device would for the installed app.
        Robolectric.setupContentProvider(com.google.firebase.database.DatabaseInitProvider.class,
                "pp.com.jumpix.databaseinitprovider");
    }

    /** n jumps of 4 g, 300 ms apart. */
    public static void jump(int n) {
        // Each jump is one event with z at four times earth gravity, followed by 300 ms of looper
        // time before the next.
        SensorManager sm = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        Sensor acc = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        for (int i = 0; i < n; i++) {
            shadowOf(sm).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(acc, new float[] {0f, 0f, 4 * SensorManager.GRAVITY_EARTH}).build());
            idle(300);
        }
    }

    /**
     * Advances the main looper's clock by millis and runs every task due by then; 0 runs only what
     * is due now.
     */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Picks a drawer item, as a tap on it does. */
    public static void nav(MainActivity main, int id) {
        // Calls the listener the drawer would call, then idles 100 ms so posted fragment work
        // finishes.
        main.onNavigationItemSelected(MainActivity.navigationView.getMenu().findItem(id));
        idle(100);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle(0);
    }
}
