/*
 * Counts jumps through CounterEngine, which reports each new total to onJump; the fragment turns
 * it into calories from the stored weight and shows count, calories and a chronometer. The start
 * button toggles: the first press builds and starts an engine, a press while running asks to
 * finish, pause or keep going, and a press while paused restarts the engine and chronometer from
 * the saved offset. Finishing shows a stats dialog and saves the session to UserStats, the server,
 * RealmDB and Fit before stop() drops the engine. In challenge mode, set through setChallendge
 * before the view exists, reaching the day's target finishes at once, and closing the dialog
 * reports the outcome to the host.
 */
package pp.com.jumpix.fragments;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import pp.com.jumpix.R;
import pp.com.jumpix.activities.MainActivity;
import pp.com.jumpix.fit.Fit;
import pp.com.jumpix.model.CounterEngine;
import pp.com.jumpix.model.RealmDB;
import pp.com.jumpix.model.UserStats;
import pp.com.jumpix.model.Utils;
import pp.com.jumpix.model.WorkoutSession;
import pp.com.jumpix.requests.RestRequests;

public class CounterFragment extends BaseFragment implements CounterEngine.OnJumpListener {
    private static final String TAG = "CounterFragment";
    /**
     * The four view fields are filled by CounterFragment_ViewBinding and set back to null on
     * unbind.
     */
    @BindView(R.id.tv_count_number_counter_fragment)
    TextView tvCountNumber;
    @BindView(R.id.bt_start_counter_fragment)
    ImageView btStartCounter;
    @BindView(R.id.chronometer_fragment_counter)
    Chronometer mChronometer;
    @BindView(R.id.cal_fragment_counter)
    TextView tvCalories;

    /**
     * Null while no session exists: start() creates it and stop() discards it, while pausing keeps
     * it so the count carries on after resume.
     */
    private CounterEngine counterEngine;
    private FragmentStateChange listener;
    private OnChallengeFragment challListener;
    private Context mContext;


    /**
     * True only while the engine is counting; start() uses it to choose between the finish dialog
     * and resuming.
     */
    private boolean isRunning = false;

