/*
 * Help and support screen reached from the navigation drawer. onCreateView finds the option rows
 * and shows the app version. onResume re-reads views owned by the activity (ad banner, drawer,
 * toolbar, navigation menu) and attaches click handling, and onPause removes the drawer toggle
 * that onResume added. onClick routes each row: the website goes to an external view intent,
 * about-us and privacy-policy URLs open in InternalBrowserActivity through callBrowser, and
 * contact support and send error open as fragments through callFragment. The toolbar icon opens or
 * closes the drawer.
 */
package com.velmeria.autoaddlogowithsignatureonphotos.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmeria.autoaddlogowithsignatureonphotos.BuildConfig;
import com.velmeria.autoaddlogowithsignatureonphotos.R;
import com.velmeria.autoaddlogowithsignatureonphotos.activity.InternalBrowserActivity;
import com.velmeria.autoaddlogowithsignatureonphotos.nativemethod.LoadClassData;
import com.velmeria.autoaddlogowithsignatureonphotos.utilities.ConnectionDetector;
import com.google.android.gms.ads.AdView;

public class HelpSupportFragment extends Fragment implements View.OnClickListener {

    private AdView mAdView;
    private TextView mTextViewToolbarTitle;
    private ImageView mToolbarImageViewNav;

    private RelativeLayout mRelativeLayoutWebsite;
    private RelativeLayout mRelativeLayoutContactSupport;
    private RelativeLayout mRelativeLayoutSendError;
    private RelativeLayout mRelativeLayoutAboutUs;
    private RelativeLayout mRelativeLayoutPrivacyPolicy;

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mToggle;
    /**
     * The initial instance is replaced with a fresh one at each onResume before it is used.
     */
    private ConnectionDetector mConnectionDetector = new ConnectionDetector();

