/*
 * Counts jumps from accelerometer readings. Each reading becomes a g-force magnitude, and a
 * reading above the difficulty threshold that comes at least 250 ms after the last counted one
 * raises the count, reports it to the listener, and may play a sound and vibrate. Difficulty,
 * sound and vibration settings are read from default shared preferences when the object is built.
 * start registers for sensor events and creates the player; pause unregisters and releases the
 * player but keeps the count, and stop also resets the count and reports zero.
 */
package pp.com.jumpix.model;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import pp.com.jumpix.R;

public class CounterEngine implements SensorEventListener {
    private final static String TAG = "CounterEngine";
    private int count = 0;

    /**
     * Reports the reset value 0 straight to the listener, so any shown count updates at once.
     */
    public void restartCount() {
        count = 0;
        listener.onJump(count);
    }


    public static interface OnJumpListener {
        void onJump(int jumpsCount);
    }

    private Context mContext;
    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    private OnJumpListener listener;
    private float mAccelometerMaxRange;

    /**
     * Threshold in g that a reading's magnitude must exceed to count as a jump; the constructor
     * replaces this start value with the stored preference, which defaults to 3.0.
     */
    private double difficulty = 4.0;
    private static final int SHAKE_SLOP_TIME_MS = 250;
    /**
     * Time of the last counted jump in milliseconds; only counted jumps move it, so dropped
     * readings do not extend the quiet window.
     */
    private long mShakeTimestamp;

    private Vibrator vibrator;
    private MediaPlayer player;

    private boolean isVibrationEnabled = true;
    private boolean isSoundEnabled = true;

    public CounterEngine(Context context, OnJumpListener listener) {
        mContext = context;
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        this.listener = listener;

        if (mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
            mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // Magnitude of a vector with every axis at the sensor's maximum range, which works out
            // to that range times the square root of 3, in the sensor's own units.
            mAccelometerMaxRange = (float) Math.sqrt(mAccelerometer.getMaximumRange() * mAccelerometer.getMaximumRange()
                    + mAccelerometer.getMaximumRange() * mAccelerometer.getMaximumRange()
                    + mAccelerometer.getMaximumRange() * mAccelerometer.getMaximumRange());

            Log.d(TAG, "CounterEngine: have sensor max range in g" + mAccelometerMaxRange);
        } else {
            Log.e(TAG, "CounterEngine: no sensor");
            Toast.makeText(context, "No accelerometer sensor", Toast.LENGTH_SHORT).show();
        }

        initDifficulty(context);

        isVibrationEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("vibrate_pref", true);
        isSoundEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("sound_pref", true);
    }


    private void initDifficulty(Context context) {
        float diff = PreferenceManager.getDefaultSharedPreferences(context).getFloat("difficulty_pref", 3.0f);
        try {
            difficulty = diff;
        } catch (NumberFormatException e) {
            difficulty = 3.0;
        }

        Log.d(TAG, "initDifficulty: " + diff);
    }

    public void start() {
        if (mSensorManager != null) {
            mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_UI);
            Log.d(TAG, "start: register sensor");
        }
        // The player is built only when missing, so start after start reuses it, while start after
        // pause or stop builds a new one.
        if (player == null) {
            player = MediaPlayer.create(mContext, R.raw.jump);
        }
    }


    public void stop() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }

        restartCount();

        if (player != null) {
            player.release();
            player = null;
        }

    }

    public void pause() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }

        if (player != null) {
            player.release();
            player = null;
        }

    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        float x, y, z;
        x = sensorEvent.values[0];
        y = sensorEvent.values[1];
        z = sensorEvent.values[2];

        // Dividing by standard gravity turns m/s² into g, so a phone lying still reads about 1.0.
        float gx = x / SensorManager.GRAVITY_EARTH;
        float gy = y / SensorManager.GRAVITY_EARTH;
        float gz = z / SensorManager.GRAVITY_EARTH;

        double gforce = Math.sqrt(gx * gx + gy * gy + gz * gz);

        // Example: values (0, 39.2, 0) give about 4.0 g, which counts against the default
        // threshold of 3.0.
        if (gforce > difficulty) {

            final long now = System.currentTimeMillis();
            // ignore shake events too close to each other (250ms)
            if (mShakeTimestamp + SHAKE_SLOP_TIME_MS > now) {
                return;
            }
            mShakeTimestamp = now;

            count++;
            listener.onJump(count);
            // Sound plays only while a player exists, that is between start and the next pause or
            // stop.
            if (count != 0 && isSoundEnabled && player != null) {
                player.start();

            }
            if (isVibrationEnabled) {
                vibrate();
            }
        }
    }

    private void vibrate() {
        if (vibrator != null) {
            vibrator.vibrate(100);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
        // NOP
    }

    public void setDifficulty(float difficultity) {
        this.difficulty = difficultity;
        Log.d(TAG, "setDifficulty: " + difficultity);
    }
}
