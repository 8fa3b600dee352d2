/*
 * Connects TimerFragment's fields and click handlers to views found under a given root. Each
 * required view is looked up by id and cast to its field's type. The start and settings views get
 * debouncing listeners that call start and setTimer. unbind clears the fields and listeners, and a
 * second call throws IllegalStateException.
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

public class TimerFragment_ViewBinding implements Unbinder {
  private TimerFragment target;

  /**
   * Kept, along with the settings view below, so unbind can remove the click listeners.
   */
  private View viewStartCounter;

  private View viewTimerSetting;

  public TimerFragment_ViewBinding(final TimerFragment target, View source) {
    this.target = target;

    View view;
    target.tvCountNumber = Utils.findRequiredViewAsType(source, R.id.tv_count_number_counter_fragment, "field 'tvCountNumber'", TextView.class);
    // One view is both the btStartCounter field and the click target for start.
    view = Utils.findRequiredView(source, R.id.bt_start_counter_fragment, "field 'btStartCounter' and method 'start'");
    target.btStartCounter = Utils.castView(view, R.id.bt_start_counter_fragment, "field 'btStartCounter'", ImageView.class);
    viewStartCounter = view;
    // ButterKnife's DebouncingOnClickListener drops further clicks until the current one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.start();
      }
    });
    target.tvCalories = Utils.findRequiredViewAsType(source, R.id.cal_fragment_counter, "field 'tvCalories'", TextView.class);
    target.tvDisplayTime = Utils.findRequiredViewAsType(source, R.id.tv_time_display_fragment_timer, "field 'tvDisplayTime'", TextView.class);
    target.progressBarCircle = Utils.findRequiredViewAsType(source, R.id.progressBar_goal, "field 'progressBarCircle'", ProgressBar.class);
    // This view has no field and is only looked up to attach the setTimer click.
    view = Utils.findRequiredView(source, R.id.im_timer_frag_setting, "method 'setTimer'");
    viewTimerSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setTimer();
      }
    });
  }

  @Override
  public void unbind() {
    TimerFragment target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCountNumber = null;
    target.btStartCounter = null;
    target.tvCalories = null;
    target.tvDisplayTime = null;
    target.progressBarCircle = null;

    // Removing the listeners means the views no longer reference the fragment through these
    // callbacks.
    viewStartCounter.setOnClickListener(null);
    viewStartCounter = null;
    viewTimerSetting.setOnClickListener(null);
    viewTimerSetting = null;
  }
}
