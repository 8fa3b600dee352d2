/*
 * Stand-in for Google Fit's ConfigClient: disableFit withdraws the app's Fit access, which signs
 * the user out.
 */
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.tasks.Task;

public class ConfigClient {
    private final Context context;

    ConfigClient(Context context) {
        this.context = context;
    }

    public Task<Void> disableFit() {
        return GoogleSignIn.getClient(context, null).revokeAccess();
    }
}
