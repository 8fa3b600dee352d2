/*
 * Stand-in for Google Sign-In's GoogleSignInOptions: the options (here Fit options) a sign-in
 * client is made with.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.fitness.FitnessOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleSignInOptions {
    final List<FitnessOptions> extensions = new ArrayList<>();

    private GoogleSignInOptions() {
    }

    public static class Builder {
        private final GoogleSignInOptions options = new GoogleSignInOptions();

        public Builder addExtension(FitnessOptions extension) {
            options.extensions.add(extension);
            return this;
        }

        public GoogleSignInOptions build() {
            return options;
        }
    }
}