    /**
     * Used until onAttach recomputes it from the weight; the default equals 70 kg times 0.001289.
     */
    private double caloriesPerJump = 0.09023;
    static {
        // Runs once per class load, before any instance inflates its layout, so compat views can
        // use vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Static, so every CounterFragment instance sees the same paused state; it stays true from a
     * pause until the next stop().
     */
    public static Boolean pause = false;
    /**
     * Latest count and calories from onJump, read by setFinishDialog.
     */
    private int totalJumps = 0;
    private double totalCalories = 0.0;

    private int weight;


    /**
     * Challenge flag and day, both set only by setChallendge.
     */
    private boolean isChallengde = false;
    private int challDayNum;
    private ViewGroup viewGroup;


    public static CounterFragment getInstance() {
        return new CounterFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        listener = (FragmentStateChange) context;
        listener.onFragmentAttached();


        // The weight preference is stored as a string and parsed, so a non-numeric value throws
        // NumberFormatException. For example, a weight of 80 gives 80 × 0.001289 = 0.10312
        // calories per jump.
        this.weight = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("weight_pref", "70"));

        this.caloriesPerJump = weight * 0.001289;
        Log.d(TAG, "onAttach: weight " + this.weight);


        // The host must implement FragmentStateChange and OnChallengeFragment, or these casts
        // throw ClassCastException.
        this.challListener = (OnChallengeFragment) context;

        // Kept for the analytics call inside setFinishDialog's dismiss listener.
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        View view = inflater.inflate(R.layout.fragment_counter, container, false);
        viewGroup = (ViewGroup) view;
        Log.d(TAG, "onCreateView: >>>>>>>>>>>" + this.isChallengde);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.counter));

        // isChallengde is read here, so the intro dialog only appears if setChallendge was called
        // before the view was created.
        if (isChallengde) {
            View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_chall, null);
            LinearLayout llChal = dialogView.findViewById(R.id.ll_chal);
            TextView tvInfo = dialogView.findViewById(R.id.tv_dialog_chall_text);
            // Shows the day and its target, e.g. day 5 with 500 from convetDayToJumps.
            tvInfo.setText(getString(R.string.day) + this.challDayNum + " - " + ChallengeFragment.convetDayToJumps(this.challDayNum) + getString(R.string.skips));
            AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
            builder1.setView(dialogView);
            Dialog dialog = builder1.show();
            // A transparent window background leaves only the layout's own shape visible.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            // Holds the intro for 1500 ms, fades ll_chal out over another 1500 ms, and dismisses
            // the dialog when the fade ends.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    llChal.animate().setDuration(1500).setInterpolator(new LinearInterpolator()).alpha(0f).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                }
            }, 1500);
        }


        // The banner loads only once the purchase state is known and remove-ads was not bought.
        if (MainActivity.isRemoveAdsPurchasedUpdated && !MainActivity.isRemoveAdsPurchased) {
            AdView adView = view.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }


        return view;
    }

    @OnClick(R.id.bt_start_counter_fragment)
    public void start() {
        // No engine means a new session, or one ended by stop(), so a fresh engine is built and
        // started.
        if (counterEngine == null) {
            counterEngine = new CounterEngine(getActivity(), this);
            counterEngine.start();
            isRunning = true;

            // With pause set, the chronometer base is moved back by the saved offset instead of
            // starting from zero.
            if (pause) {
                mChronometer.setBase(SystemClock.elapsedRealtime() + timeWhenStopped);
            } else {
                mChronometer.setBase(SystemClock.elapsedRealtime());

            }
            mChronometer.start();
            btStartCounter.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_pause_black_24dp));
        } else {
            // While counting, the press opens the finish/pause/cancel dialog instead of toggling
            // directly.
            if (isRunning) {
                setAskToFinishDialog();

            } else {
                // An engine that exists but is not running was paused, so the engine and
                // chronometer are restarted.
                counterEngine.start();
                isRunning = true;
                if (pause) {
                    btStartCounter.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_pause_black_24dp));
                } else
                    btStartCounter.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_play_arrow_black_24dp));
                // Example: started when elapsedRealtime was 10,000 ms and paused at 25,000,
                // timeWhenStopped is −15,000. Resuming at 40,000 sets the base to 25,000, so the
                // display continues from 15 s.
                if (pause) {
                    mChronometer.setBase(SystemClock.elapsedRealtime() + timeWhenStopped);
                } else {
                    mChronometer.setBase(SystemClock.elapsedRealtime());

                }
                mChronometer.start();
            }


        }


    }

    /**
     * Ends the session: the engine is nulled so the next start() builds a new one, and pause is
     * cleared so the chronometer restarts from zero.
     */
    private void stop() {
        isRunning = false;
        btStartCounter.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_play_arrow_black_24dp));
        mChronometer.stop();
        counterEngine.stop();
        counterEngine = null;
        pause = false;
    }

    /**
     * Shows duration, calories and jumps. It registers the challenge outcome for when the dialog
     * closes and saves the session to all stores right away.
     */
    private void setFinishDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_finish_stats, null);
        TextView tvTime = dialogView.findViewById(R.id.tv_finish_total_time);
        TextView tvCal = dialogView.findViewById(R.id.tv_finish_calories);
        TextView tvJumps = dialogView.findViewById(R.id.tv_finish_total_jumps);

        // Paused time is left out because the base was shifted on resume. Example: 15 s before a
        // pause plus 10 s after it shows 25 s.
        tvTime.setText(getString(R.string.duration) + Utils.getTime(SystemClock.elapsedRealtime() - mChronometer.getBase()));
        tvCal.setText(Utils.format(totalCalories) + getString(R.string.calories));
        tvJumps.setText(totalJumps + getString(R.string.jumps));


        alertDialog.setView(dialogView);

        AlertDialog dialog = alertDialog.show();
        // The count is copied when the dialog opens, and the dismiss listener judges that value.
        int challTotalJumps = totalJumps;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Non-challenge sessions ignore the dismissal. Reaching the day's target advances
                // the stored level, and falling short reports CHALL_FAILURE without changing it.
                if (isChallengde) {
                    if (challTotalJumps >= ChallengeFragment.convetDayToJumps(challDayNum)) {

                        // Days 5, 11, 17 and 23 advance by two (day 5 stores 7), skipping the next
                        // day; every other day advances by one.
                        if (challDayNum != 5 && challDayNum != 11 && challDayNum != 17 && challDayNum != 23) {

                            // Day 30 stores 31 and reports CHALL_COMPLETED instead of
                            // CHALL_SUCCESS.
                            if (challDayNum == 30) {
                                new UserStats(getContext());
                                UserStats.putCurrentChallLevel(challDayNum+1);
                                challListener.onChallengeCompleted(ChallengeFragment.CHALL_COMPLETED);
                            } else {
                                new UserStats(getContext());
                                UserStats.putCurrentChallLevel(challDayNum+1);
                                challListener.onChallengeCompleted(ChallengeFragment.CHALL_SUCCESS);
                            }
                        } else {
                            new UserStats(getContext());
                            UserStats.putCurrentChallLevel(challDayNum+2);
                            challListener.onChallengeCompleted(ChallengeFragment.CHALL_SUCCESS);

                            // Only this branch logs an analytics event naming the day. Any
                            // exception from it is caught and ignored after the result has already
                            // been reported.
                            try {
                                Bundle bundle = new Bundle();
                                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "challenge_sessions "
                                        + challDayNum);
                                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
                                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                            }catch (Exception e){

                            }

                        }
                    } else {
                        challListener.onChallengeCompleted(ChallengeFragment.CHALL_FAILURE);
                    }
                }

            }
        });


        // Saving happens when the dialog opens, not on dismiss, so the session is stored whatever
        // the user does with the dialog.
        UserStats stats = new UserStats(getActivity());
        stats.saveStats(totalJumps, totalCalories);

        // The server receives calories as the string produced by Utils.format.
        RestRequests.sendDataToServer(getActivity(), Utils.format(totalCalories));

        WorkoutSession workoutSession = new WorkoutSession();
        workoutSession.setJumps(totalJumps);
        workoutSession.setCalories(totalCalories);
        workoutSession.setDuration(SystemClock.elapsedRealtime() - mChronometer.getBase());
        workoutSession.setDate(System.currentTimeMillis());


        RealmDB.saveSession(workoutSession);


        Fit.getInstance().insertSession(getContext(), (SystemClock.elapsedRealtime() - mChronometer.getBase()), totalCalories);


        // The interstitial is shown only to users without the remove-ads purchase.
        if (!MainActivity.isRemoveAdsPurchased)
            MainActivity.showInterstitial();


    }


    /**
     * Offered while counting: Finish shows the stats dialog and then ends the session with stop(),
     * Cancel keeps counting, Pause freezes engine and chronometer.
     */
    public void setAskToFinishDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
        builder.setTitle(getString(R.string.finishworkout));
        builder.setCancelable(false);

        builder.setPositiveButton(getString(R.string.finis), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setFinishDialog();
                stop();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setNeutralButton(getString(R.string.pause), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pause = true;
                // Stores elapsed time as a negative offset (base minus now) for start() to apply
                // again on resume.
                timeWhenStopped = mChronometer.getBase() - SystemClock.elapsedRealtime();
                Log.i("stop", String.valueOf(timeWhenStopped));
                btStartCounter.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_play_arrow_black_24dp));
                isRunning = false;
                mChronometer.stop();
                // pause() rather than stop() keeps the engine and its count for the resume branch
                // of start().
                counterEngine.pause();

            }
        });

        builder.show();

    }

    /**
     * Negative elapsed time at the last pause, 0 until the first pause.
     */
    long timeWhenStopped = 0;

    @Override
    public void onJump(int jumpCount) {
        // The engine passes the running total, not an increment, so the fields are overwritten. At
        // 70 kg, 100 jumps give 100 × 0.09023 = 9.023 calories.
        this.totalJumps = jumpCount;
        this.totalCalories = totalJumps * caloriesPerJump;

        // Unbinding sets these views to null, so updates are skipped then.
        if (tvCountNumber != null)
            tvCountNumber.setText(jumpCount + "");
        if (tvCalories != null)
            tvCalories.setText(Utils.format(jumpCount * caloriesPerJump) + " Cal.");

        if (this.isChallengde) {
            // Reaching the target, e.g. 260 on day 1, rings the bell and finishes the session
            // without asking.
            if (this.totalJumps >= ChallengeFragment.convetDayToJumps(this.challDayNum)) {
                // play sound; the player releases itself when it finishes
                MediaPlayer player = MediaPlayer.create(getContext(), R.raw.bell_3_intervals);
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                player.start();
                setFinishDialog();
                stop();
            }
        }


    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pauses the engine so it no longer reports jumps once the view is gone; a paused session
        // keeps its count for the resume.
        if (counterEngine != null)
            counterEngine.pause();
        // The title set in onCreateView is then replaced with the app title.
        if (listener != null) listener.onFragmentDestroyed();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("JUMPIX");


    }

    @Override
    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The count starts invisible and fades in over one second.
        tvCountNumber.setAlpha(0);
            tvCountNumber.animate().alpha(1).setDuration(1000).start();

    }


    /**
     * Must run before onCreateView, which reads isChallengde; level is the challenge day whose
     * target convetDayToJumps gives.
     */
    public void setChallendge(boolean isChallendge, int level) {
        this.isChallengde = isChallendge;
        this.challDayNum = level;
    }


    /**
     * Implemented by the host. It receives CHALL_SUCCESS, CHALL_FAILURE or CHALL_COMPLETED when
     * the finish dialog closes in challenge mode.
     */
    public interface OnChallengeFragment {
        public void onChallengeCompleted(int result);
    }
}
