/*
 * Runs a timed jump workout that counts down while a CounterEngine reports jumps. start creates
 * the engine on the first press. Whenever the session is not running, start starts the engine and
 * a one-second CountDownTimer built from getTime(). Pressing start while running asks whether to
 * finish, cancel or pause. onJump turns the engine's count into calories using a rate derived from
 * the weight preference in onAttach. When the countdown ends or the user finishes, setFinishDialog
 * shows and stores the results and calls stop to reset. The pause, timeLeft and timerTime fields
 * are shared state: getTime returns timeLeft while paused and timerTime otherwise.
 */
package pp.com.jumpix.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import pl.polak.clicknumberpicker.ClickNumberPickerView;

import pp.com.jumpix.Dialogs.EditNumberDialog;
import pp.com.jumpix.R;
import pp.com.jumpix.activities.MainActivity;
import pp.com.jumpix.fit.Fit;
import pp.com.jumpix.model.CounterEngine;
import pp.com.jumpix.model.RealmDB;
import pp.com.jumpix.model.UserStats;
import pp.com.jumpix.model.Utils;
import pp.com.jumpix.model.WorkoutSession;
import pp.com.jumpix.requests.RestRequests;

public class TimerFragment extends BaseFragment implements CounterEngine.OnJumpListener {

    private static final String TAG = "TimerFragment";
    private FragmentStateChange listener;
    /**
     * True from a start until a pause or stop. A press on start uses it to choose between asking
     * to finish and resuming.
     */
    private boolean isRunning = false;
    /**
     * Belongs to this instance, like timeLeft, so a new TimerFragment starts unpaused.
     */
    public Boolean pause = false;
    /**
     * Created on the first start. stop does not clear it, so every later press takes the branch
     * that reuses this engine.
     */
    private CounterEngine counterEngine;
    /**
     * Rebuilt by setCountDownTimer on each start or resume, because a cancelled CountDownTimer
     * cannot carry on from where it stopped.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * This default holds only until onAttach replaces it with weight times 0.001289.
     */
    private double caloriesPerJump = 0.090230;
    /**
     * This is the session length in milliseconds; 300000 is 5 minutes. Only setTime changes it.
     */
    private int timerTime = 300000;
    private double totalCalories = 0;
    /**
     * This is the cumulative count last passed to onJump by the engine.
     */
    private int totalJumps = 0;
    /**
     * This holds the milliseconds remaining at the last tick, so timerTime minus timeLeft is the
     * elapsed time. For example, 300000 minus 120000 gives 180000, which is 3 minutes.
     */
    private int timeLeft = 0;

    @BindView(R.id.tv_count_number_counter_fragment)
    TextView tvCountNumber;
    @BindView(R.id.bt_start_counter_fragment)
    ImageView btStartCounter;

    @BindView(R.id.cal_fragment_counter)
    TextView tvCalories;
    @BindView(R.id.tv_time_display_fragment_timer)
    TextView tvDisplayTime;
    @BindView(R.id.progressBar_goal)
    ProgressBar progressBarCircle;

