/*
 * Stand-in for the AppRater star dialog (com.kila.apprater_dialog): after daysToWait days from the
 * first launch it asks for a 1-5 star rating; a good rating opens the store page, a poor one an
 * e-mail to the given address. Once submitted it is not shown again.
 */
package com.kila.apprater_dialog.lars;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RatingBar;

public final class AppRater {

    private AppRater() {}

    public static class StarBuilder {
        private final Context context;
        private final String packageName;
        private int minStars;
        private String email;
        private int days;

        public StarBuilder(Context context, String packageName) {
            this.context = context;
            this.packageName = packageName;
        }

        public StarBuilder showDefault() {
            return this;
        }

        public StarBuilder minimumNumberOfStars(int minStars) {
            this.minStars = minStars;
            return this;
        }

        public StarBuilder email(String email) {
            this.email = email;
            return this;
        }

        public StarBuilder daysToWait(int days) {
            this.days = days;
            return this;
        }

        public void appLaunched() {
            final SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
            if (prefs.getBoolean("answered", false)) return;
            long first = prefs.getLong("first_launch", 0);
            if (first == 0) {
                first = System.currentTimeMillis();
                prefs.edit().putLong("first_launch", first).apply();
            }
            if (System.currentTimeMillis() - first < days * 86400000L) return;
            final RatingBar bar = new RatingBar(context);
            bar.setNumStars(5);
            bar.setStepSize(1);
            // Wrapped so the bar keeps its own width (5 stars) inside the dialog.
            LinearLayout box = new LinearLayout(context);
            box.setGravity(Gravity.CENTER);
            box.addView(bar);
            new AlertDialog.Builder(context).setTitle("Rate this app").setView(box)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            prefs.edit().putBoolean("answered", true).apply();
                            Intent intent = bar.getRating() >= minStars
                                    ? new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                                    : new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
                            try {
                                context.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // No store or mail app on the device.
                            }
                        }
                    })
                    .setNegativeButton("Not now", null).show();
        }
    }
}