    static {
        // Runs once when the class is first initialized, before any instance exists. If the
        // library cannot be loaded, the class cannot be used at all.
        System.loadLibrary("Native");
    }
    //region "onClick On View"
    @Override
    public void onClick(View view) {

        // Get the Currently Clicked View Id
        switch (view.getId()) {

            // open website in external browser
            case R.id.relativelayout_website:
                // The website goes to whatever app handles the URL, while about-us and
                // privacy-policy stay inside the app through callBrowser.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(BuildConfig.VELMERIA));
                startActivity(browserIntent);
                break;
            // contact support fragment
            case R.id.relativelayout_contact_support:
                // call fragment
                callFragment(new ContactSupportFragment(), "contactSupportFragment");
                break;
            // send error fragment
            case R.id.relativelayout_senderror:
                // call fragment
                callFragment(new SendErrorFragment(), "sendErrorFragment");
                break;
            // call internal browser
            case R.id.relativelayout_aboutus:
                callBrowser(BuildConfig.VELMERIA_ABOUTUS);
                break;
            // The privacy policy, like about-us, opens in the in-app browser rather than an
            // external app.
            case R.id.relativelayout_privacy_policy:
                callBrowser(BuildConfig.VELMERIA_PRIVACYPOLICY);
                break;
            // toggle navigation drawer
            case R.id.toolbar_back:
                // In this screen toolbar_back shows the navigation icon, so it toggles the drawer
                // instead of going back. Listeners are attached in onResume only after
                // mDrawerLayout and mToggle are assigned.
                if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    mDrawerLayout.openDrawer(GravityCompat.START);
                }
                // Re-syncing keeps the toggle's indicator matching the drawer state just
                // requested.
                mToggle.syncState();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's parameters are not resolved against
        // container; the fragment manager attaches the view itself.
        View mHelpSupportView = View.inflate(getContext(), R.layout.fragment_help_support, null);

        //region-- Initialization of Toolbar
        // back button
        mToolbarImageViewNav = mHelpSupportView.findViewById(R.id.toolbar_back);
        // navigation icon
        mToolbarImageViewNav.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.navigation_icon));
        //endregion

        //region-- Initialization of Go To Html
        // website layout
        mRelativeLayoutWebsite = mHelpSupportView.findViewById(R.id.relativelayout_website);
        // Go To Html : Contact Support
        mRelativeLayoutContactSupport = mHelpSupportView.findViewById(R.id.relativelayout_contact_support);
        // Go To Html : Send error
        mRelativeLayoutSendError = mHelpSupportView.findViewById(R.id.relativelayout_senderror);
        // Go To Html : About Us
        mRelativeLayoutAboutUs = mHelpSupportView.findViewById(R.id.relativelayout_aboutus);
        // Go To Html : Privacy Policy
        mRelativeLayoutPrivacyPolicy = mHelpSupportView.findViewById(R.id.relativelayout_privacy_policy);

        // Toolbar Title
        mTextViewToolbarTitle = mHelpSupportView.findViewById(R.id.toolbar_title);

        // Text Version Value
        TextView textViewVersion = mHelpSupportView.findViewById(R.id.textview_version_value);
        // The label comes from BuildConfig, so it always matches the built version name.
        textViewVersion.setText(BuildConfig.VERSION_NAME);
        //endregion

        return mHelpSupportView;
    }
    //endregion

    @Override
    public void onResume() {
        super.onResume();

        // initialization of conncetion detector
        mConnectionDetector = new ConnectionDetector();

        // ad view
        mAdView = getActivity().findViewById(R.id.adView);

        // show banner only when FO() holds and internet is available
        if (LoadClassData.FO() && mConnectionDetector.check_internet(getContext())) {
            // The banner belongs to the activity layout, so the visibility set here stays on it
            // after this screen is left, until other code changes it.
            mAdView.setVisibility(View.VISIBLE);
        } else {
            mAdView.setVisibility(View.GONE);
        }

        // get id of drawer layout
        mDrawerLayout = getActivity().findViewById(R.id.drawer_layout);
        Toolbar mToolbar = getActivity().findViewById(R.id.toolbar);

        // A new toggle is built on each resume, binding the activity's drawer to its toolbar with
        // the open and close description strings. onPause removes it again.
        mToggle = new ActionBarDrawerToggle(
                getActivity(), mDrawerLayout, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        // attach drawer toggle
        mDrawerLayout.addDrawerListener(mToggle);
        mToggle.syncState();

        //Toolbar title
        mTextViewToolbarTitle.setText(getString(R.string.nav_help_support));

        //region "on click listener"
        mToolbarImageViewNav.setOnClickListener(this);

        // relative layout
        mRelativeLayoutWebsite.setOnClickListener(this);
        mRelativeLayoutContactSupport.setOnClickListener(this);
        mRelativeLayoutSendError.setOnClickListener(this);
        mRelativeLayoutAboutUs.setOnClickListener(this);
        mRelativeLayoutPrivacyPolicy.setOnClickListener(this);
        //endregion

        // get Navigation View from DrawerLayout
        NavigationView navigationView = getActivity().findViewById(R.id.nav_view);

        // get menu from navigationView
        Menu menu = navigationView.getMenu();
        // Index 2 is the third menu item, and checking it marks this screen as current in the
        // drawer. The menu must hold at least three items, or getItem throws.
        MenuItem menuItem = menu.getItem(2);
        menuItem.setChecked(true);
    }

    /**
     * mDrawerLayout and mToggle are set in onResume, which always precedes onPause, so both refer
     * to the toggle added there.
     */
    @Override
    public void onPause() {
        // The toggle added on resume is removed here, so resumes do not pile them up.
        mDrawerLayout.removeDrawerListener(mToggle);
        super.onPause();
    }

    //region "Call Fragment"
    private void callFragment(Fragment mFragment, String mTag) {
        // The new fragment replaces whatever is in frame_container under the given tag. The
        // transaction goes on the back stack, so the back action returns to this screen.
        FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.replace(R.id.frame_container, mFragment, mTag);
        mFragmentTransaction.addToBackStack(null);
        mFragmentTransaction.commit();
    }
    //endregion

    //region"Call Internal Browser Activity"
    private void callBrowser(String url) {
        // The URL travels as the intent's data Uri rather than as an extra.
        Intent mIntent = new Intent(getActivity(), InternalBrowserActivity.class);
        mIntent.setData(Uri.parse(url));
        startActivity(mIntent);
    }
    //endregion
}
