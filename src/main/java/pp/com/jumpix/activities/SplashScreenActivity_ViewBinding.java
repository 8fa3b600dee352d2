/*
 * Butter Knife binding that looks up the title text view in the activity's view tree and stores it
 * in the activity's field; unbind clears the field and allows only one call.
 */
package pp.com.jumpix.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pp.com.jumpix.R;

public class SplashScreenActivity_ViewBinding implements Unbinder {
  private SplashScreenActivity target;

  public SplashScreenActivity_ViewBinding(SplashScreenActivity target) {
    // Without an explicit source view, the window's decor view is searched, which holds the
    // content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public SplashScreenActivity_ViewBinding(SplashScreenActivity target, View source) {
    this.target = target;

    target.jumpix = Utils.findRequiredViewAsType(source, R.id.tv_jumpix, "field 'jumpix'", TextView.class);
  }

  @Override
  public void unbind() {
    SplashScreenActivity target = this.target;
    // A second unbind throws, because the target is set to null on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jumpix = null;
  }
}
