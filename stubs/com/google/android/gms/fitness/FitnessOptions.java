/*
 * Stand-in for Google Fit's FitnessOptions: the set of (data type, access) pairs an app asks for.
 * Two options with the same pairs are equal, so a grant matches a later check built the same way.
 */
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataType;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FitnessOptions {
    public static final int ACCESS_READ = 0;
    public static final int ACCESS_WRITE = 1;

    private final Set<List<Object>> access = new HashSet<>();

    private FitnessOptions() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final FitnessOptions options = new FitnessOptions();

        public Builder addDataType(DataType dataType, int accessType) {
            options.access.add(Arrays.<Object>asList(dataType, accessType));
            return this;
        }

        public FitnessOptions build() {
            return options;
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FitnessOptions && ((FitnessOptions) o).access.equals(access);
    }

    @Override
    public int hashCode() {
        return access.hashCode();
    }
}
