/*
 * Stand-in for Google Sign-In's GoogleSignInAccount: a signed-in user and the options granted to
 * the app.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.fitness.FitnessOptions;

import java.util.HashSet;
import java.util.Set;

public class GoogleSignInAccount {
    final Set<FitnessOptions> granted = new HashSet<>();

    GoogleSignInAccount() {
    }
}
