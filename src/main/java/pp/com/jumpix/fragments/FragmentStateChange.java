/*
 * Callbacks a fragment fires on its host when it attaches and when its view is destroyed.
 */
package pp.com.jumpix.fragments;

public interface FragmentStateChange {


    public void onFragmentAttached();
    public void onFragmentDestroyed();
}
