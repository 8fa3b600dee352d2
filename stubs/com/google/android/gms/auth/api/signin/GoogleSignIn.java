/*
 * Stand-in for Google Sign-In's GoogleSignIn, answering as a user who allows: nobody is signed in
 * until the app asks; requestPermissions signs the user in and grants the options asked for, kept
 * for the process until access is revoked.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.fitness.FitnessOptions;

public class GoogleSignIn {
    /** The signed-in account, or null. */
    static GoogleSignInAccount account;

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return account;
    }

    public static boolean hasPermissions(GoogleSignInAccount account, FitnessOptions options) {
        return account != null && account.granted.contains(options);
    }

    public static void requestPermissions(Activity activity, int requestCode, GoogleSignInAccount account,
                                          FitnessOptions options) {
        Log.i("GoogleSignIn", "requestPermissions: granted by the user");
        if (account == null) account = new GoogleSignInAccount();
        account.granted.add(options);
        GoogleSignIn.account = account;
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /** Test only: signs out, so a test starts with nobody signed in. */
    public static void resetForTest() {
        account = null;
    }
}