    public static TimerFragment getInstance() {
        return new TimerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_timer, container, false);
        // An ad is loaded only once the purchase state is known and remove-ads has not been
        // bought.
        if (MainActivity.isRemoveAdsPurchasedUpdated && !MainActivity.isRemoveAdsPurchased) {
            AdView mAdView = rootView.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When paused, this shows the remaining time from the last tick instead of the full
        // length, which stays the session's length.
        tvDisplayTime.setText(Utils.getTime(getTime()));
        // Setting max and progress to the same number of seconds shows a full bar before the
        // countdown starts.
        setProgressBarValues();
        // The bar starts invisible and fades in over 1000 ms.
        progressBarCircle.setAlpha(0f);
        progressBarCircle.animate().alpha(1.f).setDuration(1000).start();

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.timer));
    }

    /**
     * This stores the new length and redraws the time and bar from it. The running countdown is
     * untouched, so a change only takes effect at the next start.
     */
    private void setTime(int millis) {
        timerTime = millis;
        tvDisplayTime.setText(Utils.getTime(millis));
        setProgressBarValues();
    }

    /**
     * This gives the remaining time at the last tick after a pause, and the full length otherwise,
     * so start resumes where a pause left off.
     */
    private int getTime() {
        if (pause) {
            return timeLeft;
        } else {
            return timerTime;
        }
    }

    private void setCountDownTimer() {
        // The old timer is cancelled first, so two timers never tick at once and overwrite
        // timeLeft.
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();

        mCountDownTimer = new CountDownTimer(getTime(), 1000) {

            public void onTick(long millisUntilFinished) {
                Log.d(TAG, "onTick: " + millisUntilFinished);
                // Saved on every tick so a pause can resume from it and the finish dialog can
                // compute the elapsed time.
                timeLeft = (int) millisUntilFinished;
                if (tvDisplayTime != null) tvDisplayTime.setText(Utils.getTime(millisUntilFinished));
                // The cast comes before the division, giving whole seconds. For example, 125400 ms
                // becomes 125.
                progressBarCircle.setProgress((int) millisUntilFinished / 1000);

            }

            public void onFinish() {
                Log.d(TAG, "onFinish: ");
                // With timeLeft at 0, the elapsed time is recorded as the full timerTime.
                timeLeft = 0;
                setFinishDialog();
                makeSoundandVibrate();
            }


        };
    }

    private void makeSoundandVibrate() {

        // Sound is on unless the sound_pref preference has been set to false.
        boolean isSoundOn = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("sound_pref", true);

        if (isSoundOn) {
            final MediaPlayer player = MediaPlayer.create(getActivity(), R.raw.bell_ring_3);
            // The player releases itself when playback completes, so each finish creates and frees
            // its own player.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    player.release();

                }
            });
            player.start();

        }
        boolean isVibrateOn = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("vibrate_pref", true);
        if (isVibrateOn) {
            // Get instance of Vibrator from current Context
            Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

            // Starting at once, this gives three 300 ms pulses separated by 200 ms pauses; the -1
            // means the pattern plays once.
            long[] pattern = {0, 300, 200, 300, 200, 300, 200};
            v.vibrate(pattern, -1);
        }


    }


    @OnClick(R.id.bt_start_counter_fragment)
    public void start() {
        // This is the first start for this instance. Whether the timer is fresh or resumed follows
        // from pause through getTime.
        if (counterEngine == null) {
            counterEngine = new CounterEngine(getActivity(), this);
            counterEngine.start();
            isRunning = true;
            btStartCounter.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_pause_black_24dp));
            setCountDownTimer();
            mCountDownTimer.start();
            // This runs only on the first start. On a resume the bar keeps its previous max, and
            // onTick moves its progress.
            setProgressBarValues();
        } else {
            // A press while counting opens the finish, cancel or pause choice instead of stopping
            // at once.
            if (isRunning) {
                setAskToFinishDialog();
            } else {
                // This is a resume after a pause or stop. Because pause stays true after a pause,
                // setCountDownTimer builds the timer from timeLeft.
                counterEngine.start();
                isRunning = true;
                btStartCounter.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_pause_black_24dp));
                setCountDownTimer();
                mCountDownTimer.start();

            }
        }
    }

    @OnClick(R.id.im_timer_frag_setting)
    public void setTimer() {
        // The length can be changed only while nothing is counting, which includes while paused.
        if (!isRunning()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_set_timer, null, false);
            final ClickNumberPickerView np = view.findViewById(R.id.np_timer);
            Button bt = view.findViewById(R.id.bt_ok_dialog_timer);
            // Tapping the picker opens EditNumberDialog so a number can be typed, which is then
            // written back into the picker.
            np.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new EditNumberDialog(getContext(), (int) np.getValue(), new EditNumberDialog.Callbacks() {
                        @Override
                        public void onClick(int number) {
                            np.setPickerValue(number);
                        }
                    }).show();
                }
            });

            builder.setView(view);
            final AlertDialog d = builder.show();
            bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the OK button applies the value. Dismissing the dialog any other way
                    // leaves timerTime unchanged.
                    setTime(Utils.minToMilliseconds(np.getValue()));
                    d.dismiss();
                }
            });


        }
    }

    @Override
    public void onJump(int totalJumps) {
        this.totalJumps = totalJumps;
        // Calories are recomputed from the whole count, not added per jump. With the default
        // weight of 70, the rate is 0.09023, so 100 jumps give 9.023.
        totalCalories = caloriesPerJump * totalJumps;
        // The bound views are null once the bindings have been cleared, so updates after that are
        // skipped.
        if (tvCountNumber != null)
            tvCountNumber.setText("" + totalJumps);
        if (tvCalories != null)
            tvCalories.setText(Utils.format(caloriesPerJump * totalJumps) + " Cal.");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The engine is paused and the countdown stopped with the view so their callbacks no
        // longer reach released widgets; a paused session keeps its count for the resume.
        if (counterEngine != null)
            counterEngine.pause();
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();

        if (listener != null)
            listener.onFragmentDestroyed();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("JUMPIX");

    }


    @Override
    public boolean isRunning() {
        return isRunning;

    }

    public void setAskToFinishDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
        builder.setTitle(getString(R.string.finishworkout));
        builder.setCancelable(false);
        // Finish goes straight to setFinishDialog, which saves the session and then stops.
        builder.setPositiveButton(getString(R.string.finis), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setFinishDialog();

            }
        });
        // Cancel only closes the dialog, so the engine and countdown keep running.
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.setNeutralButton(getString(R.string.pause), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Jump counts are kept. The countdown is cancelled, and the next start resumes
                // from timeLeft because pause is set.
                counterEngine.pause();
                pause = true;
                isRunning = false;
                btStartCounter.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_play_arrow_black_24dp));
                mCountDownTimer.cancel();
            }
        });

        builder.show();
    }

    /**
     * Clearing pause makes getTime return the full length again. setTime then redraws the time and
     * bar at that length for the next session.
     */
    private void stop() {
        pause = false;
        counterEngine.stop();
        isRunning = false;
        btStartCounter.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_play_arrow_black_24dp));
        mCountDownTimer.cancel();
        setTime(this.timerTime);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (FragmentStateChange) context;
        listener.onFragmentAttached();
        // The weight is stored as a string with a default of "70". A value that is not an integer
        // makes parseInt throw. A weight of 80 gives 0.10312 calories per jump.
        int weight = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("weight_pref", "70"));
        caloriesPerJump = weight * 0.001289;
        Log.d(TAG, "onAttach: weight " + weight);

    }

    /**
     * The stats dialog is filled first, and then the same totals are saved in several places. The
     * elapsed time is timerTime minus timeLeft, so a countdown that runs out records the full
     * length.
     */
    private void setFinishDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_finish_stats, null, false);
        TextView tvTotalTime = view.findViewById(R.id.tv_finish_total_time);
        TextView tvCal = view.findViewById(R.id.tv_finish_calories);
        TextView tvTotalJumps = view.findViewById(R.id.tv_finish_total_jumps);
        tvTotalTime.setText(getString(R.string.time) + Utils.getTime(timerTime - timeLeft));
        tvCal.setText(Utils.format(totalCalories) + getString(R.string.calories));
        tvTotalJumps.setText(totalJumps + getString(R.string.jumps));
        builder.setView(view);
        builder.show();
        // Each store gets the same totalJumps and totalCalories that the dialog shows.
        new UserStats(getActivity()).saveStats(totalJumps, totalCalories);
        RestRequests.sendDataToServer(getActivity(), Utils.format(totalCalories));
        WorkoutSession workoutSession = new WorkoutSession();
        workoutSession.setJumps(totalJumps);
        workoutSession.setCalories(totalCalories);
        workoutSession.setDuration(timerTime - timeLeft);
        workoutSession.setDate(System.currentTimeMillis());
        RealmDB.saveSession(workoutSession);
        Fit.getInstance().insertSession(getContext(),timerTime - timeLeft, totalCalories);
        // stop comes after every save, so the saves read timeLeft and timerTime before the display
        // is reset.
        stop();
        // An interstitial is shown after each finished session unless remove-ads has been bought.
        if (!MainActivity.isRemoveAdsPurchased)
            MainActivity.showInterstitial();
    }

    /**
     * Both values use getTime, so the bar is full at the paused remainder or at the full length,
     * in seconds.
     */
    private void setProgressBarValues() {
        progressBarCircle.setMax(getTime() / 1000);
        progressBarCircle.setProgress(getTime() / 1000);
    }


    @Override
    public void onStart() {
        super.onStart();

    }
}
