/*
 * Fills CounterFragment's four view fields from the inflated layout and sends clicks on the start
 * button to target.start() through a debouncing listener. unbind() reverses this: it nulls the
 * fields and removes the click listener. A second call throws IllegalStateException because target
 * is already null.
 */
package pp.com.jumpix.fragments;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pp.com.jumpix.R;

public class CounterFragment_ViewBinding implements Unbinder {
  private CounterFragment target;

  /**
   * Keeps the start button so unbind can remove its click listener.
   */
  private View view7f09005b;

  public CounterFragment_ViewBinding(final CounterFragment target, View source) {
    this.target = target;

    View view;
    target.tvCountNumber = Utils.findRequiredViewAsType(source, R.id.tv_count_number_counter_fragment, "field 'tvCountNumber'", TextView.class);
    // Required lookups throw an exception naming the field when the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.bt_start_counter_fragment, "field 'btStartCounter' and method 'start'");
    target.btStartCounter = Utils.castView(view, R.id.bt_start_counter_fragment, "field 'btStartCounter'", ImageView.class);
    view7f09005b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.start();
      }
    });
    target.mChronometer = Utils.findRequiredViewAsType(source, R.id.chronometer_fragment_counter, "field 'mChronometer'", Chronometer.class);
    target.tvCalories = Utils.findRequiredViewAsType(source, R.id.cal_fragment_counter, "field 'tvCalories'", TextView.class);
  }

  @Override
  public void unbind() {
    CounterFragment target = this.target;
    // Nulling target first lets a repeated unbind be detected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCountNumber = null;
    target.btStartCounter = null;
    target.mChronometer = null;
    target.tvCalories = null;

    view7f09005b.setOnClickListener(null);
    view7f09005b = null;
  }
}
