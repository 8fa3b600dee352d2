/*
 * Stand-in for Google Fit's Fitness entry point: hands out the sessions and config clients. The
 * sessions inserted during the run are kept in a list that tests can read.
 */
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.request.SessionInsertRequest;

import java.util.ArrayList;
import java.util.List;

public class Fitness {
    static final List<SessionInsertRequest> inserted = new ArrayList<>();

    public static SessionsClient getSessionsClient(Context context, GoogleSignInAccount account) {
        return new SessionsClient();
    }

    public static ConfigClient getConfigClient(Context context, GoogleSignInAccount account) {
        return new ConfigClient(context);
    }

    /** Test only: the session insert requests made so far, oldest first. */
    public static List<SessionInsertRequest> insertedSessionsForTest() {
        return inserted;
    }

    /** Test only: forgets the inserted sessions. */
    public static void resetForTest() {
        inserted.clear();
    }
}
