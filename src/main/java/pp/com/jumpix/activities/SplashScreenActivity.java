/*
 * Launch screen: on each resume the title text bounces in from zero scale, and 1.5 seconds after
 * creation it opens MainActivity with no transition animation and finishes itself. The saved
 * language preference is read only to be logged. A second path lets the user pick a language from
 * a spinner dialog, applies that locale to the app's resources and restarts into MainActivity.
 */
package pp.com.jumpix.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.Locale;

import pp.com.jumpix.R;

public class SplashScreenActivity extends AppCompatActivity {

    @BindView(R.id.tv_jumpix)
    TextView jumpix;

    private Unbinder unbinder;
    /**
     * Created when the activity is constructed on the main thread, so the delayed task below also
     * runs on the main thread.
     */
    private final Handler handler = new Handler();
    /**
     * Display name last picked in the language dialog, such as "French".
     */
    String Selected="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // Binding must come after setContentView, since it looks up the title view in the layout
        // just set.
        unbinder = ButterKnife.bind(this);

        // Falls back to an empty string when no language has ever been saved, so the log call
        // below gets no null.
        String language=PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("setlanguage","");

        Log.i("setlan", language);

        handler.postDelayed(
                new Runnable() {
            public void run() {
               // This method will be executed once the timer is over
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                //noinspection deprecation
                overridePendingTransition(0, 0);

                finish();
                        }
        }, 1500);

    }


    private void showLanguageDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreenActivity.this);
        final View mView = getLayoutInflater().inflate(R.layout.dialog_language_change, null);

        builder.setView(mView);
        final Spinner language = mView.findViewById(R.id.language_changer);
        final TextView btnOkay = mView.findViewById(R.id.okay);

        // These names are both the spinner entries and the keys matched in the click handler, so
        // any entry added here needs a matching branch there.
        String[] languages = new String[] {"English", "Spanish", "French", "Arabic", "Turkish", "German", "Russian"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, languages);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        language.setAdapter(adapter);

        builder.setTitle("Change Language");
        // create and show the alert dialog
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        btnOkay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each branch maps a name to a two-letter code, for example "Arabic" to "ar"; a
                // name matching no branch leaves the locale as it was, and the dialog still
                // closes.
                Selected=language.getSelectedItem().toString().trim();

                if(Selected.equals("English")) {
                    setLanguage("en");
                }
                if(Selected.equals("Spanish")) {
                    setLanguage("es");
                }
                if(Selected.equals("French")) {
                    setLanguage("fr");
                }
                if(Selected.equals("Arabic")) {
                    setLanguage("ar");
                }
                if(Selected.equals("Turkish")) {
                    setLanguage("tr");
                }
                if(Selected.equals("German")) {
                    setLanguage("de");
                }
                if(Selected.equals("Russian")) {
                    setLanguage("ru");
                }



                // dismiss dialog
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Applies the language code as the locale of this app's resources, then closes this screen and
     * starts MainActivity so its layouts load with the new strings.
     */
    public void setLanguage(String lang) {
        Resources res = getResources();
        // Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();

        // Devices before API 17 lack setLocale, so the locale field is set directly there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            conf.setLocale(new Locale(lang.toLowerCase())); // API 17+ only.
        }else{
            conf.locale = new Locale(lang.toLowerCase());
        }
        res.updateConfiguration(conf, dm);
        Intent refresh = new Intent(this, MainActivity.class);
        // finish only marks this activity to close, so startActivity on the next line still runs
        // from it.
        finish();
        startActivity(refresh);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running the animation here rather than in onCreate replays it each time the screen comes
        // back to the front.
        animate();
    }

    private void animate() {
        // Scale starts at zero so the text grows from nothing; the 1000 ms bounce finishes before
        // the 1500 ms handoff.
        jumpix.setScaleX(0f);
        jumpix.setScaleY(0f);
        jumpix.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(1000)
                .setInterpolator(new BounceInterpolator())
                .start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left before the delay opens nothing.
        handler.removeCallbacksAndMessages(null);
        // Unbinding clears the bound text view reference once the activity is gone.
        unbinder.unbind();
    }
}
