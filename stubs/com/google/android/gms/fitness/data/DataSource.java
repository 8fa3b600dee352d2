/*
 * Stand-in for Google Fit's DataSource: where a data set comes from (app, data type, stream).
 */
package com.google.android.gms.fitness.data;

import android.content.Context;

public class DataSource {
    public static final int TYPE_RAW = 0;

    private String appPackageName;
    private DataType dataType;
    private String streamName;
    private String name;
    private int type;

    private DataSource() {
    }

    public static class Builder {
        private final DataSource source = new DataSource();

        public Builder setAppPackageName(Context context) {
            source.appPackageName = context.getPackageName();
            return this;
        }

        public Builder setDataType(DataType dataType) {
            source.dataType = dataType;
            return this;
        }

        public Builder setStreamName(String streamName) {
            source.streamName = streamName;
            return this;
        }

        public Builder setName(String name) {
            source.name = name;
            return this;
        }

        public Builder setType(int type) {
            source.type = type;
            return this;
        }

        /**
         * Returns without checks; Google Fit's build throws when no data type was set.
         */
        public DataSource build() {
            return source;
        }
    }
}
