/*
 * Stand-in for Google Sign-In's GoogleSignInClient: revokeAccess withdraws every grant and signs
 * the user out.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    GoogleSignInClient() {
    }

    public Task<Void> revokeAccess() {
        if (GoogleSignIn.account != null) GoogleSignIn.account.granted.clear();
        GoogleSignIn.account = null;
        return Tasks.forResult(null);
    }
}
