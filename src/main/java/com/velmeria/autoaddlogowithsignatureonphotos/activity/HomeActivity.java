/*
 * Runs the home screen: it sets up the toolbar and drawer, opens each other screen as a fragment
 * in frame_container, and shows the banner ad when conditions allow. Every screen goes through
 * callFragment, which replaces the container's content and adds the change to the back stack. A
 * back-stack listener re-enables the home state once the stack is empty, and makes the container
 * catch taps while a screen is showing. Back presses go first to a registered
 * OnBackPressedListener, then to an open drawer, then to the default handling. Results of started
 * activities are passed on to whichever fragment is in the container.
 */
package com.velmeria.autoaddlogowithsignatureonphotos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.velmeria.autoaddlogowithsignatureonphotos.BuildConfig;
import com.velmeria.autoaddlogowithsignatureonphotos.Fragment.HelpSupportFragment;
import com.velmeria.autoaddlogowithsignatureonphotos.Fragment.SettingFragment;
import com.velmeria.autoaddlogowithsignatureonphotos.Fragment.SingleItemListFragment;
import com.velmeria.autoaddlogowithsignatureonphotos.Fragment.WatermarkLogoFragment;
import com.velmeria.autoaddlogowithsignatureonphotos.Fragment.WatermarkTextFragment;
import com.velmeria.autoaddlogowithsignatureonphotos.R;
import com.velmeria.autoaddlogowithsignatureonphotos.model.SingleItemListModel;
import com.velmeria.autoaddlogowithsignatureonphotos.nativemethod.LoadClassData;
import com.velmeria.autoaddlogowithsignatureonphotos.utilities.CommonFunction;
import com.velmeria.autoaddlogowithsignatureonphotos.utilities.ConnectionDetector;

import java.util.ArrayList;

