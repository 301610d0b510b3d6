/*
 * Shows the settings screen with one on/off switch and wires the shared toolbar icon to the
 * activity's navigation drawer. Views are found in onCreateView. onResume calls LoadClassData.C
 * with the context, sets the switch from LoadClassData.TN, and then runs settingToggle so the
 * label and LoadClassData.NT match that value. onResume also builds an ActionBarDrawerToggle on
 * the activity's drawer and toolbar, and onPause removes it, so the two must stay paired. A tap on
 * the nav icon opens or closes the drawer, and a tap on the switch passes its new state on.
 */
package com.velmeria.autoaddlogowithsignatureonphotos.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmeria.autoaddlogowithsignatureonphotos.R;
import com.velmeria.autoaddlogowithsignatureonphotos.model.SingleItemListModel;
import com.velmeria.autoaddlogowithsignatureonphotos.nativemethod.LoadClassData;
import com.velmeria.autoaddlogowithsignatureonphotos.utilities.AK;
import com.velmeria.autoaddlogowithsignatureonphotos.utilities.CommonFunction;

import java.util.ArrayList;

@SuppressWarnings("JniMissingFunction")
public class SettingFragment extends Fragment implements View.OnClickListener {

    private final ArrayList<SingleItemListModel> singleItemListModels;
    private ImageView mToolbarImageViewNav;
    private TextView mTextViewToolbarTitle;
    private TextView mToggleText;
    private SwitchCompat mSwitchToggle;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mToggle;
    private CommonFunction mCommonFunction;
    private AK appKeys;

    static {
        // Runs once, when the class is first initialized, before any instance is created.
        System.loadLibrary("Native");
    }

    public SettingFragment() {
        singleItemListModels = new ArrayList<>();
    }

    /**
     * onCreateView
     *
     * @param inflater           inflater
     * @param container          container
     * @param savedInstanceState savedInstanceState
     * @return view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = View.inflate(getActivity(), R.layout.fragment_setting, null);
        mToolbarImageViewNav = mView.findViewById(R.id.toolbar_back);
        // The layout's back icon is swapped for the navigation icon, so the toolbar_back id opens
        // the drawer on this screen instead of going back.
        mToolbarImageViewNav.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.navigation_icon));
        mTextViewToolbarTitle = mView.findViewById(R.id.toolbar_title);
        mToggleText = mView.findViewById(R.id.textview_stamp_notification_value);
        mSwitchToggle = mView.findViewById(R.id.switch_on_off);
        return mView;
    }

    /**
     * Loads the stored toggle state and sets up the toolbar and navigation drawer
     */
    @Override
    public void onResume() {
        super.onResume();
        // Called with the current context before the switch value is read, so this order should be
        // kept.
        LoadClassData.C(getContext());
        mCommonFunction = new CommonFunction();
        // setChecked does not fire the click listener, and that listener is only attached further
        // down, so settingToggle is called directly to sync the label.
        mSwitchToggle.setChecked(LoadClassData.TN());
        settingToggle();
        mTextViewToolbarTitle.setText(getString(R.string.action_settings));
        mDrawerLayout = getActivity().findViewById(R.id.drawer_layout);
        Toolbar mToolbar = getActivity().findViewById(R.id.toolbar);
        // A fresh toggle is built on every resume and tied to the activity's drawer and toolbar.
        mToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(mToggle);
        mToggle.syncState();
        mToolbarImageViewNav.setOnClickListener(this);
        NavigationView mNavigationView = getActivity().findViewById(R.id.nav_view);
        // Index 1 is the second drawer menu item, which is marked as the current screen.
        mNavigationView.getMenu().getItem(1).setChecked(true);
        mSwitchToggle.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        // The toggle added on resume is removed here, so resumes do not pile them up.
        mDrawerLayout.removeDrawerListener(mToggle);
        super.onPause();
    }

    @Override
    public void onClick(View mView) {
        switch (mView.getId()) {
            case R.id.toolbar_back:
                // Acts as a manual hamburger toggle: it closes the drawer if it is already open
                // from the start edge, or opens it otherwise.
                if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                    mDrawerLayout.closeDrawer(Gravity.START);
                } else {
                    mDrawerLayout.openDrawer(Gravity.START);
                }
                // Updates the toggle's indicator after the drawer was opened or closed from code.
                mToggle.syncState();
                break;

            case R.id.switch_on_off:
                // SwitchCompat flips its checked state before the click listener runs, so
                // settingToggle sees the new value: tapping an unchecked switch passes true to NT
                // and shows the "on" text.
                settingToggle();
                break;
        }
    }

    /**
     * Stores the switch state and shows it as on/off text
     */
    private void settingToggle() {
        if (mSwitchToggle.isChecked()) {
            LoadClassData.NT(true);
            mToggleText.setText(getString(R.string.text_on));
        } else {
            LoadClassData.NT(false);
            mToggleText.setText(getString(R.string.text_off));
        }
    }
}
