package pp.com.jumpix.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Every screen extends this. Binds the screen's views in onViewCreated and clears them in
 * onDestroyView, so the bound fields are null once the view is gone.
 */
public class BaseFragment extends Fragment {
    private Unbinder unbinder;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * True while a workout is running; back does not leave such a screen.
     */
    public boolean isRunning() {
        return false;
    }
}
