/*
 * Stand-in for Google Fit's Field: the fields of a data point that the app sets.
 */
package com.google.android.gms.fitness.data;

public final class Field {
    public static final Field FIELD_ACTIVITY = new Field();
    public static final Field FIELD_CALORIES = new Field();

    private Field() {
    }
}
