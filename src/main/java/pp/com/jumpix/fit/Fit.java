/*
 * Bridges workouts to Google Fit through a lazily created shared instance. checkPermissions asks
 * for write access to activity segments and calories, or records the "google_fit_pref" preference
 * as true when access is already granted. insertSession turns a finished workout's duration and
 * calories into a Fit session ending at the call time, with one calories data set and one
 * jump-rope activity data set. signOut revokes the sign-in grant, disables Fit and stores the
 * preference as false.
 */
package pp.com.jumpix.fit;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class Fit {
    private static final String TAG = "Fit";
    public static int GOOGLE_FIT_PERMISSIONS_REQUEST_CODE = 78;
    public static Fit fit;

    /**
     * Created on first call and then reused. Callers should go through this method, since the
     * public static field stays null until then.
     */
    public static Fit getInstance() {
        if (fit == null) fit = new Fit();

        return fit;
    }

    /**
     * Builds a fresh options object on each call. Permission checks, requests and the revoke
     * client all use this same pair of write scopes.
     */
    public FitnessOptions getFitOptions() {
        return FitnessOptions.builder()
                .addDataType(DataType.TYPE_ACTIVITY_SEGMENT, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.TYPE_CALORIES_EXPENDED, FitnessOptions.ACCESS_WRITE)
                .build();
    }

    /**
     * The context must be an Activity when permissions are missing, because of the cast. The grant
     * result is delivered to that activity with request code 78. The preference is set only on the
     * already-granted path, not after a new grant.
     */
    public void checkPermissions(Context context) {
        Log.d(TAG, "checkPermissions: ");
        if (!GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(context), getFitOptions())) {
            GoogleSignIn.requestPermissions(
                    (Activity) context,
                    GOOGLE_FIT_PERMISSIONS_REQUEST_CODE,
                    GoogleSignIn.getLastSignedInAccount(context),
                    getFitOptions());
        } else {
            accessGoogleFit(context);
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit().putBoolean("google_fit_pref", true).apply();

        }
    }

    public boolean hasPermissions(Context context) {
       return GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(context), getFitOptions());
    }



    private void accessGoogleFit(Context context) {
        Log.d(TAG, "accessGoogleFit: ");

    }


    /**
     * Duration is in milliseconds and calories is narrowed to float. Without Fit permissions the
     * call only logs and returns.
     */
    public void insertSession(final Context ctx, long duration, double calories) {
        if (!hasPermissions(ctx)) {
            Log.d(TAG, "insertSession: no permissions");
            return;
        }
        Calendar cal = Calendar.getInstance();
        Date now = new Date();
        cal.setTime(now);
        long endTime = cal.getTimeInMillis();
        // The interval ends at the current time. Example: a duration of 90000 gives startTime =
        // endTime − 90000, a 90-second span used by the session and both data points.
        cal.add(Calendar.MILLISECOND, (int) -duration);
        long startTime = cal.getTimeInMillis();

        DataSource segmentSource = new DataSource.Builder()
                .setAppPackageName(ctx)
                .setDataType(DataType.TYPE_ACTIVITY_SEGMENT)
                .setStreamName("Jumpix")
                .setType(DataSource.TYPE_RAW)
                .build();

        DataSource calSource = new DataSource.Builder()
                .setAppPackageName(ctx)
                .setDataType(DataType.TYPE_CALORIES_EXPENDED)
                .setName("calories")
                .setType(DataSource.TYPE_RAW)
                .build();

        DataSet calDataset = DataSet.create(calSource);
        DataSet segmentDataset = DataSet.create(segmentSource);
        float usecal = (float) calories;
        Log.d(TAG, "insertSession: " + usecal);
        DataPoint calPoint = calDataset.createDataPoint()
                .setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS);
        calPoint.getValue(Field.FIELD_CALORIES).setFloat(usecal);
        calDataset.add(calPoint);
        DataPoint dp = segmentDataset.createDataPoint().setTimeInterval(
                startTime,
                endTime,
                TimeUnit.MILLISECONDS
        );

        dp.getValue(Field.FIELD_ACTIVITY).setActivity("jump_rope");

        segmentDataset.add(dp);
        // The identifier joins a fixed prefix with the start millisecond, so sessions with
        // different start times get distinct identifiers.
        Session session = new Session.Builder()
                .setName("Jump Rope Session")
                .setDescription("Jump rope session")
                .setIdentifier("jumpix" + startTime)
                .setActivity("other")
                .setStartTime(startTime, TimeUnit.MILLISECONDS)
                .setEndTime(endTime, TimeUnit.MILLISECONDS)
                .build();
        SessionInsertRequest insertRequest = new SessionInsertRequest.Builder()
                .setSession(session)
                .addDataSet(calDataset)
                .addDataSet(segmentDataset)
                .build();
        // The account is looked up again here; if there is none, the request is built but never
        // sent. Success and failure are only logged.
        if (GoogleSignIn.getLastSignedInAccount(ctx) != null) {
            Fitness.getSessionsClient(ctx, GoogleSignIn.getLastSignedInAccount(ctx))
                    .insertSession(insertRequest)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Log.d(TAG, "Session insert was successful!");
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Log.d(TAG, "There was a problem inserting the session: " +
                                    e.getLocalizedMessage());
                        }
                    });
        }

    }
    /**
     * With no signed-in account nothing happens, including the preference update. Otherwise access
     * is revoked first, then Fit is disabled for that account, then the preference is stored as
     * false.
     */
    public void signOut(Context ctx) {
        Log.d(TAG, "signOut: ");
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(ctx);
        if (account != null) {
            disconnect(ctx);
            Fitness.getConfigClient(ctx, account).disableFit();
            PreferenceManager.getDefaultSharedPreferences(ctx)
                    .edit().putBoolean("google_fit_pref", false).apply();
        }
    }

    /**
     * The sign-in client carries the same Fit options extension, so revokeAccess targets the
     * grants that checkPermissions requested.
     */
    private void disconnect(Context ctx) {
        Log.d(TAG, "disconnect: ");
        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder()
                        .addExtension(getFitOptions())
                        .build();
        GoogleSignInClient client = GoogleSignIn.getClient(ctx, signInOptions);
        client.revokeAccess();
    }

}
