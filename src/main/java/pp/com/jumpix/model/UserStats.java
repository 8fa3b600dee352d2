/*
 * Keeps the user's running totals, calorie goal, interval timer settings and challenge level in a
 * private shared-preferences file. saveStats adds each finished session to lifetime jumps,
 * lifetime calories and calories spent toward the current goal, and setNewGoal resets that last
 * sum. The preferences handle is a static field set by the constructor, so the static
 * challenge-level methods work only after some instance has been built, and every instance uses
 * the handle from the latest one.
 */
package pp.com.jumpix.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class UserStats {
    private static final String PREF_USER = "user_pref";
    private static final String PREF_USER_JUMPS = "user_jumps";
    private static final String PREF_USER_CALORIES = "user_calories";
    private static final String PREF_USER_CURRENT_GOAL = "user_current_goal";
    private static final String PREF_USER_GOAL_SPENT = "user_goal_calories";
    private static final String PREF_CHALLENGE_CURRENT_LEVEL = "pref_chall_current";
    private static final String TAG = "UserStats";
    private static final String NP_INTERVALS_WORK = "np_work";
    private static final String NP_INTERVALS_REST = "np_rest";
    private static final String NP_INTERVALS_TOTAL_TIME = "np_total";

    private static SharedPreferences sharedPreferences;

    public UserStats(Context context) {

        sharedPreferences = context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE);
    }

    /**
     * Example: with 1000 stored jumps and 80.5 calories, a session of 200 jumps and 15 calories
     * leaves 1200 and 95.5; calories are stored as float, so sums can lose precision.
     */
    public void saveStats(int sessionJumps, double sessionCalories) {
        int userJumps = getTotalJumps();
        double totalCalories = getTotalCalories();

        Log.d(TAG, "saveStats: cal " + totalCalories + "jumps " + userJumps);
        sharedPreferences.edit().putInt(PREF_USER_JUMPS, userJumps + sessionJumps).apply();
        sharedPreferences.edit().putFloat(PREF_USER_CALORIES, (float) (totalCalories + sessionCalories)).apply();

        sharedPreferences.edit().putFloat(PREF_USER_GOAL_SPENT, (float) (getGoalCaloriesSpent() + sessionCalories)).apply();


    }

    public int getTotalJumps() {
        return sharedPreferences.getInt(PREF_USER_JUMPS, 0);
    }

    public double getTotalCalories() {
        return sharedPreferences.getFloat(PREF_USER_CALORIES, 0);
    }

    /**
     * Starts a new goal with zero calories spent, while setCurrentGoal changes only the target and
     * keeps the spent amount.
     */
    public void setNewGoal(int goalCalories) {
        sharedPreferences.edit().putInt(PREF_USER_CURRENT_GOAL, goalCalories).apply();
        sharedPreferences.edit().putFloat(PREF_USER_GOAL_SPENT, 0.0f).apply();
    }

    public int getCurrentGoal() {
        return sharedPreferences.getInt(PREF_USER_CURRENT_GOAL, 500);
    }

    public void setCurrentGoal(int currentGoal) {
        sharedPreferences.edit().putInt(PREF_USER_CURRENT_GOAL, currentGoal).apply();
    }

    public float getGoalCaloriesSpent() {
        return sharedPreferences.getFloat(PREF_USER_GOAL_SPENT, 0.0f);
    }


    /**
     * Defaults are 20 s work and 15 s rest; the total is kept as an int while these are longs, and
     * each key must be read with the type it was written with.
     */
    public long loadNpIntervalsWork() {
        return sharedPreferences.getLong(NP_INTERVALS_WORK, 20000);
    }

    public long loadNpIntervalsRest() {
        return sharedPreferences.getLong(NP_INTERVALS_REST, 15000);
    }

    public int loadNpIntervalsTotal() {
        // default 5 min
        return sharedPreferences.getInt(NP_INTERVALS_TOTAL_TIME, 5 * 60 * 1000 );
    }

    public void putNpIntervalsWork(long millis) {
        sharedPreferences.edit().putLong(NP_INTERVALS_WORK, millis).apply();
    }

    public void putNpIntervalsRest(long millis) {
        sharedPreferences.edit().putLong(NP_INTERVALS_REST, millis).apply();
    }

    public void putNpIntervalsTotal(int millis) {
        sharedPreferences.edit().putInt(NP_INTERVALS_TOTAL_TIME, millis).apply();
    }

    public static int loadCurrentChallLevel() {
        return sharedPreferences.getInt(PREF_CHALLENGE_CURRENT_LEVEL, 1);
    }

    public static void putCurrentChallLevel(int level) {
        sharedPreferences.edit().putInt(PREF_CHALLENGE_CURRENT_LEVEL, level).apply();
    }

}
