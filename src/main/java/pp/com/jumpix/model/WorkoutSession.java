/*
 * Realm model for one finished workout: Realm stores each private field, RealmDB sorts sessions by
 * date, and the migration adds the two interval fields to data from schema version 1.
 */
package pp.com.jumpix.model;

import io.realm.RealmObject;

public class WorkoutSession extends RealmObject {
    /**
     * Timestamp in milliseconds; RealmDB.loadAllSessions sorts on this field by name, so renaming
     * it breaks that query.
     */
    private long date; // TimeNowMilis
    private double calories;
    private int jumps;
    private long duration; // duration jumping in milis
    /**
     * The migration adds these two columns by name, so their names and long types must match it.
     */
    private long intervalRest; // interval interminitent pause
    private long intervalNet;  // interval interminitent jumping

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public double getCalories() {
        return calories;
    }

    public void setCalories(double calories) {
        this.calories = calories;
    }

    public int getJumps() {
        return jumps;
    }

    public void setJumps(int jumps) {
        this.jumps = jumps;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }


    public long getIntervalRest() {
        return intervalRest;
    }

    public void setIntervalRest(long intervalRest) {
        this.intervalRest = intervalRest;
    }

    public long getIntervalNet() {
        return intervalNet;
    }

    public void setIntervalNet(long intervalNet) {
        this.intervalNet = intervalNet;
    }

    /**
     * Lists every stored field, for logging.
     */
    @Override
    public String toString() {
        return "WorkoutSession{" +
                "date=" + date +
                ", calories=" + calories +
                ", jumps=" + jumps +
                ", duration=" + duration +
                ", intervalRest=" + intervalRest +
                ", intervalNet=" + intervalNet +
                '}';
    }
}
