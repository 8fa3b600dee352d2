/*
 * Runs a timed interval workout screen: a countdown covers the whole session, a Handler alternates
 * work and rest phases with a sound cue at each change, and a CounterEngine reports jumps through
 * onJump. The start button has three states. The first tap creates the engine, the countdown and
 * the phase handler. A tap while running opens a finish, cancel or pause dialog, and a tap while
 * not running resumes. Each countdown tick adds one second to work or rest time according to
 * isWork, which only the phase handler flips, so both must run together. Finishing shows totals
 * and hands them to UserStats, RestRequests, Realm and Fit, then stops everything and resets the
 * display to the full session length.
 */
package pp.com.jumpix.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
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

/**
 * Implements CounterEngine.OnJumpListener so the engine can push its running jump count into
 * onJump.
 */
public class IntervalsFragment extends BaseFragment implements CounterEngine.OnJumpListener {

    @BindView(R.id.tv_time_display_fragment_intervals)
    TextView tvDisplayTime;
    @BindView(R.id.progressBar_goal)
    ProgressBar progressBarCircle;
    @BindView(R.id.bt_start_intervals_fragment)
    ImageView btStartCounter;
    @BindView(R.id.tv_count_number_intervals_fragment)
    TextView tvCountNumber;
    @BindView(R.id.cal_fragment_intervals)
    TextView tvCalories;

    private static final String TAG = "IntervalsFragment";
    /**
     * Calories per jump. onAttach replaces it with weight × 0.001289, and this default equals that
     * product for a weight of 70 (70 × 0.001289 = 0.09023).
     */
    private double caloriesPerJump = 0.09023;

    /**
     * While true, getTime() returns the remaining time, and start() resumes from it.
     */
    public boolean pause;
    /**
     * True only between a start or resume and a pause or stop. isRunning() reports it, and
     * setTimer opens its dialog only while it is false.
     */
    private boolean isRunning = false;
    /**
     * The phase handler sets this to false as each work phase begins and to true as each rest
     * phase begins. So onTick counts a second as work while it is false and as rest while it is
     * true. Pause and finish set it back to true, so the next handler starts with a work phase.
     */
    private boolean isWork = true;
    /**
     * Milliseconds left on the countdown, written on every tick and set to 0 by onFinish. getTime
     * returns it while pause is set.
     */
    private int timeLeft = 0;

    private double totalCalories = 0;
    private int totalJumps = 0;
    /**
     * Work, rest and session lengths, all in milliseconds. onViewCreated replaces these defaults
     * with the values saved in UserStats.
     */
    private long workTime = 20000;
    private long restTime = 15000;
    private int timerTime = 300000;

    private CounterEngine counterEngine;
    private CountDownTimer mCountDownTimer;
    private FragmentStateChange listener;
    private MediaPlayer mPlayer;
    private Handler handler;

    //for session save
    private int restCount = 0;
    /**
     * Together with restCount, this holds milliseconds added one second per tick. Both are shown
     * in the finish dialog and saved with the session, then reset to zero.
     */
    private int workCount = 0;

    public IntervalsFragment() {
    }

    public static IntervalsFragment getInstance() {
        return new IntervalsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intervals, container, false);
        // A player is kept in mPlayer so that onDestroy and intervalsNoticeSound always have one
        // to release.
        mPlayer = MediaPlayer.create(getActivity(), R.raw.bell_3_intervals);

        // The banner ad loads only once the purchase state has been updated and remove-ads was not
        // bought.
        if (MainActivity.isRemoveAdsPurchasedUpdated && !MainActivity.isRemoveAdsPurchased) {
            AdView mAdView = view.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        UserStats stats = new UserStats(getActivity());
        // Saved lengths arrive in milliseconds. They go through the setters because start and the
        // phase handler read them back through the getters.
        workTime = stats.loadNpIntervalsWork();
        restTime = stats.loadNpIntervalsRest();
        timerTime = stats.loadNpIntervalsTotal();

        setWorkTime(workTime);
        setRestTime(restTime);
        // When paused, this shows the remaining time, and timerTime stays the session's length.
        tvDisplayTime.setText(Utils.getTime(getTime()));
        // Max and progress get the same number of seconds, so the ring starts full: 300000 ms
        // gives 300 of 300.
        setProgressBarValues();
        // The ring fades in from transparent over one second.
        progressBarCircle.setAlpha(0f);
        progressBarCircle.animate().alpha(1f).setDuration(1000).start();

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // onDestroy puts the action bar title back.
        activity.getSupportActionBar().setTitle(getString(R.string.intervals));
    }

