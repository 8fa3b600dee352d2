/*
 * Stand-in for Google Fit's SessionInsertRequest: a session and the data sets recorded in it.
 */
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Session;

import java.util.ArrayList;
import java.util.List;

public class SessionInsertRequest {
    private Session session;
    private final List<DataSet> dataSets = new ArrayList<>();

    private SessionInsertRequest() {
    }

    public Session getSession() {
        return session;
    }

    public List<DataSet> getDataSets() {
        return dataSets;
    }

    public static class Builder {
        private final SessionInsertRequest request = new SessionInsertRequest();

        public Builder setSession(Session session) {
            request.session = session;
            return this;
        }

        public Builder addDataSet(DataSet dataSet) {
            request.dataSets.add(dataSet);
            return this;
        }

        /**
         * No checks here; Google Fit throws if the session is missing or has no end time.
         */
        public SessionInsertRequest build() {
            return request;
        }
    }
}
