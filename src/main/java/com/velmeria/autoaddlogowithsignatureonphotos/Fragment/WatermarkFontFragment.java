/*
 * Edits the two text lines of a watermark stamp: two switches turn each line on or off and two
 * text fields hold their text, all kept through static LoadClassData calls. Switch changes are
 * stored at once by line1Toggle and line2Toggle, while typed text is stored only when the toolbar
 * select icon is tapped; onResume reads both back to rebuild the screen. The floating button opens
 * StampPreviewFragment, and on every third tap that passes the FO and internet check it first
 * loads an interstitial ad, whose listener then opens the preview instead. One progress dialog
 * field is shared by the tap handler, the ad callbacks and onDetach.
 */
package com.velmeria.autoaddlogowithsignatureonphotos.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmeria.autoaddlogowithsignatureonphotos.AutoLogoAndTextApplication;
import com.velmeria.autoaddlogowithsignatureonphotos.R;
import com.velmeria.autoaddlogowithsignatureonphotos.nativemethod.LoadClassData;
import com.velmeria.autoaddlogowithsignatureonphotos.utilities.CommonFunction;
import com.velmeria.autoaddlogowithsignatureonphotos.utilities.ConnectionDetector;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Serves as the single click listener for the toolbar icons, both switch rows and both switches,
 * dispatching on the view id in onClick.
 */
public class WatermarkFontFragment extends Fragment implements View.OnClickListener
{
    private TextView mTextViewToolbarTitle;
    private TextView mTextViewLine1Stamp;
    private TextView mTextViewLine2Stamp;
    private ImageView mToolbarImageViewSelect;
    private ImageView mToolbarImageViewBack;
    private RelativeLayout mRelativeToggleLine1;
    private RelativeLayout mRelativeToggleLine2;
    private EditText mEditTextViewLine1;
    private EditText mEditTextViewLine2;
    private SwitchCompat mSwitchOnOffLine1;
    private SwitchCompat mSwitchOnOffLine2;
    private FloatingActionButton fab;
    private View rootView;
    private ConnectionDetector mConnectionDetector = new ConnectionDetector();
    private CommonFunction mCommonFunction = new CommonFunction();

    /**
     * Replaced by each showProgressDialog call and set to null by dismissProgressDialog once it
     * closes a showing dialog; the ad callbacks reach it after the tap handler has returned.
     */
    public ProgressDialog mProgressDialog;
    private InterstitialAd mInterstitial;
    private AdView mAdView;
    private Tracker mTracker = null;

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        switch (v.getId()) {
            case R.id.toolbar_back:
                // The keyboard is hidden before going back so it does not stay open over the
                // previous screen.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                getActivity().onBackPressed();
                break;

            case R.id.toolbar_select:
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Text is stored only on this path; leaving through the back icon leaves the
                // stored text as it was, though switch changes were already stored by line1Toggle
                // and line2Toggle. SEDTLS(true) is what makes onResume copy the stored text back
                // into the fields.
                LoadClassData.SFEDTL1(mEditTextViewLine1.getText().toString());
                LoadClassData.SFEDTL2(mEditTextViewLine2.getText().toString());
                LoadClassData.SEDTLS(true);
                getActivity().onBackPressed();
                break;

            case R.id.relative_toggle_line1:
                // GFTL1 is still the old value here because line1Toggle has not stored anything
                // yet, so the switch and the label both use its inverse; for example, a stored
                // false gives a checked switch and the "on" label, then line1Toggle(true) stores
                // true.
                mSwitchOnOffLine1.setChecked(!LoadClassData.GFTL1());
                if (!LoadClassData.GFTL1())
                    mTextViewLine1Stamp.setText(getResources().getString(R.string.watermark_font_line1_on));
                else
                    mTextViewLine1Stamp.setText(getResources().getString(R.string.watermark_font_line1_off));
                line1Toggle(mSwitchOnOffLine1.isChecked());
                break;

            case R.id.relative_toggle_line2:
                mSwitchOnOffLine2.setChecked(!LoadClassData.GFTL2());
                if (!LoadClassData.GFTL2())
                    mTextViewLine2Stamp.setText(getResources().getString(R.string.watermark_font_line2_on));
                else
                    mTextViewLine2Stamp.setText(getResources().getString(R.string.watermark_font_line2_off));
                line2Toggle(mSwitchOnOffLine2.isChecked());
                break;

            // A tap on the switch itself ends up here too; setting it from the inverted stored
            // value gives the same final state as a tap on the row, whatever state the click left
            // it in.
            case R.id.switch_on_off_line1:
                mSwitchOnOffLine1.setChecked(!LoadClassData.GFTL1());
                if (!LoadClassData.GFTL1())
                    mTextViewLine1Stamp.setText(getResources().getString(R.string.watermark_font_line1_on));
                else
                    mTextViewLine1Stamp.setText(getResources().getString(R.string.watermark_font_line1_off));
                line1Toggle(mSwitchOnOffLine1.isChecked());
                break;

            case R.id.switch_on_off_line2:
                mSwitchOnOffLine2.setChecked(!LoadClassData.GFTL2());
                if (!LoadClassData.GFTL2())
                    mTextViewLine2Stamp.setText(getResources().getString(R.string.watermark_font_line2_on));
                else
                    mTextViewLine2Stamp.setText(getResources().getString(R.string.watermark_font_line2_off));
                line2Toggle(mSwitchOnOffLine2.isChecked());
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_watermark_font, container, false);
        mTextViewToolbarTitle = rootView.findViewById(R.id.toolbar_title);
        mTextViewLine1Stamp = rootView.findViewById(R.id.textview_line1_stamp);
        mTextViewLine2Stamp = rootView.findViewById(R.id.textview_line2_stamp);
        mToolbarImageViewSelect = rootView.findViewById(R.id.toolbar_select);
        mToolbarImageViewSelect.setVisibility(View.VISIBLE);
        mToolbarImageViewBack = rootView.findViewById(R.id.toolbar_back);
        mRelativeToggleLine1 = rootView.findViewById(R.id.relative_toggle_line1);
        mRelativeToggleLine2 = rootView.findViewById(R.id.relative_toggle_line2);
        mSwitchOnOffLine1 = rootView.findViewById(R.id.switch_on_off_line1);
        mSwitchOnOffLine2 = rootView.findViewById(R.id.switch_on_off_line2);
        mEditTextViewLine1 = rootView.findViewById(R.id.edit_line1);
        mEditTextViewLine2 = rootView.findViewById(R.id.edit_line2);

