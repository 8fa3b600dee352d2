/*
 * Shows the app's home screen. It displays lifetime jump and calorie totals, progress toward a
 * calorie goal and an all-users calorie total read once from the Firebase database. Three mode
 * buttons hand a code to the hosting activity through MainScreenFragmentInteraction. onCreateView
 * applies the saved language to the resources, loads a banner ad when the activity's purchase
 * flags allow it, and rebuilds the drawer toggle kept in MainActivity's static fields.
 * onViewCreated then runs the first-launch chain: a language dialog until a language is saved
 * (which restarts the activity), then the calibration, goal and body-data dialogs until
 * calibration is saved. initViews redraws the stats and runs again on resume and after each goal
 * choice.
 */
package pp.com.jumpix.fragments;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.kila.apprater_dialog.lars.AppRater;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

import pp.com.jumpix.R;
import pp.com.jumpix.activities.MainActivity;
import pp.com.jumpix.model.CounterEngine;
import pp.com.jumpix.model.UserStats;
import pp.com.jumpix.model.Utils;

import stfalcon.universalpickerdialog.UniversalPickerDialog;

/**
 * The host activity must implement both MainScreenFragmentInteraction and
 * NavigationView.OnNavigationItemSelectedListener, because onAttach and onCreateView cast it to
 * each; a host lacking either fails with ClassCastException.
 */
public class MainScreenFragment extends BaseFragment {
    private static final String TAG = "MainScreenFragment";
    /**
     * Codes passed to onButtonClick: counter is 0, timer 1 and intervals 2, so the receiver
     * switches on these values, not on the order of the buttons.
     */
    public static final int BT_TIMER = 1;
    public static final int BT_COUNTER = 0;
    public static final int BT_INTERVALS = 2;
    /**
     * The constructor of MainScreenFragment_ViewBinding sets these view fields and its unbind sets
     * them back to null, so they are usable only while the view is bound.
     */
    @BindView(R.id.tv_total_cal_main_frag)
    TextView tvTotalCalories;
    @BindView(R.id.tv_total_jums_main_fragment)
    TextView tvTotalJumps;
    @BindView(R.id.bt_counter_main_fragment)
    Button btCounter;
    @BindView(R.id.tv_main_goal_precentage)
    TextView tvPercents;
    @BindView(R.id.tv_goal)
    TextView tvGoal;
    @BindView(R.id.progressBar_goal)
    ProgressBar progressBarGoal;
    @BindView(R.id.tv_all_users_cal)
    TextView tvAllUsersCalBurn;
    Boolean language=false;
    /**
     * Set in onAttach by casting the context, and used by the three mode-button handlers.
     */
    private MainScreenFragmentInteraction mListener;
    private Context mContext;
    private FirebaseAnalytics mFirebaseAnalytics;

    public static MainScreenFragment getInstance() {
        return new MainScreenFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before inflation so the layout's strings resolve in the saved language; setLanguage
        // writes this key.
        final String languageToLoad = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("setlanguage", "");

        Resources res = getResources();
        // Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();

        Configuration conf = res.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(new Locale(languageToLoad.toLowerCase())); // API 17+ only.
        } else {
            conf.locale = new Locale(languageToLoad.toLowerCase());
        }
        // Pushes the changed locale into the shared Resources before the inflate below, which is
        // why this step comes first.
        res.updateConfiguration(conf, dm);

        View fragmentMainScreen = inflater.inflate(R.layout.fragment_main_screen, container, false);

        Log.d("info", "onCreateView: ");
        //Checking if ADs are removed or not
        if (MainActivity.isRemoveAdsPurchasedUpdated && !MainActivity.isRemoveAdsPurchased) {
            //binding adView
            AdRequest adRequest = new AdRequest.Builder().build();
            // A request is made only once the activity's purchase state is known and no ad-removal
            // purchase exists; otherwise the AdView stays in the layout without any ad request.
            AdView mAdView = fragmentMainScreen.findViewById(R.id.adView);
            mAdView.loadAd(adRequest);
        }

        // Fills static fields on MainActivity, so every recreation of this view rebuilds the
        // drawer toggle, in place of the one it built before.
        MainActivity.mDrawer = getActivity().findViewById(R.id.drawer_layout);
        // Detaches the toggle from an earlier onCreateView, so the drawer does not gather one
        // listener per recreation.
        if (MainActivity.mToggle != null) {
            MainActivity.mDrawer.removeDrawerListener(MainActivity.mToggle);
        }