    @OnClick(R.id.bt_start_intervals_fragment)
    public void start() {

        // A null engine means this is the first tap since the fragment was created.
        if (counterEngine == null) {
            counterEngine = new CounterEngine(getActivity(), this);
            counterEngine.start();
            isRunning = true;
            btStartCounter.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_pause_black_24dp));
            // On a fresh start, pause is false, so getTime gives the full session length.
            mCountDownTimer = createCountDownTimer(getTime());
            // Creating the handler posts its first run with no delay, so the first work phase and
            // its cue begin with the countdown.
            handler = createHandler(getWorkTime(), getRestTime());
            mCountDownTimer.start();
            setProgressBarValues();

        } else {
            // While running, a tap does not pause directly; it asks first.
            if (isRunning) {
                setAskToFinishDialog();


            } else {
                // Resume path, also taken after a finish because stop keeps the engine. If the
                // session was paused, the new countdown starts from timeLeft. After stop, pause is
                // false, so it starts from the full timerTime.
                counterEngine.start();
                isRunning = true;
                btStartCounter.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_pause_black_24dp));
                handler = createHandler(getWorkTime(), getRestTime());
                mCountDownTimer = createCountDownTimer(getTime());
                mCountDownTimer.start();
            }
        }
    }

    public void setAskToFinishDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
        builder.setTitle(getString(R.string.finishworkout));
        // Not cancelable, so the user must pick one of the three buttons.
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.finis), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                setFinishDialog();
            }
        });
        // Cancel leaves the countdown, the phase handler and the engine running.
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // Pause cancels the countdown and removes the phase runnable, so no tick or phase change
        // happens while paused. timeLeft keeps the last tick's value, and pause = true makes
        // getTime return it on resume.
        builder.setNeutralButton(getString(R.string.pause), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                counterEngine.pause();
                pause = true;
                isRunning = false;
                btStartCounter.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_play_arrow_black_24dp));
                mCountDownTimer.cancel();
                isWork = true;
                handler.removeCallbacksAndMessages(null);
            }
        });
        builder.show();
    }

    private void setFinishDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View viewInflated = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_finish_stats_intervals, null);
        TextView tvFinishTotalTime = viewInflated.findViewById(R.id.tv_finish_total_time);
        TextView tvFinishCalories = viewInflated.findViewById(R.id.tv_finish_calories);
        TextView tvFinishTotalJumps = viewInflated.findViewById(R.id.tv_finish_total_jumps);
        TextView tvFinishRest = viewInflated.findViewById(R.id.tv_finish_rest);
        TextView tvFinishNet = viewInflated.findViewById(R.id.tv_finish_net);
        long percent = (timerTime - timeLeft) * 100 / timerTime;
        Log.d(TAG, "setFinishDialog: timeLeft " + timeLeft);
        Log.d(TAG, "setFinishDialog: timerTime" + timerTime);
        Log.d(TAG, "setFinishDialog: " + percent);

        // Gross time is session length minus time left: 300000 − 120000 = 180000 ms. When the
        // countdown ended on its own, onFinish set timeLeft to 0, so gross time equals the whole
        // session.
        tvFinishTotalTime.setText(getString(R.string.grosstimex) + "  " + Utils.getTime(timerTime - timeLeft));
        tvFinishRest.setText(getString(R.string.resttimex) + "  " + Utils.getTime(restCount));
        tvFinishNet.setText(getString(R.string.nettimex) + "  " + Utils.getTime(workCount));

        tvFinishCalories.setText(Utils.format(totalCalories) + getString(R.string.calories));
        tvFinishTotalJumps.setText(totalJumps + getString(R.string.jumps));
        builder.setView(viewInflated);
        builder.show();
        // The next phase handler starts with a work phase.
        isWork = true;

        // The same totals go to UserStats, RestRequests, Realm and Fit in turn. The counters are
        // reset only after all four have read them.
        UserStats stats = new UserStats(getActivity());
        stats.saveStats(totalJumps, totalCalories);

        RestRequests.sendDataToServer(getActivity(), Utils.format(totalCalories));

        //Realm save
        WorkoutSession session = new WorkoutSession();
        session.setJumps(totalJumps);
        session.setCalories(totalCalories);
        session.setDuration(timerTime - timeLeft);
        session.setDate(System.currentTimeMillis());
        session.setIntervalNet(workCount);
        session.setIntervalRest(restCount);
        RealmDB.saveSession(session);

        //SAVE sessions on FitApi
        Fit.getInstance().insertSession(getContext(), timerTime - timeLeft, totalCalories);
        restCount = 0;
        workCount = 0;
        // stop redraws the full session time, so the finish dialog is the only place the elapsed
        // figures remain.
        stop();
        // The interstitial is shown only when remove-ads has not been bought.
        if (!MainActivity.isRemoveAdsPurchased) {
            MainActivity.showInterstitial();
        }
    }

    /**
     * Ends the session but keeps the engine reference, so the next start tap takes the resume
     * path. Because pause is cleared first, setTime(timerTime) and getTime both use the full
     * session length and refill the ring.
     */
    private void stop() {
        pause = false;
        counterEngine.stop();
        isRunning = false;
        btStartCounter.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_play_arrow_black_24dp));
        mCountDownTimer.cancel();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        setTime(timerTime);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement FragmentStateChange; otherwise this cast throws
        // ClassCastException.
        listener = (FragmentStateChange) context;
        listener.onFragmentAttached();
        // Weight is stored as a string preference with a default of "70". A non-integer value
        // makes parseInt throw NumberFormatException.
        int weight = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("weight_pref", "70"));

        // A weight of 80 gives 80 × 0.001289 = 0.10312 calories per jump.
        caloriesPerJump= weight *  0.001289;
        Log.d(TAG, "onAttach: weight "+weight);
    }

    private CountDownTimer createCountDownTimer(final int millisInFuture) {
        // Ticks once a second from the given number of milliseconds.
        return new CountDownTimer(millisInFuture, 1000) {
            public void onTick(long millisUntilFinished) {
                Log.d(TAG, "onTick: " + millisUntilFinished);
                timeLeft = (int) millisUntilFinished;
                // Bound views become null after unbind, and a tick can still arrive, so the text
                // is set only while bound.
                if (tvDisplayTime != null) {
                    tvDisplayTime.setText(Utils.getTime(millisUntilFinished));
                }

                if (!isWork) {
                    workCount += 1000;
                    Log.d(TAG, "onTick: work");
                } else {
                    restCount += 1000;
                    Log.d(TAG, "onTick: rest");
                }

                // Progress is in whole seconds, matching the max set in setProgressBarValues.
                progressBarCircle.setProgress((int) millisUntilFinished / 1000);
            }

            // The finish dialog and all saving run before the bell and vibration.
            public void onFinish() {
                Log.d(TAG, "onFinish: ");
                timeLeft = 0;
                setFinishDialog();
                makeSoundandVibrate();
            }
        };
    }

    private void makeSoundandVibrate() {

        // Both preferences count as on when they have never been set.
        if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("sound_pref", true)) {
            // A separate player from mPlayer. It releases itself when playback completes.
            final MediaPlayer player = MediaPlayer.create(getActivity(), R.raw.bell_ring_3);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    player.release();
                }
            });
            player.start();

        }
        if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("vibrate_pref", true)) {
            // The pattern alternates off and on times in milliseconds: three 300 ms pulses, each
            // followed by a 200 ms gap.
            Vibrator vibe = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            // pattern, if repeat = -1 no-repeat, else if repeat >= 0, that number is index in pattern where repeating starts
            vibe.vibrate(new long[]{0, 300, 200, 300, 200, 300, 200}, -1);
        }
    }

    /**
     * The runnable reposts itself. Each run plays the cue for the phase that is starting, then
     * schedules the next run after that phase's length. With work 20000 and rest 15000, runs fall
     * at 0, 20000, 35000 and 55000 ms. It stops only through removeCallbacksAndMessages.
     */
    private Handler createHandler(final long work, final long rest) {
        // A Handler made with no arguments uses the looper of the calling thread, here the thread
        // running the start click.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {

                if (isWork) {
                    Log.d(TAG, "run: work");
                    handler.postDelayed(this, work);
                    intervalsNoticeSound();
                    isWork = false;
                } else {
                    Log.d(TAG, "run: rest");
                    intervalsNoticeSound();
                    handler.postDelayed(this, rest);
                    isWork = true;
                }
            }
        }, 0);

        return handler;
    }

    /**
     * Changes the session length itself, not only the text, and resizes the ring to match.
     */
    private void setTime(int millisecondsFuture) {
        timerTime = millisecondsFuture;
        tvDisplayTime.setText(Utils.getTime(millisecondsFuture));
        setProgressBarValues();
    }

    /**
     * Returns the time left while paused and the full session length otherwise, in milliseconds.
     */
    private int getTime() {
        if (pause) {
            return timeLeft;
        }

        return timerTime;
    }

    private void setProgressBarValues() {

        progressBarCircle.setMax(getTime() / 1000);
        progressBarCircle.setProgress(getTime() / 1000);
    }


    @OnClick(R.id.im_bt_settings)
    public void setTimer() {
        // Settings open only when not running; a tap during a session does nothing.
        if (!isRunning()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            View viewInflated = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_intervals_settings, null);
            final ClickNumberPickerView npWorkout = viewInflated.findViewById(R.id.np_intervals_workout);
            final ClickNumberPickerView npRest = viewInflated.findViewById(R.id.np_intervals_rest);
            final ClickNumberPickerView npTotal = viewInflated.findViewById(R.id.np_intervals_total);
            Button button = viewInflated.findViewById(R.id.bt_intervals_ok);

            // Tapping a picker opens EditNumberDialog filled with its value and writes the entered
            // number back.
            npWorkout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new EditNumberDialog(getContext(), (int) npWorkout.getValue(), new EditNumberDialog.Callbacks() {
                        @Override
                        public void onClick(int number) {
                            npWorkout.setPickerValue(number);
                        }
                    }).show();
                }
            });

            npRest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new EditNumberDialog(getContext(), (int) npRest.getValue(), new EditNumberDialog.Callbacks() {
                        @Override
                        public void onClick(int number) {
                            npRest.setPickerValue(number);
                        }
                    }).show();
                }
            });

            npTotal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new EditNumberDialog(getContext(), (int) npTotal.getValue(), new EditNumberDialog.Callbacks() {
                        @Override
                        public void onClick(int number) {
                            npTotal.setPickerValue(number);
                        }
                    }).show();
                }
            });

            final UserStats stats = new UserStats(getActivity());
            long stWork = stats.loadNpIntervalsWork();
            long stRest = stats.loadNpIntervalsRest();
            long stTotal = stats.loadNpIntervalsTotal();

            // Pickers show seconds for work and rest and minutes for the total: a stored 300000 ms
            // shows as 5.
            npWorkout.setPickerValue(stWork / 1000);
            npRest.setPickerValue(stRest / 1000);
            npTotal.setPickerValue(stTotal / 1000 / 60);
            builder.setView(viewInflated);
            final AlertDialog dialog = builder.show();

            button.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View view) {
                                              // OK converts back to milliseconds, seconds × 1000
                                              // and minutes × 60000, so 5 minutes is saved as
                                              // 300000. It applies the values to the fields and to
                                              // UserStats before closing the dialog.
                                              setWorkTime((long) npWorkout.getValue() * 1000);
                                              setRestTime((long) npRest.getValue() * 1000);
                                              setTime(Utils.minToMilliseconds(npTotal.getValue()));
                                              stats.putNpIntervalsWork((long) npWorkout.getValue() * 1000);
                                              stats.putNpIntervalsRest((long) npRest.getValue() * 1000);
                                              stats.putNpIntervalsTotal((int) npTotal.getValue() * 1000 * 60);
                                              dialog.dismiss();
                                          }
                                      }
            );
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
        // Removes any posted phase runnable so none runs after the fragment is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // The countdown and the engine stop too, so neither reaches a fragment that is gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (counterEngine != null) {
            counterEngine.stop();
        }
        // The host is told the fragment is gone, pairing the onFragmentAttached call in onAttach.
        if (listener != null) {
            listener.onFragmentDestroyed();
        }

        // Releases the last player held in mPlayer.
        if (mPlayer != null) {
            mPlayer.release();
        }

        //reset bar title
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.getSupportActionBar().setTitle("JUMPIX");

    }


    @Override
    public void onJump(int jumps) {
        // The engine passes a cumulative count, so totals are replaced, not added: 100 jumps at
        // 0.09023 gives 9.023 calories.
        totalJumps = jumps;
        totalCalories = caloriesPerJump * jumps;

        // Views can already be unbound when a jump arrives, hence the null checks.
        if (tvCountNumber != null) {
            tvCountNumber.setText("" + jumps);
        }
        if (tvCalories != null) {
            tvCalories.setText(Utils.format(jumps * caloriesPerJump) + " Cal.");
        }
    }

    @Override
    public boolean isRunning() {
        return isRunning;
    }

    public long getWorkTime() {
        return workTime;
    }

    public void setWorkTime(long workTime) {
        this.workTime = workTime;
    }

    public long getRestTime() {
        return restTime;
    }

    public void setRestTime(long restTime) {
        this.restTime = restTime;
    }

    /**
     * Creates a new player on every call and stores it in mPlayer, releasing the one it held. The
     * player releases itself when playback completes.
     */
    private void intervalsNoticeSound() {
        if (mPlayer != null) {
            mPlayer.release();
        }
        // isWork is read before the phase handler flips it. True plays the start cue as a work
        // phase begins; false plays the rest cue.
        if (isWork) {
            mPlayer = MediaPlayer.create(getActivity(), R.raw.start);
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mPlayer.start();
        } else {
            mPlayer = MediaPlayer.create(getActivity(), R.raw.rest);
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mPlayer.start();
        }
    }
}