        // The tracker is fetched only below Android O; otherwise mTracker stays null and onResume
        // skips the screen hit.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            AutoLogoAndTextApplication application = (AutoLogoAndTextApplication)getActivity().getApplication();
            mTracker = application.getDefaultTracker();
        }

        fab = rootView.findViewById(R.id.fab);
        fab.setImageDrawable(getResources().getDrawable(R.drawable.preview));
        mConnectionDetector = new ConnectionDetector();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FO() must hold and a connection must be found before the ad counter is
                // consulted; if either fails, the preview opens at once.
                if (LoadClassData.FO() && mConnectionDetector.check_internet(getContext())) {
                    // show ad
                    showProgressDialog(getActivity(), "Loading..");
                    // ad_count is a static on CommonFunction counting qualifying taps: starting
                    // from 0, taps one and two raise it to 1 and 2 and open the preview, and tap
                    // three resets it to 0, requests an ad and returns, leaving the ad listener to
                    // open the preview.
                    if (CommonFunction.ad_count == 2) {
                        CommonFunction.ad_count = 0;
                        requestInterstitialAd();
                        return;
                    } else {
                        CommonFunction.ad_count++;
                        dismissProgressDialog();
                    }
                }
                callFragmentPreview(StampPreviewFragment.newInstance(LoadClassData.GP()),
                        getContext().getResources().getString(R.string.stamp_preview));
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are attached here rather than in onCreateView, so they are set again each time
        // the fragment resumes, including after returning from the preview.
        mToolbarImageViewBack.setOnClickListener(this);
        mToolbarImageViewSelect.setOnClickListener(this);
        // Switches are restored from the stored values, so a change made through them survives
        // leaving this screen and coming back.
        mSwitchOnOffLine1.setChecked(LoadClassData.GFTL1());
        mSwitchOnOffLine2.setChecked(LoadClassData.GFTL2());
        mRelativeToggleLine1.setOnClickListener(this);
        mSwitchOnOffLine1.setOnClickListener(this);
        mSwitchOnOffLine2.setOnClickListener(this);
        mRelativeToggleLine2.setOnClickListener(this);
        mEditTextViewLine1.setOnClickListener(this);

        if (mTracker != null) {
            mTracker.setScreenName(getResources().getString(R.string.watermark_font));
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        // The fields are filled only after a select has stored text at least once; before that
        // they keep whatever the layout or the user put there.
        if (LoadClassData.GEDTLS()) {
            mEditTextViewLine1.setText(LoadClassData.GFEDTL1());
            mEditTextViewLine2.setText(LoadClassData.GFEDTL2());
        }
        if (LoadClassData.GFTL1())
            mTextViewLine1Stamp.setText(getResources().getString(R.string.watermark_font_line1_on));
        else
            mTextViewLine1Stamp.setText(getResources().getString(R.string.watermark_font_line1_off));
        if (LoadClassData.GFTL2())
            mTextViewLine2Stamp.setText(getResources().getString(R.string.watermark_font_line2_on));
        else
            mTextViewLine2Stamp.setText(getResources().getString(R.string.watermark_font_line2_off));
        mTextViewToolbarTitle.setText(getResources().getString(R.string.watermark_font));
    }

    private void line1Toggle(boolean on) {
        mSwitchOnOffLine1.setChecked(on);
        LoadClassData.SFTL1(on);
        LoadClassData.STST(LoadClassData.GFTL1() || LoadClassData.GFTL2());
    }

    private void line2Toggle(boolean on) {
        mSwitchOnOffLine2.setChecked(on);
        LoadClassData.SFTL2(on);
        LoadClassData.STST(LoadClassData.GFTL1() || LoadClassData.GFTL2());
    }

    private void callFragmentPreview(Fragment mFragment, String title) {
        try {
            // commitAllowingStateLoss lets the transaction go through even when it is called from
            // an ad callback after the activity's state was saved, at the risk of that change
            // being lost on restore; exceptions such as a null activity are only logged.
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            mFragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
            // The preview replaces this fragment in frame_container and goes on the back stack, so
            // going back returns here and onResume runs again.
            mFragmentTransaction.replace(R.id.frame_container, mFragment, title);
            mFragmentTransaction.addToBackStack(null);
            mFragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Log.e("callFragment", "callFragmentPreview: " + e.getMessage());
        }
    }

    private void showProgressDialog(FragmentActivity mFragmentActivity, String msg) {
        try {
            // Each call builds a new non-cancelable dialog and overwrites the field, so only the
            // latest dialog can be dismissed through it.
            mProgressDialog = new ProgressDialog(mFragmentActivity);
            mProgressDialog.setMessage(msg);
            mProgressDialog.setCancelable(false);
            if (mProgressDialog != null && !mProgressDialog.isShowing())
                mProgressDialog.show();
        } catch (Exception e) {
        }
    }

    private void dismissProgressDialog() {
        try {
            // The field is cleared only when a showing dialog was closed, so later calls from the
            // tap handler, the ad callbacks or onDetach then do nothing.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDetach() {
        // The loading dialog is tied to the activity's window, so it goes with this screen.
        dismissProgressDialog();
        super.onDetach();
    }

    public void requestInterstitialAd() {
        try {
            // A new interstitial is created on each request, so every load starts fresh and the
            // listener below always refers to the latest one.
            mInterstitial = new InterstitialAd(getActivity());
            mInterstitial.setAdUnitId(getString(R.string.INTRESTITIAL_ID));
            AdRequest ad = new AdRequest.Builder().build();
            mInterstitial.loadAd(ad);
            mInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    dismissProgressDialog();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    dismissProgressDialog();
                    // If the ad fails to load, the preview still opens while this screen is
                    // attached, so the tap is not lost.
                    if (isAdded()) callFragmentPreview(StampPreviewFragment.newInstance(LoadClassData.GP()),
                            getContext().getResources().getString(R.string.stamp_preview));
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    dismissProgressDialog();
                    // The preview is committed right after show(), so it is already in place
                    // beneath the ad and onAdClosed only has the dialog left to clear; isAdded
                    // skips navigation if the fragment left while the ad was loading.
                    if (mInterstitial.isLoaded()) {
                        mInterstitial.show();
                        if (isAdded()) callFragmentPreview(StampPreviewFragment.newInstance(LoadClassData.GP()),
                                getContext().getResources().getString(R.string.stamp_preview));
                    }
                }
            });
        } catch (Exception e) {
            Log.e("Error", "requestInterstitialAd: " + e.getMessage());
        }

    }
}