        MainActivity.mToggle = new ActionBarDrawerToggle(getActivity(), MainActivity.mDrawer, MainActivity.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        MainActivity.mDrawer.addDrawerListener(MainActivity.mToggle);

        // Swaps the drawer icon for a settings icon. With the indicator disabled the toggle no
        // longer opens the drawer by itself, which is why the click listener below opens it
        // explicitly.
        MainActivity.mToggle.setDrawerIndicatorEnabled(false);
        MainActivity.mToggle.setHomeAsUpIndicator(R.drawable.ic_settings_black_24dp);

        // Applied after the icon changes so the toolbar shows the settings icon that matches the
        // drawer's current state.
        MainActivity.mToggle.syncState();

        MainActivity.mToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.mDrawer.openDrawer(GravityCompat.START);
            }
        });


        // Set up navigation drawer
        MainActivity.navigationView = getActivity().findViewById(R.id.nav_view);

        // Menu selections go straight to the activity, which must implement the listener for this
        // cast to succeed.
        MainActivity.navigationView.setNavigationItemSelectedListener((NavigationView.OnNavigationItemSelectedListener) getActivity());
        return fragmentMainScreen;
    }

    /**
     * Slider value for calibration, in steps of 0.1 from 0.0 to 5.0 (progress 0 to 50); it is
     * saved as difficulty_pref only when calibrate is pressed.
     */
    private float sensitivity = 3.0f;
    /**
     * Null until the calibration dialog opens, which is why onDestroy checks it before stopping.
     */
    private CounterEngine counterEngine;
    private void showCalibrationDialog() {

        // Writing 3.0 before reading means the read on the next line always yields 3.0, so the
        // dialog opens at that value and not at any earlier calibration.
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putFloat("difficulty_pref", 3.0f).apply();
        sensitivity = PreferenceManager.getDefaultSharedPreferences(getContext()).getFloat("difficulty_pref", 3.0f);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_calibrate, null);

        SeekBar seekBar = view.findViewById(R.id.seekBar_calibrate);
        TextView tvJumps = view.findViewById(R.id.tv_calibrate_jumps);

        // Runs live while the dialog is open, so jumps show on screen as the slider changes. It
        // stops when the user presses calibrate, or in onDestroy when the dialog goes with the
        // screen; the dialog cannot be cancelled.
        counterEngine = new CounterEngine(getContext(), new CounterEngine.OnJumpListener() {
            @Override
            public void onJump(int jumps) {
                Log.d(TAG, "onJump: ");
                // Shows the running count as the jumps string followed by the number, e.g. twelve
                // jumps appends 12.
                tvJumps.setText(getString(R.string.jumps) + jumps);
            }
        });
        counterEngine.start();

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(false);
        seekBar.setMax(50);
        // Rounding keeps floating-point error in the division by 0.1 from truncating one step low;
        // 3.0 maps to progress 30 of 50.
        seekBar.setProgress((int) Math.round(sensitivity / 0.1));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress i becomes i × 0.1, e.g. 27 gives about 2.7, and the value goes straight
                // to the running engine so the live count reflects the new setting at once.
                double val = i * 0.1;
                Log.d(TAG, "onProgressChanged: " + val);
                sensitivity = (float) val;
                counterEngine.setDifficulty(sensitivity);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        builder.setView(view);
        builder.setPositiveButton(getString(R.string.calibrate), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Saving the calibrate flag is what stops onViewCreated from opening the
                // calibration, goal and body-data dialogs again.
                PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putFloat("difficulty_pref", sensitivity).apply();
                PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("calibrate", true).apply();

                counterEngine.stop();
            }
        });
        builder.show();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();

        // The totals start 500 px off to opposite sides and slide into place over 500 ms.
        tvTotalJumps.setTranslationX(500);
        tvTotalCalories.setTranslationX(-500);
        tvTotalJumps.animate().setDuration(500).translationX(0).start();
        tvTotalCalories.animate().setDuration(500).translationX(0).start();

        boolean calibrate = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("calibrate", false);
        boolean language = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("language", false);
        PreferenceManager.getDefaultSharedPreferences(getContext()).getString("setlanguage", "");

        // Language comes first. Choosing one restarts the activity, so the other first-run dialogs
        // appear only on a later creation, once the language flag is true. Those three are opened
        // back to back without waiting for one another to close.
        if (!language){showLanguageDialog();}
        else {
            if (!calibrate) {
                showCalibrationDialog();
                showGoalDialog();
                showFirstRunDialogs();
            }
        }
        UserStats userStats = new UserStats(getContext());

        // Checked on every view creation, so while spent calories stay at or above the goal, the
        // goal-choice dialog, the rate prompt and the analytics event all repeat each time.
        if (userStats.getGoalCaloriesSpent() >= userStats.getCurrentGoal()) {
            showCompletedGoalDialog();
            showRateDialog();
            sendFirebaseEvent("goal completed");
        }
    }

    private void showFirstRunDialogs() {



        //Height picker
        final ArrayList<Integer> heights = new ArrayList<>();
        // Heights run from 40 to 229, the end being exclusive; the initial index 110 selects 150.
        for (int i = 40; i < 230; i++) {
            heights.add(i);
        }
        new UniversalPickerDialog.Builder(getContext())
                //Setup title for dialog
                .setTitle(getString(R.string.setheight))
                //Setup listener to handle user choice
                .setListener(new UniversalPickerDialog.OnPickListener() {
                    @Override
                    public void onPick(int[] indexes, int which) {
                        //Get user choise
                        String heightDialog = String.valueOf(heights.get(indexes[0]));
                        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString("height_pref", heightDialog).apply();

                    }
                })

                //Add input
                .setInputs(new UniversalPickerDialog.Input(110, heights)) //set initial selection at all inputs

                .show();

        //WeightPicker
        final ArrayList<Integer> weights = new ArrayList<>();
        // Weights run from 20 to 179; the initial index 50 selects 70.
        for (int i = 20; i < 180; i++) {
            weights.add(i);
        }
        new UniversalPickerDialog.Builder(getContext())
                //Setup title for dialog
                .setTitle(getString(R.string.setweight))
                //Setup listener to handle user choice
                .setListener(new UniversalPickerDialog.OnPickListener() {
                    @Override
                    public void onPick(int[] indexes, int which) {
                        //Get user choise
                        String weightDialog = String.valueOf(weights.get(indexes[0]));
                        Log.d(TAG, "onPick: " + weights.get(indexes[0]));
                        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString("weight_pref", weightDialog).apply();

                    }
                })

                //Add input
                .setInputs(new UniversalPickerDialog.Input(50, weights)) //set initial selection at all inputs

                .show();

        //GenderPicker
        final ArrayList<String> genders = new ArrayList<>();
        // The localized label itself is stored, so the saved gender text depends on the language
        // active when it was picked.
        genders.add(getString(R.string.male));
        genders.add(getString(R.string.female));

        new UniversalPickerDialog.Builder(getContext())
                //Setup title for dialog
                .setTitle(getString(R.string.selectgender))
                //Setup listener to handle user choice
                .setListener(new UniversalPickerDialog.OnPickListener() {
                    @Override
                    public void onPick(int[] indexes, int which) {
                        //Get user choise
                        String genderDialog = genders.get(indexes[0]);
                        Log.d(TAG, "onPick: " + genders.get(indexes[0]));
                        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString("gender_pref", genderDialog).apply();

                    }
                })

                //Add input
                .setInputs(new UniversalPickerDialog.Input(0, genders)) //set initial selection at all inputs

                .show();

    }

    private void initViews() {
        UserStats userStats = new UserStats(getContext());
        // The cast truncates, so 123.9 calories shows as 123.
        int calories = (int) userStats.getTotalCalories();
        tvTotalCalories.setText( Utils.format(calories) + " Cal.");
        int jumps = userStats.getTotalJumps();
        tvTotalJumps.setText("" + jumps);

        final float goalCaloriesSpent = userStats.getGoalCaloriesSpent();
        final int goal = userStats.getCurrentGoal();
        // Float division then truncation: 375 spent of a 500 goal gives 75, and spending beyond
        // the goal gives more than 100.
        int percents = (int) (100 * goalCaloriesSpent / goal);
        Log.d(TAG, "initViews: "+percents);

        tvPercents.setText(percents + "%");
        tvGoal.setText(getString(R.string.goal) + "\n" + goal + " Cal");

        if (progressBarGoal != null) {
            // Posted to the queue so the animation starts after the current callback returns, once
            // the bar is laid out.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Animates from 0 to the same truncated percentage over 700 ms; if
                        // building or starting the animator throws, the catch sets the value
                        // directly.
                        ObjectAnimator progressAnimator = ObjectAnimator.ofInt(progressBarGoal, "progress", 0, (int) ((100 * goalCaloriesSpent) / goal));
                        progressAnimator.setDuration(700);
                        progressAnimator.setInterpolator(new LinearInterpolator());
                        progressAnimator.start();
                    } catch (Exception e) {
                        if (progressBarGoal != null)
                            progressBarGoal.setProgress((int) ((100 * goalCaloriesSpent) / goal));
                    }
                }
            });

        }
        // Reads count/total once, with no further updates. The callback arrives later, and the
        // try/catch swallows any failure, including a missing value, whose unboxing of a null
        // Double throws NullPointerException.
        FirebaseDatabase.getInstance().getReference().child("count").child("total").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot != null) {
                    try {
                        // The value is read as Double and truncated to int. The pattern "#,###"
                        // groups thousands, so 1234567 shows as 1,234,567 where the locale uses
                        // commas.
                        int totalCal = (int) (double) dataSnapshot.getValue(Double.class);
                        Log.d(TAG, "onDataChange: " + totalCal);
                        DecimalFormat decimalFormat = new DecimalFormat("#,###");
                        tvAllUsersCalBurn.setText( getString(R.string.userburned) + "\n" + decimalFormat.format(totalCal) + "\n" + getString(R.string.calories));
                    } catch (Exception e) {

                    }

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Getting Post failed, log a message
                Log.w(TAG, "loadPost:onCancelled", databaseError.toException());
            }

        });

    }

    /**
     * Each mode button passes its code to the host and logs a select-content event labelled with
     * that mode.
     */
    @OnClick(R.id.bt_counter_main_fragment)
    public void onCounterClick() {
        mListener.onButtonClick(BT_COUNTER);
        sendFirebaseEvent("fragment - counter");//Firebase event
    }

    @OnClick(R.id.bt_timer_main_fragment)
    public void onTimerClick() {
        mListener.onButtonClick(BT_TIMER);
        sendFirebaseEvent("fragment - timer");//Firebase event
    }
    @OnClick(R.id.bt_intervals_main_fragment)
    public void onIntervalsClick() {
        mListener.onButtonClick(BT_INTERVALS);
        sendFirebaseEvent("fragment - intervals");
    }

    @Override
    public void onAttach(Context context) {
        // The cast comes before super, so a host without the interface fails here with
        // ClassCastException.
        mListener = (MainScreenFragmentInteraction) context;
        super.onAttach(context);
        //Firebase
        mContext = context;
        // Must be set before sendFirebaseEvent runs, so events can be logged only once the
        // fragment is attached.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the engine if the calibration dialog opened, covering the case where the screen
        // goes away before calibrate is pressed.
        if (counterEngine != null) {
            counterEngine.stop();
        }
    }




    /**
     * Puts the label in the content-type parameter of a select-content event.
     */
    private void sendFirebaseEvent(String type) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, type);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }



    /**
     * Text of the last spinner choice, written by the okay handler.
     */
    String Selected;

    private void showLanguageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        LayoutInflater inflater = this.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_language_change, null);
        builder.setView(view);

        final Spinner language = view.findViewById(R.id.language_changer);
        TextView okay = view.findViewById(R.id.okay);

        // These labels are matched by exact text in the okay handler, so a label changed here
        // without its equals check changes the choice into one that only closes the dialog.
        String [] languages = {"English", "Spanish", "French", "Arabic", "Turkish", "German", "Russian"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, languages);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        language.setAdapter(adapter);

        builder.setTitle("Change Language");

        // Shown before the listener is attached; okay is a view inside the custom layout, not a
        // dialog button, so it must be wired up by hand.
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Selected = language.getSelectedItem().toString().trim();
                // Each label maps to a two-letter language code, and setLanguage restarts the
                // activity with that code.
                if(Selected.equals("English")){ setLanguage("en");}
                if(Selected.equals("Spanish")){ setLanguage("es");}
                if(Selected.equals("French")){ setLanguage("fr");}
                if(Selected.equals("Arabic")){ setLanguage("ar");}
                if(Selected.equals("Turkish")){ setLanguage("tr");}
                if(Selected.equals("German")){ setLanguage("de");}
                if(Selected.equals("Russian")){ setLanguage("ru");}
                alertDialog.dismiss();

            }
        });


    }
    /**
     * Applies the locale to this fragment's Resources and saves both the done flag and the code.
     * It then finishes the activity and starts a fresh MainActivity so every screen is rebuilt;
     * the new onCreateView reapplies the saved code.
     */
    public void setLanguage(String language) {
        // change locale settings in the app.
        final Resources res = getResources();
        final DisplayMetrics dm = res.getDisplayMetrics();
       final Configuration conf = res.getConfiguration();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
          conf.setLocale(new Locale(language.toLowerCase())); // API 17+ only.
       } else {
            conf.locale = new Locale(language.toLowerCase());
        }
        res.updateConfiguration(conf, dm);

        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("language", true).apply();
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString("setlanguage", language).apply();

        getActivity().finish();
        startActivity(new Intent(getActivity(), MainActivity.class));
    }

    /**
     * Not cancellable, so a new goal must be picked. The values set are 500, 1000, 3000 and 7000,
     * whatever the view ids suggest.
     */
    private void showCompletedGoalDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View modeView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_goal_complete, null);
        Button bt500 = modeView.findViewById(R.id.bt_1k_cal);
        Button bt1000 = modeView.findViewById(R.id.bt_2k_cal);
        Button bt3000 = modeView.findViewById(R.id.bt_5k_cal);
        Button bt7000 = modeView.findViewById(R.id.bt_10k_cal);
        builder.setView(modeView);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.show();

        bt500.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // initViews runs after the goal is stored so the percentage and progress bar are
                // recomputed against the new goal.
                setGoal(500);
                dialog.dismiss();
                initViews();
            }
        });
        bt1000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setGoal(1000);
                dialog.dismiss();
                initViews();
            }
        });
        bt3000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setGoal(3000);
                dialog.dismiss();
                initViews();
            }
        });
        bt7000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setGoal(7000);
                dialog.dismiss();
                initViews();
            }
        });
    }

    /**
     * First-run goal choice. It offers the same four fixed goals as showCompletedGoalDialog, with
     * a different layout.
     */
    private void showGoalDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View modeView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_set_goal, null);
        Button bt500 = modeView.findViewById(R.id.bt_1k_cal);
        Button bt1000 = modeView.findViewById(R.id.bt_2k_cal);
        Button bt3000 = modeView.findViewById(R.id.bt_5k_cal);
        Button bt7000 = modeView.findViewById(R.id.bt_10k_cal);
        builder.setView(modeView);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.show();

        bt500.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setGoal(500);
                dialog.dismiss();
                initViews();
            }
        });
        bt1000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setGoal(1000);
                dialog.dismiss();
                initViews();
            }
        });
        bt3000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setGoal(3000);
                dialog.dismiss();
                initViews();
            }
        });
        bt7000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setGoal(7000);
                dialog.dismiss();
                initViews();
            }
        });

    }

    /**
     * UserStats stores the goal. The label updates at once, and the caller's initViews redraws the
     * rest.
     */
    private void setGoal(int goal) {
        UserStats userStats = new UserStats(getContext());
        userStats.setNewGoal(goal);
        tvGoal.setText(getString(R.string.goal) + "\n" + goal + " Cal");

    }

    /**
     * The host implements this interface to receive BT_COUNTER, BT_TIMER or BT_INTERVALS.
     */
    public interface MainScreenFragmentInteraction {
        void onButtonClick(int action);
    }

    /**
     * Records a launch with AppRater, with no waiting days and a three-star minimum; the library
     * decides whether the prompt actually appears.
     */
    private void showRateDialog() {
        new AppRater.StarBuilder(this.getContext(), "pp.com.jumpix")
                .showDefault()
                .minimumNumberOfStars(3)
                .email("feedback@mail.example")
                .daysToWait(0)
                .appLaunched();
    }
    private void showRateDialogWait3Days() {
        new AppRater.StarBuilder(this.getContext(), "pp.com.jumpix")
                .showDefault()
                .minimumNumberOfStars(3)
                .email("feedback@mail.example")
                .daysToWait(3)
                .appLaunched();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onViewCreated also calls initViews, so on first display it runs twice and the database
        // read is made twice.
        initViews();
    }
}
