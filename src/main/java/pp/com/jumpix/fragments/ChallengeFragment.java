/*
 * Shows the challenge-day grid and, unless the user bought remove-ads or already earned a reward,
 * hides it behind a dialog that asks for a rewarded video. Tapping watch loads the ad under a
 * spinner. The ad callbacks dismiss the spinner and show the video, and onRewarded saves the
 * IS_REWARD flag and tells the host. Closing the ad or declining the dialog leaves the screen
 * through the activity's back handling. A reset button puts the stored challenge level back to day
 * 1. convetDayToJumps gives each day's jump target, and CounterFragment uses it for its goal and
 * result.
 */
package pp.com.jumpix.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import pp.com.jumpix.R;
import pp.com.jumpix.activities.MainActivity;
import pp.com.jumpix.adapters.ChallengeGridViewAdapter;
import pp.com.jumpix.model.UserStats;

public class ChallengeFragment extends BaseFragment implements RewardedVideoAdListener {
    private static final String TAG = "ChallengeFragment";
    /**
     * Spinner created only when the user taps watch, so every callback that cancels it checks for
     * null first.
     */
    private ProgressDialog progressBar;
    /**
     * Created only when the unlock dialog is shown and null otherwise, which is why onPause,
     * onResume and onDestroyView test it before use.
     */
    private RewardedVideoAd mAd;
    /**
     * These three codes are the results CounterFragment passes to
     * OnChallengeFragment.onChallengeCompleted when its finish dialog closes.
     */
    public static int CHALL_SUCCESS = 1;// if challendge was succesful and the level of challendge was upgraded
    public static int CHALL_FAILURE = 2;// if challendge failed
    public static int CHALL_COMPLETED = 3;// if all challendge days have been completed

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_challenge, container, false);
        GridView gridView = v.findViewById(R.id.challenge_gridview);
        ChallengeGridViewAdapter adapter = new ChallengeGridViewAdapter(getContext());
        gridView.setAdapter(adapter);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.challange));
        // onRewarded sets this flag to true, so after one paid-out video the gate below is skipped
        // on later visits, as it is for remove-ads buyers.
        boolean isReward = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("IS_REWARD", false);
        if (!MainActivity.isRemoveAdsPurchased && !isReward) {
            mAd = MobileAds.getRewardedVideoAdInstance(getContext());
            mAd.setRewardedVideoAdListener(this);
            // The gate has two exits: watch starts loading the ad, cancel leaves the screen.
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(getString(R.string.unlockchallange));
            builder.setMessage(getString(R.string.unlockmessage));
            builder.setPositiveButton(getString(R.string.watchnow), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // User clicked OK button
                    loadRewardedVideoAd();

                    // Non-cancelable, so input is blocked until onRewardedVideoAdLoaded,
                    // onRewardedVideoAdFailedToLoad, onRewardedVideoAdLeftApplication or
                    // onRewarded cancels it.
                    progressBar = new ProgressDialog(getContext());
                    progressBar.setCancelable(false);
                    progressBar.show();
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // User cancelled the dialog
                    if (getActivity() != null) {
                        // getActivity is checked because the fragment may already be detached when
                        // the button fires.
                        getActivity().onBackPressed();
                    }
                }
            });
            builder.show();
        }

        // The banner loads only once the purchase state is known and no remove-ads purchase
        // exists.
        if (MainActivity.isRemoveAdsPurchasedUpdated && !MainActivity.isRemoveAdsPurchased) {
            AdView adView = v.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        Button btReset = v.findViewById(R.id.reset);
        btReset.setVisibility(View.INVISIBLE);
        // Level 1 is the starting day, so the button stays hidden until the stored level is above
        // 1.
        if (UserStats.loadCurrentChallLevel() > 1) btReset.setVisibility(View.VISIBLE);
        btReset.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(), R.style.MyDialogTheme);
                        dialogBuilder.setTitle(getString(R.string.challangereset));
                        dialogBuilder.setCancelable(false);

                        dialogBuilder.setPositiveButton(getString(R.string.reset), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Stores day 1 again, confirms with a toast, then closes the
                                // screen.
                                UserStats.putCurrentChallLevel(1);
                                Toast.makeText(getContext(), getString(R.string.restconfirm), Toast.LENGTH_LONG).show();
                                if (getActivity() != null) {
                                    getActivity().onBackPressed();
                                }
                            }
                        });
                        dialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });

                        dialogBuilder.show();


                    }
                }
        );
        return v;

    }

    private OnChallengeFragmentInteration onChallengeFragmentInteration;
    private FragmentStateChange mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts throw ClassCastException unless the host activity implements
        // FragmentStateChange and OnChallengeFragmentInteration.
        mListener = (FragmentStateChange) context;
        onChallengeFragmentInteration = (OnChallengeFragmentInteration) context;
        if (mListener != null)
            mListener.onFragmentAttached();
    }

    @Override
    public void onDestroyView() {
        // The ad is destroyed before the view goes. The title set in onCreateView is then replaced
        // with the app title.
        if (mAd != null) {
            mAd.destroy(getContext());
        }
        super.onDestroyView();
        if (mListener != null)
            mListener.onFragmentDestroyed();
        onChallengeFragmentInteration = null;
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("JUMPIX");
    }

    @Override
    public void onRewardedVideoAdLoaded() {

        // Hides the spinner first; isLoaded guards against showing an ad that is not ready.
        if (progressBar != null) {
            progressBar.cancel();
        }
        if (mAd.isLoaded()) {
            mAd.show();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        Log.d(TAG, "onRewardedVideoAdClosed: ");

        // Waits 1000 ms and then leaves the screen, whether or not the video paid out. The null
        // check covers a fragment detached in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }

            }
        }, 1000);

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        if (progressBar != null) {
            progressBar.cancel();
        }
        // Persisting the flag makes onCreateView skip the gate next time; the host is told
        // afterwards.
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("IS_REWARD", true).apply();
        onChallengeFragmentInteration.onRewardedVideo();
        Log.d(TAG, "onRewarded: ");

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        if (progressBar != null) {
            progressBar.cancel();
        }
        Log.d(TAG, "onRewardedVideoAdLeftApplication: ");

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        if (progressBar != null) {
            progressBar.cancel();
        }
        // On a failed load only the spinner is removed and the event logged; the gate dialog has
        // already closed.
        Log.d(TAG, "onRewardedVideoAdFailedToLoad: ");

    }

    @Override
    public void onRewardedVideoCompleted() {

    }


    /**
     * Loading is asynchronous: the outcome arrives through onRewardedVideoAdLoaded or
     * onRewardedVideoAdFailedToLoad.
     */
    private void loadRewardedVideoAd() {
        mAd.loadAd("ca-app-pub-0000000000000000/0000000000",
                new AdRequest.Builder().build());

    }

    @Override
    public void onPause() {
        // Forwards the lifecycle to the ad only when one was created.
        if (mAd != null) mAd.pause(getContext());
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mAd != null) mAd.resume(getContext());
        super.onResume();
    }


    /**
     * Implemented by the host activity and called from onRewarded after the unlock flag is saved.
     */
    public interface OnChallengeFragmentInteration {
        void onRewardedVideo();
    }

    /**
     * Jump target for a challenge day is 200 plus 60 per day: day 1 needs 260, day 5 needs 500 and
     * day 30 needs 2000.
     */
    public static int convetDayToJumps(int level) {
        return 200 + 60 * level;
    }


}
