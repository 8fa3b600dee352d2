/*
 * Backs a settings screen built from the preference XML, where each entry starts with its stored
 * value as a summary and routes edits through one onPreferenceChange handler. That handler
 * validates numbers, updates summaries, schedules or cancels a daily notification alarm, connects
 * or disconnects Fit, stores the calorie goal in UserStats and restarts the app for a new
 * language. onCreate also calls the handler directly, so the stored switch states take effect each
 * time the screen opens. The difficulty entry opens a calibration dialog, and its callbacks share
 * the difficulty and counter fields with onDestroy.
 */
package pp.com.jumpix.preference;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.SwitchPreference;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.Locale;

import pp.com.jumpix.R;
import pp.com.jumpix.activities.MainActivity;
import pp.com.jumpix.fit.Fit;
import pp.com.jumpix.model.CounterEngine;
import pp.com.jumpix.model.UserStats;
import pp.com.jumpix.notifications.AlarmService;

public class PreferenceFragment extends android.preference.PreferenceFragment
        implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {
    public static final String PREF_WEIGHT = "weight_pref";
    public static final String PREF_HEIGHT = "height_pref";
    public static final String PREF_GENDER = "gender_pref";
    public static final String PREF_SWITCH_NOTIFICATION = "switch_notification_pref";
    public static final String PREF_TIME_NOTIFICATION = "notify_time_pref";
    public static final String PREF_GOOGLE_FIT = "google_fit_pref";
    public static final String PREF_SOUND = "sound_pref";
    public static final String PREF_VIBRATE = "vibrate_pref";
    public static final String PREF_LANGUAGE = "setlanguage";
    public static final String PREF_DIFFICULTY = "difficulty_pref";
    private static final String TAG = "PreferenceFragment";
    /**
     * This key is private, unlike the others, and its value is read from and written to UserStats
     * rather than shown from shared preferences.
     */
    private static final String PREF_USER_CURRENT_GOAL = "user_current_goal";

    private Preference prefNotificationTime;
    private SwitchPreference fitSwitch;
    /**
     * Holds the difficulty between 0.0 and 5.0 that the calibration slider edits. It is reloaded
     * in onCreate and written back only by the dialog's Calibrate button.
     */
    private float difficulty = 3;
    /**
     * The calibration dialog's counter.
     */
    private CounterEngine counter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preference);

        Preference preferenceWeight = findPreference(PREF_WEIGHT);
        // Reads the stored string, using an empty default when the key is absent.
        preferenceWeight.setSummary(getPreferenceManager().getSharedPreferences().getString(PREF_WEIGHT, ""));
        preferenceWeight.setOnPreferenceClickListener(this);
        preferenceWeight.setOnPreferenceChangeListener(this);

        Preference preferenceHeight = findPreference(PREF_HEIGHT);
        preferenceHeight.setSummary(getPreferenceManager().getSharedPreferences().getString(PREF_HEIGHT, ""));
        preferenceHeight.setOnPreferenceClickListener(this);
        preferenceHeight.setOnPreferenceChangeListener(this);

        Preference preferenceGender = findPreference(PREF_GENDER);
        preferenceGender.setSummary(getPreferenceManager().getSharedPreferences().getString(PREF_GENDER, ""));
        preferenceGender.setOnPreferenceClickListener(this);
        preferenceGender.setOnPreferenceChangeListener(this);

        Preference preferenceLanguage = findPreference(PREF_LANGUAGE);
        preferenceLanguage.setSummary(getPreferenceManager().getSharedPreferences().getString(PREF_LANGUAGE, ""));
        preferenceLanguage.setOnPreferenceClickListener(this);
        preferenceLanguage.setOnPreferenceChangeListener(this);

        Preference preferenceGoal = findPreference(PREF_USER_CURRENT_GOAL);
        // The goal comes from UserStats, and the calories string is appended, so a goal of 300
        // reads as 300 followed by that label.
        int currentUserGoal = new UserStats(getActivity()).getCurrentGoal();
        preferenceGoal.setSummary(currentUserGoal + getString(R.string.calories));
        preferenceGoal.setOnPreferenceClickListener(this);
        preferenceGoal.setOnPreferenceChangeListener(this);

        prefNotificationTime = findPreference(PREF_TIME_NOTIFICATION);
        prefNotificationTime.setSummary("Time notification set to " +
                getPreferenceManager().getSharedPreferences().getString(PREF_TIME_NOTIFICATION, "") + ":00");
        prefNotificationTime.setOnPreferenceClickListener(this);
        prefNotificationTime.setOnPreferenceChangeListener(this);

        SwitchPreference switchPreferenceNotification = (SwitchPreference) findPreference(PREF_SWITCH_NOTIFICATION);
        // When no value is stored, notifications count as on.
        boolean notificationIsChecked = getPreferenceManager().getSharedPreferences().getBoolean(PREF_SWITCH_NOTIFICATION, true);
        switchPreferenceNotification.setChecked(notificationIsChecked);
        switchPreferenceNotification.setOnPreferenceClickListener(this);
        switchPreferenceNotification.setOnPreferenceChangeListener(this);
        // The direct call applies the stored state without going through the preference. True
        // enables the time entry and schedules the alarm, and false disables it and cancels the
        // alarm. The return value is ignored here.
        onPreferenceChange(switchPreferenceNotification, notificationIsChecked);


        fitSwitch = (SwitchPreference) findPreference(PREF_GOOGLE_FIT);
        // The Fit switch mirrors the actual permission state, not a stored value.
        boolean hasPermission = Fit.getInstance().hasPermissions(getActivity());
        fitSwitch.setChecked(hasPermission);
        fitSwitch.setOnPreferenceClickListener(this);
        fitSwitch.setOnPreferenceChangeListener(this);
        // With false, this runs the sign-out branch every time the screen is created.
        onPreferenceChange(fitSwitch, hasPermission);

        Preference prefDifficulty = findPreference(PREF_DIFFICULTY);
        difficulty = getPreferenceManager().getSharedPreferences().getFloat(PREF_DIFFICULTY, 3);
        prefDifficulty.setOnPreferenceChangeListener(this);
        prefDifficulty.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_calibrate, null);
                SeekBar sbDifficulty = view.findViewById(R.id.seekBar_calibrate);
                TextView mTvJumps = view.findViewById(R.id.tv_calibrate_jumps);

                // Each click builds a new counter and replaces the field, so onDestroy and the
                // button stop only the latest one. Each detected jump rewrites the dialog's jump
                // label.
                counter = new CounterEngine(getActivity(), new CounterEngine.OnJumpListener() {
                    @Override
                    public void onJump(int jumps) {
                        Log.d(TAG, "onJump: ");
                        mTvJumps.setText("Jumps: " + jumps);
                    }
                });
                // The counter runs for the whole dialog so jumps can be tried against the slider;
                // the Calibrate button stops it, or onDestroy when the dialog goes with the screen.
                counter.start();

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // With cancelling disabled, the Calibrate button is the only way the dialog
                // closes, and it both saves and stops the counter.
                builder.setCancelable(false);

                // Fifty steps of 0.1 give the 0.0 to 5.0 difficulty range.
                sbDifficulty.setMax(50);
                // Turns the difficulty into slider steps. For example, 3.0 / 0.1 rounds to 30. The
                // cast is needed because Math.round on a double returns a long.
                sbDifficulty.setProgress((int) Math.round(difficulty / 0.1));
                sbDifficulty.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // For example, progress 27 gives about 2.7. The value is pushed to the
                        // running counter at once, so jumps can be tested before saving.
                        double diff = 0.1 * progress;
                        Log.d(TAG, "onProgressChanged: " + diff);
                        difficulty = (float) diff;
                        counter.setDifficulty(difficulty);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                builder.setView(view);
                builder.setPositiveButton("Calibrate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This saves the last slider value. Because apply writes asynchronously,
                        // the field already holds the value in memory.
                        getPreferenceManager().getSharedPreferences().edit().putFloat(PREF_DIFFICULTY, difficulty).apply();
                        counter.stop();
                    }
                });
                builder.show();


                // Returning false lets the preference's default click handling continue.
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is still null if the calibration dialog was never opened.
        if (counter != null) {
            counter.stop();
        }
    }

    /**
     * Maps "4" to Medium and "5" to Hard; every other string, including "3", gives Easy.
     */
    private String getDifficulty(String number) {
        switch (number) {
            case "4":
                return "Medium";

            case "5":
                return "Hard";

            default:
                return "Easy";

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The superclass view can be null, so the white background is set only when a view exists.
        if (view != null) {
            view.setBackgroundColor(Color.WHITE);
        }

        return view;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        switch (key) {
            case PREF_WEIGHT:
                break;
        }
        // Returning false leaves every click to the preference's default handling.
        return false;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Zero is the sentinel for a rejected number. Both an unparseable string and a literal 0
        // reach the else branch.
        int numberValue = 0;
        String key = preference.getKey();
        switch (key) {
            case PREF_WEIGHT:
                try {
                    //Ensures that the user's weight is valid
                    numberValue = Integer.parseInt(newValue.toString());
                } catch (NumberFormatException e) {

                    Toast.makeText(getActivity(), "Please set valid weight", Toast.LENGTH_SHORT).show();
                }

                // Returning false keeps the old stored value. Any nonzero integer is accepted, so
                // "70" becomes the summary "70".
                if (numberValue != 0) {
                    preference.setSummary(numberValue + "");

                    Log.d(TAG, "onPreferenceChange: " + numberValue);
                } else {
                    Toast.makeText(getActivity(), "Please set valid weight", Toast.LENGTH_SHORT).show();
                    return false;
                }
                break;
            case PREF_HEIGHT:
                try {
                    //Ensures that the user's height is valid
                    numberValue = Integer.parseInt(newValue.toString());
                } catch (NumberFormatException e) {

                    Toast.makeText(getActivity(), "Please set valid height", Toast.LENGTH_SHORT).show();
                }

                if (numberValue != 0) {
                    preference.setSummary(numberValue + "");

                    Log.d(TAG, "onPreferenceChange: " + numberValue);
                } else {
                    Toast.makeText(getActivity(), "Please set valid height", Toast.LENGTH_SHORT).show();
                    return false;
                }
                break;
            case PREF_GENDER:
                preference.setSummary(newValue.toString());
                break;
            case PREF_DIFFICULTY:
                break;
            case PREF_SWITCH_NOTIFICATION:
                // Parsing the string form handles both the Boolean a switch sends and the boolean
                // passed in by onCreate.
                if (Boolean.valueOf(newValue.toString())) {
                    prefNotificationTime.setEnabled(true);
                    // "none" tells setAlarm to use the stored hour instead of a new one.
                    setAlarm("none");
                } else {
                    prefNotificationTime.setEnabled(false);
                    // A fresh AlarmService builds the same broadcast PendingIntent for
                    // NotificationReceiver with request code 0, so the cancel matches the alarm
                    // set earlier.
                    new AlarmService(getActivity()).cancelAlarm();
                }
                break;
            case PREF_TIME_NOTIFICATION:
                preference.setSummary("Time notification set to " + newValue.toString() + ":00");
                // The new hour is passed directly because the change listener runs before the
                // preference stores it.
                setAlarm(newValue.toString());
                break;
            case PREF_GOOGLE_FIT:
                if (Boolean.valueOf(newValue.toString())) {
                    fitSwitch.setChecked(true);
                    // The switch is set to match the request right away, and the next onCreate
                    // re-syncs it with the real permission state.
                    Fit.getInstance().checkPermissions(getActivity());
                } else {
                    fitSwitch.setChecked(false);
                    Fit.getInstance().signOut(getActivity());
                }
                break;
            case PREF_LANGUAGE:
                preference.setSummary(newValue.toString());
                Log.i("slan", newValue.toString());
                setLanguage(newValue.toString());
                break;
            case PREF_USER_CURRENT_GOAL:
                int newGoal;
                try {
                    // Only a numeric goal is accepted. For a goal of 0 or less, nothing is written
                    // to UserStats and the summary stays, yet true is still returned.
                    newGoal = Integer.valueOf(newValue.toString());
                } catch (NumberFormatException e) {
                    // Reject non-numeric goals instead of crashing
                    return false;
                }
                if (newGoal > 0) {
                    new UserStats(getActivity()).setCurrentGoal(newGoal);
                    preference.setSummary(newValue.toString() + getString(R.string.calories));
                }
                break;
        }

        // Returning true lets the preference store the new value.
        return true;

    }

    /**
     * Any string other than "none" is used as the hour. In AlarmService only the hour changes and
     * the current minutes stay, so at 20:30 an hour of 19 gives 19:30 today. Because that time has
     * passed, the first alarm moves a day later, and it then repeats about every day.
     */
    private void setAlarm(String time) {
        if (time.equals("none")) {
            // When no hour is stored, 19 is used.
            time = getPreferenceManager().getSharedPreferences().getString(PREF_TIME_NOTIFICATION, "19");
        }
        try {
            int numberValue = Integer.parseInt(time);
            // A value of -1 schedules nothing. A string that fails to parse is ignored, and no
            // alarm is changed.
            if (numberValue != -1) {
                AlarmService alarmService = new AlarmService(getActivity());
                alarmService.setAlarmTime(numberValue);
                Log.d(TAG, "setAlarm: alarm set to " + numberValue);
            }
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Sets language after user selects it
     */
    private void setLanguage(String language) {
        Locale locale = new Locale(language);
        // The process-wide default locale and the activity's resource configuration are both
        // updated, so strings resolved afterward use the new language.
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        getActivity().getResources().updateConfiguration(configuration,
                getActivity().getResources().getDisplayMetrics());
        // The current activity is finished and MainActivity is started fresh, so its screens are
        // built again with the new configuration.
        getActivity().finish();
        startActivity(new Intent(getActivity(), MainActivity.class));
    }
}
