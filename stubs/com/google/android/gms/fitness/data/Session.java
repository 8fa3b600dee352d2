/*
 * Stand-in for Google Fit's Session: a named workout with an activity and a time span.
 */
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

public class Session {
    private String name;
    private String description;
    private String identifier;
    private String activity;
    private long startNanos;
    private long endNanos;

    private Session() {
    }

    public long getStartTime(TimeUnit timeUnit) {
        return timeUnit.convert(startNanos, TimeUnit.NANOSECONDS);
    }

    public long getEndTime(TimeUnit timeUnit) {
        return timeUnit.convert(endNanos, TimeUnit.NANOSECONDS);
    }

    public static class Builder {
        private final Session session = new Session();

        public Builder setName(String name) {
            session.name = name;
            return this;
        }

        public Builder setDescription(String description) {
            session.description = description;
            return this;
        }

        public Builder setIdentifier(String identifier) {
            session.identifier = identifier;
            return this;
        }

        public Builder setActivity(String activity) {
            session.activity = activity;
            return this;
        }

        public Builder setStartTime(long time, TimeUnit timeUnit) {
            session.startNanos = timeUnit.toNanos(time);
            return this;
        }

        public Builder setEndTime(long time, TimeUnit timeUnit) {
            session.endNanos = timeUnit.toNanos(time);
            return this;
        }

        /**
         * Returns with no checks, unlike Google Fit, whose build requires a start time and an end
         * time after it.
         */
        public Session build() {
            return session;
        }
    }
}
