/*
 * Fills a 30-cell grid of challenge days from the saved challenge level, read once when the
 * adapter is built. Each cell gets a fresh view showing its 1-based day number and either a jump
 * target or a green rest label. Positions 5, 11, 17 and 23 are rest days. Only the cell matching
 * the saved level can be clicked; the host context receives the chosen day.
 */
package pp.com.jumpix.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import pp.com.jumpix.R;
import pp.com.jumpix.fragments.ChallengeFragment;
import pp.com.jumpix.model.UserStats;

public class ChallengeGridViewAdapter extends BaseAdapter {


    private Context mContext;
    private OnDayChallendgeClickListener mListener;
    private int currentDay = 0;

    public ChallengeGridViewAdapter(Context context) {
        this.mContext = context;
        // The context must implement OnDayChallendgeClickListener, or this cast throws
        // ClassCastException when the adapter is constructed.
        mListener = (OnDayChallendgeClickListener) context;
        // A UserStats is built from the context before the static level is read, and the level is
        // then kept for the adapter's lifetime.
        new UserStats(context);
        currentDay = UserStats.loadCurrentChallLevel();

    }

    @Override
    public int getCount() {
        // The grid always has exactly 30 day cells, and each item and id is just its position.
        return 30;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi = inflater.inflate(R.layout.item_day_challendge, null, false);
        TextView dayTV = vi.findViewById(R.id.tv_chall_day);
        TextView numskipsTV = vi.findViewById(R.id.tv_chall_num_skips);
        FrameLayout rootLayout = vi.findViewById(R.id.item_chall_root);
        ImageView ivLock = vi.findViewById(R.id.im_chall_lock);
        ImageView ivDone = vi.findViewById(R.id.im_chall_done);

        // These positions are days 6, 12, 18 and 24. They show a rest label with no lock or done
        // icon, however far the user has progressed.
        if (position == 5 || position == 11 || position == 17 || position == 23) {
            numskipsTV.setText(vi.getContext().getString(R.string.rest));
            numskipsTV.setTextColor(Color.GREEN);
            ivLock.setVisibility(View.INVISIBLE);
            ivDone.setVisibility(View.INVISIBLE);
        } else {
            numskipsTV.setText(ChallengeFragment.convetDayToJumps(position + 1) + "");
        }
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isRestDay(position)) return;
                mListener.onDayChallendeClicked(position + 1);
            }
        });

        // Example with a saved level of 8: position 7 (day 8) is unlocked and enabled. Positions 0
        // to 6 are unlocked but stay disabled. All of those except rest position 5 also show the
        // done icon. Cells after day 8 keep the lock as inflated.
        rootLayout.setEnabled(false);
        if (currentDay == (position + 1)) {
            ivLock.setVisibility(View.INVISIBLE);
            rootLayout.setEnabled(true);
        }
        if (currentDay > (position + 1)) {
            ivLock.setVisibility(View.INVISIBLE);
        }
        if (currentDay > (position + 1) && !isRestDay(position)) {
            ivDone.setVisibility(View.VISIBLE);
        }


        dayTV.setText((position + 1) + "");
        return vi;
    }

    private boolean isRestDay(int position) {
        return position == 5 || position == 11 || position == 17 || position == 23;
    }

    public interface OnDayChallendgeClickListener {
        void onDayChallendeClicked(int day);
    }
}
