/*
 * Hosts the app's screens in R.id.container and picks which one shows. Main-screen buttons, drawer
 * items and challenge callbacks all go through showScreen, which replaces the container and pushes
 * onto the support back stack unless the current BaseFragment reports a running workout. Settings
 * sit in the framework fragment manager with their own back stack, so back and every drawer pick
 * first call leaveSettings. Fragment attach and destroy reports switch the toolbar button, and
 * billing callbacks feed a purchase query whose result sets the static ad flags.
 */
package pp.com.jumpix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import pp.com.jumpix.R;
import pp.com.jumpix.adapters.ChallengeGridViewAdapter;
import pp.com.jumpix.billing.BillingManager;
import pp.com.jumpix.billing.BillingUpdatesListener;
import pp.com.jumpix.fit.Fit;
import pp.com.jumpix.fragments.BaseFragment;
import pp.com.jumpix.fragments.ChallengeFragment;
import pp.com.jumpix.fragments.CounterFragment;
import pp.com.jumpix.fragments.FragmentStateChange;
import pp.com.jumpix.fragments.IntervalsFragment;
import pp.com.jumpix.fragments.MainScreenFragment;
import pp.com.jumpix.fragments.StatisticFragment;
import pp.com.jumpix.fragments.TimerFragment;
import pp.com.jumpix.model.DatabaseMigration;
import pp.com.jumpix.preference.PreferenceFragment;

/**
 * The app's hub: hosts every screen in R.id.container, the drawer, billing and the interstitial.
 */
