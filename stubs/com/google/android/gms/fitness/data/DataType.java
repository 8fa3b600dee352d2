/*
 * Stand-in for Google Fit's DataType: the kinds of fitness data the app writes.
 */
package com.google.android.gms.fitness.data;

public final class DataType {
    public static final DataType TYPE_ACTIVITY_SEGMENT = new DataType();
    public static final DataType TYPE_CALORIES_EXPENDED = new DataType();

    private DataType() {
    }
}
