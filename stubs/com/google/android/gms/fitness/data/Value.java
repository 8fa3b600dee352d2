/*
 * Stand-in for Google Fit's Value: one field's value in a data point (a float or an activity name).
 */
package com.google.android.gms.fitness.data;

public class Value {
    private float floatValue;
    private String activity;

    Value() {
    }

    public void setFloat(float value) {
        floatValue = value;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public float asFloat() {
        return floatValue;
    }

    public String asActivity() {
        return activity;
    }
}
