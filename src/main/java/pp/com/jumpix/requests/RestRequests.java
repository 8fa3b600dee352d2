package pp.com.jumpix.requests;

import android.content.Context;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import pp.com.jumpix.R;

public class RestRequests {
    private static final String TAG = "RestRequests";

    /**
     * Adds one workout's calories to the all-users total on the server: POST <url>/calories with
     * the value as the body, on a background thread. A failure is only logged.
     */
    public static void sendDataToServer(Context context, final String calories) {
        final String url = context.getString(R.string.firebase_database_url) + "/calories";
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    OutputStream out = connection.getOutputStream();
                    out.write(calories.getBytes("UTF-8"));
                    out.close();
                    Log.d(TAG, "sendDataToServer: " + calories + " -> " + connection.getResponseCode());
                    connection.disconnect();
                } catch (Exception e) {
                    Log.e(TAG, "sendDataToServer: failed", e);
                }
            }
        }).start();
    }
}
