/*
 * Realm's accessor contract for a workout session record: paired getters and setters for jump
 * count, net and rest interval, date, duration and calories, each with the field's own primitive
 * type.
 */
package io.realm;

public interface WorkoutSessionRealmProxyInterface {
    public int realmGet$jumps();
    public void realmSet$jumps(int value);
    public long realmGet$intervalNet();
    public void realmSet$intervalNet(long value);
    public long realmGet$intervalRest();
    public void realmSet$intervalRest(long value);
    public long realmGet$date();
    public void realmSet$date(long value);
    public long realmGet$duration();
    public void realmSet$duration(long value);
    public double realmGet$calories();
    public void realmSet$calories(double value);
}