public class MainActivity extends AppCompatActivity implements MainScreenFragment.MainScreenFragmentInteraction,
        FragmentStateChange, CounterFragment.OnChallengeFragment, ChallengeFragment.OnChallengeFragmentInteration,
        ChallengeGridViewAdapter.OnDayChallendgeClickListener, NavigationView.OnNavigationItemSelectedListener,
        BillingUpdatesListener {
    /**
     * Product id matched against each purchase in onQueryPurchasesFinished; a purchase with any
     * other sku leaves ads on.
     */
    private static final String REMOVE_ADS_SKU = "pp.com.jumpix.removeads";

    public static boolean isRemoveAdsPurchased = false;
    /**
     * True once the purchases have been queried; banners wait for it.
     */
    public static boolean isRemoveAdsPurchasedUpdated = false;
    /**
     * Static so fragments and the tests reach the drawer, toggle and menu through the class;
     * onNavigationItemSelected and updateNavigationButton use mDrawer and mToggle and need them
     * set before they run.
     */
    public static DrawerLayout mDrawer;
    public static ActionBarDrawerToggle mToggle;
    public static Toolbar toolbar;
    public static NavigationView navigationView;
    /**
     * Static so the static showInterstitial can reach it; it is null until the first onCreate, and
     * each onCreate replaces it with a freshly loading ad.
     */
    private static InterstitialAd mInterstitialAd;

    private BillingManager billingManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Realm is initialised and given its default configuration before any screen opens the
        // store. Schema version 2 with DatabaseMigration lets a version-1 store open; HistoryTest
        // checks that the newer interval fields read as zero.
        Realm.init(this);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .schemaVersion(2)
                .migration(new DatabaseMigration())
                .build());

        // MainScreenFragment builds the drawer toggle on this toolbar.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        billingManager = new BillingManager(this, this);

        // With a saved state, the fragment manager has already restored the container and its back
        // stack, so the main screen is only put in on a fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, MainScreenFragment.getInstance()).commit();
        }
    }

    /**
     * Shows the ad only if one exists and has finished loading; otherwise the call does nothing,
     * so callers need no checks.
     */
    public static void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    private void showScreen(Fragment fragment) {
        // A running workout is left neither by back nor by a drawer pick.
        if (workoutRunning()) {
            return;
        }
        // Each screen is pushed so back returns to the one below; the entry count is also what
        // updateNavigationButton reads to pick the toolbar icon.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment).addToBackStack(null).commit();
    }

    @Override
    public void onButtonClick(int action) {
        if (action == MainScreenFragment.BT_COUNTER) {
            showScreen(CounterFragment.getInstance());
        } else if (action == MainScreenFragment.BT_TIMER) {
            showScreen(TimerFragment.getInstance());
        } else if (action == MainScreenFragment.BT_INTERVALS) {
            showScreen(IntervalsFragment.getInstance());
        }
    }

    /**
     * Settings are popped first so a pick made from Settings does not leave the preference
     * fragment over the new screen. Every item closes the drawer and is reported as handled, even
     * when showScreen refused because a workout is running.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        leaveSettings();
        if (id == R.id.nav_history) {
            showScreen(new StatisticFragment());
        } else if (id == R.id.nav_challenge) {
            showScreen(new ChallengeFragment());
        } else if (id == R.id.nav_settings) {
            // The settings screen is a framework fragment, so it has its own manager and back stack.
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, new PreferenceFragment()).addToBackStack(null).commit();
        } else if (id == R.id.nav_faq) {
            startActivity(new Intent(this, FAQActivity.class));
        } else if (id == R.id.nav_remove_ads) {
            // The purchase result comes back through onPurchasesUpdated, which runs a new purchase
            // query.
            billingManager.initiatePurchaseFlow();
        }
        mDrawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Pops the settings if they are shown and rebuilds the main screen under them, so it shows
     * what was just set. Returns whether there were settings to leave.
     */
    private boolean leaveSettings() {
        // In this class only Settings are added to the framework manager, so a failed pop means
        // they were not shown.
        if (!getFragmentManager().popBackStackImmediate()) {
            return false;
        }
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.container);
        if (current instanceof MainScreenFragment) {
            // Detaching then attaching the same fragment recreates its view without removing the
            // fragment or changing the back stack.
            getSupportFragmentManager().beginTransaction().detach(current).attach(current).commit();
        }
        return true;
    }

    /**
     * Settings are left first because they sit over whatever is in the support container. A
     * running workout then swallows back, and only otherwise does the default pop the support back
     * stack or finish the activity.
     */
    @Override
    public void onBackPressed() {
        if (leaveSettings()) {
            return;
        }
        if (workoutRunning()) {
            return;
        }
        super.onBackPressed();
    }

    private boolean workoutRunning() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.container);
        return current instanceof BaseFragment && ((BaseFragment) current).isRunning();
    }

    @Override
    public void onFragmentAttached() {
        updateNavigationButton();
    }

    @Override
    public void onFragmentDestroyed() {
        updateNavigationButton();
    }

    /**
     * Any screen above the main one shows a back button; the main screen shows the settings
     * button that opens the drawer.
     */
    private void updateNavigationButton() {
        // Example: with only the main screen the count is 0, giving the settings icon that opens
        // the drawer. Opening the counter pushes one entry, count 1, giving a back arrow that
        // calls onBackPressed and so also obeys the Settings and workout rules.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            mToggle.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material);
            mToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        } else {
            mToggle.setHomeAsUpIndicator(R.drawable.ic_settings_black_24dp);
            mToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDrawer.openDrawer(GravityCompat.START);
                }
            });
        }
    }

    @Override
    public void onDayChallendeClicked(int day) {
        CounterFragment counterFragment = CounterFragment.getInstance();
        counterFragment.setChallendge(true, day);
        showScreen(counterFragment);
    }

    /**
     * Any result other than CHALL_SUCCESS or CHALL_COMPLETED shows the failure message.
     */
    @Override
    public void onChallengeCompleted(int result) {
        int message = R.string.challenge_failure;
        if (result == ChallengeFragment.CHALL_SUCCESS) {
            message = R.string.challenge_success;
        } else if (result == ChallengeFragment.CHALL_COMPLETED) {
            message = R.string.challenge_completed;
        }
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        // Back to the challenge grid, which is built again with the new level.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onRewardedVideo() {
        // The unlocked grid goes on top; the gated screen's own back after the video returns to it.
        showScreen(new ChallengeFragment());
    }

    @Override
    public void onBillingClientSetupFinished() {
        billingManager.queryPurchases();
    }

    @Override
    public void onConsumeFinished(String token, int result) {
    }

    @Override
    public void onPurchasesUpdated() {
        billingManager.queryPurchases();
    }

    /**
     * A matching sku anywhere in the list turns ads off, and a null list counts as no purchases.
     * The updated flag becomes true whatever the outcome.
     */
    @Override
    public void onQueryPurchasesFinished(Purchase.PurchasesResult result) {
        boolean removeAds = false;
        if (result.getPurchasesList() != null) {
            for (Purchase purchase : result.getPurchasesList()) {
                if (REMOVE_ADS_SKU.equals(purchase.getSku())) {
                    removeAds = true;
                }
            }
        }
        isRemoveAdsPurchased = removeAds;
        isRemoveAdsPurchasedUpdated = true;
    }

    /**
     * Only a granted Fit permission request triggers a new permission check; other request codes
     * and a cancelled result go to the superclass alone.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Fit.GOOGLE_FIT_PERMISSIONS_REQUEST_CODE && resultCode == RESULT_OK) {
            Fit.getInstance().checkPermissions(this);
        }
    }
}