/**
 * Home screen: toolbar, drawer, the three home rows and the banner. Every other screen is a
 * fragment placed in R.id.frame_container, which lies over the toolbar and the rows.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener,
        NavigationView.OnNavigationItemSelectedListener {

    /**
     * A screen that sets this listener gets every back press while it is set.
     */
    public interface OnBackPressedListener {
        /**
         * Runs in place of every other branch of onBackPressed, so the implementer must pop or
         * close itself if back is meant to leave it.
         */
        void doBack();
    }

    /**
     * Null means back presses are handled normally; the value stays until setOnBackPressedListener
     * replaces it.
     */
    private OnBackPressedListener onBackPressedListener;
    private DrawerLayout mDrawerLayout;
    private NavigationView mNavigationView;
    /**
     * Its clickable flag follows the back stack: false at home, true while any screen is stacked.
     */
    private View mFrameContainer;
    private AdView mAdView;
    private CommonFunction mCommonFunction = new CommonFunction();
    private ConnectionDetector mConnectionDetector = new ConnectionDetector();

    static {
        // Runs once, when the class is first initialized, so the library is present before any
        // onCreate.
        System.loadLibrary("Native");
    }

    /**
     * Passing null hands back presses to the drawer and default handling again.
     */
    public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        this.onBackPressedListener = onBackPressedListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before the layout is inflated, as SplashScreenActivity does.
        LoadClassData.C(this);
        setContentView(R.layout.activity_home);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.app_name);
        }

        mDrawerLayout = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's navigation icon to the drawer, and syncState makes the
        // icon match the drawer's current open or closed state.
        ActionBarDrawerToggle mToggle = new ActionBarDrawerToggle(
                this, mDrawerLayout, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(mToggle);
        mToggle.syncState();

        mNavigationView = findViewById(R.id.nav_view);
        mNavigationView.setNavigationItemSelectedListener(this);

        findViewById(R.id.linear_home_logo).setOnClickListener(this);
        findViewById(R.id.linear_home_text).setOnClickListener(this);
        findViewById(R.id.linear_home_position).setOnClickListener(this);

        mFrameContainer = findViewById(R.id.frame_container);
        mAdView = findViewById(R.id.adView);

        // The preview and seek-bar screens lock the drawer; it opens again once home shows.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // The count reaches 0 after the last screen is popped, including the full pop done
                // by the drawer items.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    showHome();
                } else {
                    // Taps on a screen's empty parts must not reach the home rows beneath.
                    mFrameContainer.setClickable(true);
                }
            }
        });
        // The listener fires only on changes, so the first home state has to be set directly.
        showHome();
    }

    /**
     * Called whenever no screen is on the back stack.
     */
    private void showHome() {
        // Not clickable, so taps pass through the empty container to the home rows.
        mFrameContainer.setClickable(false);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        // Re-checks the home item so the drawer highlights it again after another item was chosen.
        mNavigationView.setCheckedItem(R.id.nav_home);
        // The banner shows only when FO() holds and a connection is present, as on the screens.
        if (LoadClassData.FO() && mConnectionDetector.check_internet(this)) {
            mAdView.setVisibility(View.VISIBLE);
            // A fresh request is made every time home appears, not just once.
            mAdView.loadAd(new AdRequest.Builder().build());
        } else {
            mAdView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Each tap pushes a new fragment instance; the tag is the screen's title string.
        switch (view.getId()) {
            case R.id.linear_home_logo:
                callFragment(new WatermarkLogoFragment(), getString(R.string.home_logo));
                break;

            case R.id.linear_home_text:
                callFragment(new WatermarkTextFragment(), getString(R.string.watermark_font));
                break;

            case R.id.linear_home_position:
                // The position list is rebuilt from resources on every tap, with no entry
                // selected.
                callFragment(SingleItemListFragment.newInstance(getWatermarkPositionList(), BuildConfig.WATERMARKPOSITION),
                        getString(R.string.home_watermark_position));
                break;
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The drawer closes first for every item, including share and rate, which open no screen.
        mDrawerLayout.closeDrawer(GravityCompat.START);
        switch (item.getItemId()) {
            case R.id.nav_home:
                // Pops every entry; the back-stack listener then sees 0 entries and calls
                // showHome.
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                return true;

            case R.id.nav_settings:
                // Pops before pushing, so settings replaces any open screen rather than stacking
                // on it, and back from it leads straight home.
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                callFragment(new SettingFragment(), getString(R.string.action_settings));
                return true;

            case R.id.nav_help_support:
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                callFragment(new HelpSupportFragment(), getString(R.string.nav_help_support));
                return true;

            case R.id.nav_share:
                mCommonFunction.shareApp(this);
                // False keeps the item from being shown as selected, because share and rate open
                // outside UI rather than a screen.
                return false;

            case R.id.nav_rate:
                mCommonFunction.showSayThanksDialog(this, getString(R.string.app_name),
                        getString(R.string.rate_app_message), R.string.yes_c, R.string.no_c);
                return false;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // The listener wins even over an open drawer; screens that set it can lock the drawer, as
        // the back-stack comment says.
        if (onBackPressedListener != null) {
            onBackPressedListener.doBack();
        } else if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            // Pops the top screen if there is one, otherwise finishes the activity.
            super.onBackPressed();
        }
    }

    /**
     * Results of pickers started from this activity (e.g. the logo picker) go to the screen shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null at home, where the result is dropped.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        if (fragment != null) {
            // Passed on with the codes unchanged.
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Same transaction as the screens use: replace into frame_container, back returns here.
     */
    private void callFragment(Fragment fragment, String tag) {
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The first pair animates moving forward; pop_enter and pop_exit animate the return on
            // back.
            transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
            transaction.replace(R.id.frame_container, fragment, tag);
            // No name is given, so back simply undoes this one transaction.
            transaction.addToBackStack(null);
            // commit throws IllegalStateException once the state has been saved; the catch logs it
            // and the tap does nothing.
            transaction.commit();
        } catch (Exception e) {
            Log.e("callFragment", "callFragment: " + e.getMessage());
        }
    }

    /**
     * One unselected item per entry of R.array.watermark_position, as the screens build theirs.
     */
    private ArrayList<SingleItemListModel> getWatermarkPositionList() {
        ArrayList<SingleItemListModel> list = new ArrayList<>();
        // The list keeps the array's order.
        for (String item : getResources().getStringArray(R.array.watermark_position)) {
            list.add(new SingleItemListModel(item, false));
        }
        return list;
    }
}
