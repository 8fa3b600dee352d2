/*
 * Checks the remove-ads purchase and the rewarded-video gate of the challenge screen through the
 * running main activity. counterWorkout runs one short counter session and reports whether a
 * banner and an interstitial appeared. removeAdsPurchase uses it to compare an unpaid start with a
 * start where a purchase was registered with the billing client before launch. challengeGate
 * covers both answers of the gate dialog.
 */
package pp.com.jumpix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import pp.com.jumpix.activities.MainActivity;
import pp.com.jumpix.fragments.ChallengeFragment;
import pp.com.jumpix.fragments.MainScreenFragment;

@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {
    /**
     * Opens the counter, starts and stops it, confirms finishing and returns to the main screen.
     * The banner flag tells whether the ad view must have a nonzero height.
     */
    private static void counterWorkout(MainActivity main, boolean banner) {
        View root = main.findViewById(R.id.container);
        Host.click(root, R.id.bt_counter_main_fragment);
        assertEquals(banner, main.findViewById(R.id.adView).getHeight() > 0);
        Host.click(root, R.id.bt_start_counter_fragment);
        Host.click(root, R.id.bt_start_counter_fragment);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(0);
        // Log entries build up over the whole test. In the second, purchased run a size of 1
        // therefore means no further interstitial was logged.
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        main.onBackPressed();
        Host.idle(0);
    }

    /** Unpaid: the purchase flow buys nothing, banners and interstitials stay; a purchase set before the start removes them and the challenge gate. */
    @Test
    public void removeAdsPurchase() {
        Host.returningUser();
        MainActivity main = Host.start();
        assertTrue(MainActivity.isRemoveAdsPurchasedUpdated);
        Host.nav(main, R.id.nav_remove_ads);
        assertFalse(MainActivity.isRemoveAdsPurchased);
        counterWorkout(main, true);

        Host.device();
        // The purchase must exist before Host.launch because the purchase flag is checked right
        // after the new activity starts.
        BillingClient.addPurchaseForTest(new Purchase("pp.com.jumpix.removeads", "token"));
        main = Host.launch();
        assertTrue(MainActivity.isRemoveAdsPurchased);
        counterWorkout(main, false);
        Host.nav(main, R.id.nav_challenge);
        // With the purchase in place, opening the challenge shows no framework alert dialog, so
        // the gate is skipped.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    /** The challenge gate: cancel leaves the screen; watching the video stores the reward and unlocks the grid. */
    @Test
    public void challengeGate() {
        Host.returningUser();
        MainActivity main = Host.start();
        Host.nav(main, R.id.nav_challenge);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle(0);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainScreenFragment);

        Host.nav(main, R.id.nav_challenge);
        AlertDialog gate = (AlertDialog) ShadowDialog.getLatestDialog();
        gate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 1100 ms of idle lets the reward flow complete before the stored flag and the fragment
        // are checked.
        Host.idle(1100);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("IS_REWARD", false));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ChallengeFragment);
        // One back stack entry means the challenge was pushed over the main screen once, not
        // twice.
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(gate.isShowing() || ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.challenge_gridview).getVisibility());
    }
}
