/*
 * Binds MainScreenFragment to its layout. The constructor finds each annotated view by id, casts
 * it to the field's type and stores it on the target, then attaches debounced click listeners that
 * call the counter, timer and intervals handlers. Views that carry click handlers are kept in
 * private fields so unbind can detach their listeners. unbind clears the target's view fields and
 * those listeners; a second call throws IllegalStateException.
 */
package pp.com.jumpix.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pp.com.jumpix.R;

public class MainScreenFragment_ViewBinding implements Unbinder {
  private MainScreenFragment target;

  /**
   * Held only so unbind can remove the listeners on these click views.
   */
  private View view7f0900cb;

  private View view7f0900d1;

  private View view7f0900d3;

  public MainScreenFragment_ViewBinding(final MainScreenFragment target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field when the id is absent from the layout or the view
    // has a different type.
    target.tvTotalCalories = Utils.findRequiredViewAsType(source, R.id.tv_total_cal_main_frag, "field 'tvTotalCalories'", TextView.class);
    target.tvTotalJumps = Utils.findRequiredViewAsType(source, R.id.tv_total_jums_main_fragment, "field 'tvTotalJumps'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_counter_main_fragment, "field 'btCounter' and method 'onCounterClick'");
    target.btCounter = Utils.castView(view, R.id.bt_counter_main_fragment, "field 'btCounter'", Button.class);
    view7f0900d3 = view;
    // The debouncing listener ignores clicks that arrive right after an earlier one, so a double
    // tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCounterClick();
      }
    });
    target.tvPercents = Utils.findRequiredViewAsType(source, R.id.tv_main_goal_precentage, "field 'tvPercents'", TextView.class);
    target.tvGoal = Utils.findRequiredViewAsType(source, R.id.tv_goal, "field 'tvGoal'", TextView.class);
    target.progressBarGoal = Utils.findRequiredViewAsType(source, R.id.progressBar_goal, "field 'progressBarGoal'", ProgressBar.class);
    target.tvAllUsersCalBurn = Utils.findRequiredViewAsType(source, R.id.tv_all_users_cal, "field 'tvAllUsersCalBurn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_timer_main_fragment, "method 'onTimerClick'");
    view7f0900d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_intervals_main_fragment, "method 'onIntervalsClick'");
    view7f0900cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIntervalsClick();
      }
    });
  }

  @Override
  public void unbind() {
    MainScreenFragment target = this.target;
    // A null target means unbind has already run, so repeating it is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTotalCalories = null;
    target.tvTotalJumps = null;
    target.btCounter = null;
    target.tvPercents = null;
    target.tvGoal = null;
    target.progressBarGoal = null;
    target.tvAllUsersCalBurn = null;

    view7f0900d3.setOnClickListener(null);
    view7f0900d3 = null;
    view7f0900d1.setOnClickListener(null);
    view7f0900d1 = null;
    view7f0900cb.setOnClickListener(null);
    view7f0900cb = null;
  }
}
