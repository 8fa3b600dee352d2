/*
 * Binds stored workout sessions to rows of a RecyclerView. Each row shows jumps, formatted
 * calories and gross duration. Rest and net intervals appear only when non-zero. The session
 * timestamp is split into day, a three-letter month and a two-digit year. Every value is read from
 * the held results by adapter position at bind time.
 */
package pp.com.jumpix.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.realm.RealmResults;

import java.util.Calendar;

import pp.com.jumpix.R;
import pp.com.jumpix.model.Utils;
import pp.com.jumpix.model.WorkoutSession;

public class SessionAdapter extends RecyclerView.Adapter<SessionAdapter.ViewHolder> {
    private static final String TAG = "SessionAdapter";

    /**
     * Realm query results backing the list; the item count and every bound row are read straight
     * from them.
     */
    RealmResults<WorkoutSession> list;

    public SessionAdapter(RealmResults<WorkoutSession> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        int layoutId = R.layout.session_row;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(layoutId, viewGroup, false);

        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Each label is built by appending or prepending a localized resource string to the value,
        // with the duration shown under its label on a second line.
        viewHolder.tvJumps.setText(list.get(i).getJumps() + viewHolder.itemView.getContext().getString(R.string.jumps));
        viewHolder.tvCalories.setText(Utils.format(list.get(i).getCalories()) + viewHolder.itemView.getContext().getString(R.string.calories));
        viewHolder.tvDuration.setText(viewHolder.itemView.getContext().getString(R.string.gross) + "\n" + Utils.getTime(list.get(i).getDuration()));
        long intervalRest = list.get(i).getIntervalRest();
        // A zero interval clears the text, so a recycled row never keeps the previous session's
        // rest or net time.
        if(intervalRest != 0){
            viewHolder.tvIntervalRest.setText(viewHolder.itemView.getContext().getString(R.string.rest) + "\n" + Utils.getTime(intervalRest));
        }else{
            viewHolder.tvIntervalRest.setText("");
        }
        long intervalNet = list.get(i).getIntervalNet();
        if(intervalNet != 0){
            viewHolder.tvIntervalNet.setText(viewHolder.itemView.getContext().getString(R.string.net) + "\n" + Utils.getTime(intervalNet));
        }else{
            viewHolder.tvIntervalNet.setText("");
        }

        // The stored date is treated as epoch milliseconds and broken into fields in the device's
        // default time zone.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(list.get(i).getDate());
        int day = c.get(Calendar.DAY_OF_MONTH);
        String month =  getMonthStr(c.get(Calendar.MONTH));
        int year = c.get(Calendar.YEAR);
        viewHolder.tvDay.setText(""+ day);
        viewHolder.tvMonth.setText(""+ month);
        // A four-digit year keeps only its last two digits after substring(2).
        viewHolder.tvYear.setText(""+ String.valueOf(year).substring(2));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Calendar months are zero-based, so 0 maps to the first label and 11 to the last; any other
     * value gives an empty string.
     */
    private String getMonthStr(int i){
        switch (i){
            case 0:
                return "JAN";
            case 1:
                return "FEB";
            case 2:
                return "MAR";
            case 3:
                return "APR";
            case 4:
                return "MAY";
            case 5:
                return "JUN";
            case 6:
                return "JUL";
            case 7:
                return "AUG";
            case 8:
                return "SEP";
            case 9:
                return "OKT";
            case 10:
                return "NOV";
            case 11:
                return "DEC";
            default:
                return "";
        }
    }


    /**
     * Caches the row's text views once per inflated row, so binding does not repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvJumps;
        TextView tvCalories;
        TextView tvDuration;
        TextView tvDay;
        TextView tvMonth;
        TextView tvYear;
        TextView tvIntervalRest;
        TextView tvIntervalNet;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvJumps = itemView.findViewById(R.id.tv_session_jumps);
            tvCalories = itemView.findViewById(R.id.tv_session_cal);
            tvDuration = itemView.findViewById(R.id.tv_session_duration);
            tvDay = itemView.findViewById(R.id.tv_date_day);
            tvMonth = itemView.findViewById(R.id.tv_date_month);
            tvYear = itemView.findViewById(R.id.tv_date_year);
            tvIntervalRest = itemView.findViewById(R.id.tv_session_rest);
            tvIntervalNet = itemView.findViewById(R.id.tv_session_net);
        }
    }
}
