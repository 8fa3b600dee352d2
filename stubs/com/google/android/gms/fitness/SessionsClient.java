/*
 * Stand-in for Google Fit's SessionsClient: insertSession records the request (see
 * Fitness.insertedSessionsForTest) and succeeds.
 */
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SessionsClient {

    SessionsClient() {
    }

    public Task<Void> insertSession(SessionInsertRequest request) {
        Fitness.inserted.add(request);
        return Tasks.forResult(null);
    }
}
