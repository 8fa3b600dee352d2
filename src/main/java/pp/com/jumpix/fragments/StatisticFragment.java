/*
 * Lists the saved workout sessions and shows the sum of their jumps, calories and duration above
 * the list. onCreateView loads the sessions into a SessionAdapter, has calculateTotalResults sum
 * them, and then has initTotalStatsViews write the sums. A right swipe opens a confirmation
 * dialog. Its yes button deletes the session, recomputes the totals and refreshes the list, and
 * its no button only refreshes the list. The host activity must implement FragmentStateChange,
 * because onAttach casts the context to it and reports the attach, and onDestroy reports the
 * destroy.
 */
package pp.com.jumpix.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import pp.com.jumpix.R;
import pp.com.jumpix.activities.MainActivity;
import pp.com.jumpix.adapters.SessionAdapter;
import pp.com.jumpix.model.RealmDB;
import pp.com.jumpix.model.Utils;
import pp.com.jumpix.model.WorkoutSession;

public class StatisticFragment extends BaseFragment {

    /**
     * Set in onAttach by casting the context, so a host that does not implement
     * FragmentStateChange fails there with a ClassCastException.
     */
    private FragmentStateChange listener;
    /**
     * Together with the two fields below, this is rebuilt from zero on each call to
     * calculateTotalResults, so repeated calls never double-count.
     */
    private double totalCalories;
    private long totalDuration;
    private int totalJumps;
    private TextView tvJumpsTotal, tvCalTotal, tvDuraionTotal;

    private SessionAdapter adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_statistic, container, false);
        tvJumpsTotal = rootView.findViewById(R.id.tv_session_jumps);
        tvCalTotal = rootView.findViewById(R.id.tv_session_cal);
        tvDuraionTotal = rootView.findViewById(R.id.tv_session_duration);
        RecyclerView recyclerView = rootView.findViewById(R.id.rv_stats);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter gets its own list from loadAllSessions, separate from the one
        // calculateTotalResults iterates.
        adapter = new SessionAdapter(RealmDB.loadAllSessions());
        // The totals must be summed before initTotalStatsViews runs, or the three views would show
        // the zeroed defaults.
        calculateTotalResults();
        initTotalStatsViews();
        recyclerView.setAdapter(adapter);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.sessionhistory));

        ItemTouchHelper.SimpleCallback simpleCallback = getSimpleCallback();
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // An ad is requested only once the purchase state has been updated and shows no remove-ads
        // purchase, so no ad is loaded before that state is known.
        if (MainActivity.isRemoveAdsPurchasedUpdated && !MainActivity.isRemoveAdsPurchased) {

            AdView mAdView = rootView.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        return rootView;
    }

    private void initTotalStatsViews() {
        // Each total view shows the number on its first line and the label on the second.
        tvJumpsTotal.setText(totalJumps + "\n" + getString(R.string.jumps));
        tvCalTotal.setText(Utils.format(totalCalories) + "\n" + getString(R.string.calories));
        tvDuraionTotal.setText(Utils.getTime2(totalDuration) + "\n" + getString(R.string.time));
    }

    private ItemTouchHelper.SimpleCallback getSimpleCallback() {
        // The drag flags are 0 and only RIGHT is a swipe flag, so rows can be swiped right but
        // never dragged.
        return new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Returning false rejects every move, which matches the disabled drag directions.
                return false;
            }

            @Override
            public void onSwiped(final RecyclerView.ViewHolder viewHolder, int i) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(getString(R.string.deletesession));
                // Only its buttons close it, so the swiped row is always put back or deleted.
                builder.setCancelable(false);
                builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d("info", "onClick: deleted session " + viewHolder.getAdapterPosition());
                        // The swiped row's adapter position is passed as the index of the session
                        // to delete. The totals are then re-summed, and the full refresh removes
                        // the row.
                        RealmDB.deleteSession(viewHolder.getAdapterPosition());
                        calculateTotalResults();
                        initTotalStatsViews();
                        adapter.notifyDataSetChanged();
                    }
                });

                builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The swiped row is left off screen after the swipe, and the full refresh
                        // rebinds it so it comes back.
                        adapter.notifyDataSetChanged();
                    }
                });

                builder.show();
            }
        };
    }

    /**
     * This zeroes the totals and adds up every session from a fresh load. For example, sessions of
     * 100 and 250 jumps give totalJumps 350. With no sessions, all three totals stay 0.
     */
    private void calculateTotalResults() {
        totalJumps = 0;
        totalCalories = 0;
        totalDuration = 0;
        for (WorkoutSession workoutSession : RealmDB.loadAllSessions()) {
            totalJumps += workoutSession.getJumps();
            totalCalories += workoutSession.getCalories();
            totalDuration += workoutSession.getDuration();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        listener = (FragmentStateChange) context;
        listener.onFragmentAttached();

        // This logs a SELECT_CONTENT analytics event tagged with this screen's content type each
        // time the fragment attaches.
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Fragment_sessions");
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This resets the action bar title that onCreateView replaced with the session history
        // title.
        if (listener != null)
            listener.onFragmentDestroyed();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("JUMPIX");

    }
}
