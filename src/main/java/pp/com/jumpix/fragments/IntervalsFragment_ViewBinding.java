/*
 * Connects an IntervalsFragment to its inflated layout. The constructor finds each bound view by
 * id and stores it in the fragment's fields. It also attaches click listeners to the start and
 * settings views that call start() and setTimer(). unbind() reverses this: it nulls the fragment's
 * view fields and detaches both listeners, so fragment code that runs later sees null views.
 */
package pp.com.jumpix.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pp.com.jumpix.R;

public class IntervalsFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which marks the bindings as released.
   */
  private IntervalsFragment target;

  /**
   * Kept only so unbind can detach the click listener from the start view.
   */
  private View btStartCounterView;

  private View settingsButtonView;

  public IntervalsFragment_ViewBinding(final IntervalsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, naming
    // the field in its message.
    target.tvDisplayTime = Utils.findRequiredViewAsType(source, R.id.tv_time_display_fragment_intervals, "field 'tvDisplayTime'", TextView.class);
    target.progressBarCircle = Utils.findRequiredViewAsType(source, R.id.progressBar_goal, "field 'progressBarCircle'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.bt_start_intervals_fragment, "field 'btStartCounter' and method 'start'");
    target.btStartCounter = Utils.castView(view, R.id.bt_start_intervals_fragment, "field 'btStartCounter'", ImageView.class);
    btStartCounterView = view;
    // Butter Knife's debouncing listener drops rapid repeated clicks before calling the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.start();
      }
    });
    target.tvCountNumber = Utils.findRequiredViewAsType(source, R.id.tv_count_number_intervals_fragment, "field 'tvCountNumber'", TextView.class);
    target.tvCalories = Utils.findRequiredViewAsType(source, R.id.cal_fragment_intervals, "field 'tvCalories'", TextView.class);
    // The settings view is bound for its click only and has no field in the fragment.
    view = Utils.findRequiredView(source, R.id.im_bt_settings, "method 'setTimer'");
    settingsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTimer();
      }
    });
  }

  @Override
  public void unbind() {
    IntervalsFragment target = this.target;
    // A second unbind throws instead of clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDisplayTime = null;
    target.progressBarCircle = null;
    target.btStartCounter = null;
    target.tvCountNumber = null;
    target.tvCalories = null;

    // Detaching the listeners stops these views from calling back into the fragment.
    btStartCounterView.setOnClickListener(null);
    btStartCounterView = null;
    settingsButtonView.setOnClickListener(null);
    settingsButtonView = null;
  }
}
