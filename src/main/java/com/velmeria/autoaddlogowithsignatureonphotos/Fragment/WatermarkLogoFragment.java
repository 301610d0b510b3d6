/*
 * Shows the watermark-logo settings screen: a preview of the stored logo drawn with the current
 * transparency, the transparency and size percentages, a stamp on/off switch, and a floating
 * button that opens the stamp preview. Taps on the rows go through onClick, which replaces
 * frame_container with the matching settings fragment and keeps this screen on the back stack. The
 * on/off flag read with LoadClassData.GLST() and written with SLST() drives the switch, the card's
 * enabled state and the overlay, both when toggled and again on every onResume. The preview button
 * may first show a blocking progress dialog and request an interstitial ad; in that case the ad
 * listener, not the button, opens the preview.
 */
package com.velmeria.autoaddlogowithsignatureonphotos.Fragment;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmeria.autoaddlogowithsignatureonphotos.R;
import com.velmeria.autoaddlogowithsignatureonphotos.nativemethod.LoadClassData;
import com.velmeria.autoaddlogowithsignatureonphotos.nativemethod.W;
import com.velmeria.autoaddlogowithsignatureonphotos.nativemethod.X;
import com.velmeria.autoaddlogowithsignatureonphotos.nativemethod.Y;
import com.velmeria.autoaddlogowithsignatureonphotos.utilities.CommonFunction;
import com.velmeria.autoaddlogowithsignatureonphotos.utilities.ConnectionDetector;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.Locale;

public class WatermarkLogoFragment extends Fragment implements View.OnClickListener {

    /**
     * Package-private views that toggleLogoHandle and onResume keep in sync with the stored stamp
     * flag.
     */
    CardView toggleCard;
    SwitchCompat switchOnOffStamp;
    RelativeLayout textStampBlurLayout;
    private String ADMOB_AD_UNIT_ID_Detail_Native;
    private InterstitialAd mInterstitial;
    private AdView mAdView;
    private LinearLayout mLinearViewUploadChange;
    private View rootView;
    private TextView mTextViewToolbarTitle;
    private ImageView mToolbarImageViewBack;
    private LinearLayout mLinearViewLogoTransparency;
    private LinearLayout mLinearViewLogoSize;
    private ImageView mImageViewLogoValue;
    private TextView mTextViewLogoTransparencyValue;
    private TextView mTextViewLogoSizeValue;
    private CommonFunction mCommonFunction = new CommonFunction();
    private FloatingActionButton fab;
    private TextView mToggleLogoText;
    /**
     * One dialog shared by the preview button and the ad callbacks; it is set to null after
     * dismissal, so the next showProgressDialog builds a fresh one.
     */
    public ProgressDialog mProgressDialog;
    private ConnectionDetector mConnectionDetector = new ConnectionDetector();

    /**
     * The title string doubles as the fragment tag, and the back stack entry lets Back return to
     * this screen.
     */
    private void callFragment(Fragment fragment, String toolbarTitle) {
        try {
            // getActivity() is null once the fragment is detached. The catch logs that and any
            // commit failure, and the tap does nothing.
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            // The first pair animates the forward replace; the pop pair animates the reverse when
            // Back is pressed.
            transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
            transaction.replace(R.id.frame_container, fragment, toolbarTitle);
            transaction.addToBackStack(null);
            transaction.commit();
        } catch (Exception e) {
            Log.e("callFragment", "callFragment: " + e.getMessage());
        }
    }
    /**
     * Same transaction as callFragment, but it may commit after the state was saved.
     */
    private void callFragmentPreview(Fragment fragment, String toolbarTitle) {
        try {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
            transaction.replace(R.id.frame_container, fragment, toolbarTitle);
            transaction.addToBackStack(null);
            // The ad callbacks call this asynchronously, possibly after the activity saved its
            // state, where a plain commit() would throw.
            transaction.commitAllowingStateLoss();

        } catch (Exception e) {
            Log.e("callFragment", "callFragmentPreview: "+e.getMessage());
        }
    }
    /*
     *    Progress bar setings
     * */

    private void dismissProgressDialog() {
        try {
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



    /**
     * Loads the logo file named "logo" plus the position from the app's private files directory
     * (position 3 reads "logo3") and shows it as a watermark bitmap.
     */
    private void setImageToRecentImages(int mSelectedPosition) {

        File logoImage = new File(getActivity().getFilesDir(), "logo" + (mSelectedPosition));
        // Turns the percentage shown in the transparency label into an alpha from 0 to 255. For
        // example, 40 gives 40*255 = 10200, and 10200/100 = 102 with integer division.
        int alpha = Math.round(Y.P() * (255)) / 100;

        Bitmap scaledPreview = mCommonFunction.getWaterMarkImage(getContext(), logoImage, alpha, Y.W(), 100);


        mImageViewLogoValue.setImageBitmap(scaledPreview);
    }

    /**
     * Runs from onCreateView, so values changed on the settings screens reappear when Back
     * recreates this view.
     */
    private void setText() {
        setImageToRecentImages(W.P());
        mTextViewLogoTransparencyValue.setText(String.format("%d%s",Y.P(),this.getString(R.string.percentage_sign)));
        mTextViewLogoSizeValue.setText(String.format(Locale.getDefault(), "%d%s", X.L(),this.getContext().getResources().getString(R.string.percentage_sign)));
    }



    /**
     * Not cancelable, so the user cannot close it by tapping outside it or pressing Back. It stays
     * until dismissProgressDialog runs from the preview button or an ad callback.
     */
    private void showProgressDialog(FragmentActivity activity, String mString) {

        try {
            mProgressDialog = new ProgressDialog(activity);
            mProgressDialog.setMessage(mString);
            mProgressDialog.setCancelable(false);
            if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Flips the stored flag, then mirrors it: when on, the card is enabled and the overlay is
     * hidden; when off, the overlay covers a disabled card.
     */
    private void toggleLogoHandle() {


        if(LoadClassData.GLST()){
            LoadClassData.SLST(false);
            textStampBlurLayout.setVisibility(View.VISIBLE);
            toggleCard.setClickable(false);
            toggleCard.setEnabled(false);
            mToggleLogoText.setText(getActivity().getResources().getString(R.string.watermark_logo_stamp_off));
        }
        else {
            LoadClassData.SLST(true);
            toggleCard.setClickable(true);
            toggleCard.setEnabled(true);
            textStampBlurLayout.setVisibility(View.INVISIBLE);
            mToggleLogoText.setText(getActivity().getResources().getString(R.string.watermark_logo_stamp_on));

        }
        // The switch is set from the stored value rather than left as the tap toggled it, so the
        // two cannot drift apart.
        switchOnOffStamp.setChecked(LoadClassData.GLST());

    }



    /**
     * Builds a new interstitial on each call. Each listener outcome dismisses the loading dialog;
     * a failed load or a shown ad also opens the preview.
     */
    public void requestInterstitialAd(){
        try {

            mInterstitial = new InterstitialAd(getActivity());
            mInterstitial.setAdUnitId(getString(R.string.INTRESTITIAL_ID));
            // Create ad request.
            mInterstitial.loadAd(new AdRequest.Builder().build());
            mInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    dismissProgressDialog();

                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    dismissProgressDialog();

                    // If the ad fails, the preview still opens while this screen is attached, so
                    // the tap is not lost.
                    if (isAdded()) callFragmentPreview(StampPreviewFragment.newInstance(LoadClassData.GP()), getContext().getResources().getString(R.string.stamp_preview));

                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    dismissProgressDialog();

                    // The preview is committed beneath the ad, so it is already showing when the
                    // ad closes; onAdClosed then only clears the dialog.
                    if (mInterstitial.isLoaded()) {
                        mInterstitial.show();
                        if (isAdded()) callFragmentPreview(StampPreviewFragment.newInstance(LoadClassData.GP()), getContext().getResources().getString(R.string.stamp_preview));

                    }
                }
            });
        }catch (Exception e){
            Log.e("Error", "requestInterstitialAd: "+e.getMessage() );
        }

    }
    /**
     * A single handler serves every view registered in onResume. The overlay has a listener but no
     * case, so it swallows taps and blocks the controls beneath it while it is visible.
     */
    @Override
    public void onClick(View view) {
        Fragment mFragment = null;

        String mToolbarTitle = "";

        switch (view.getId()) {

            case R.id.toolbar_back:
                getActivity().onBackPressed();
                break;


            case R.id.linear_upload_change:
                mFragment = new SelectedLogoFragment();
                mToolbarTitle = getActivity().getResources().getString(R.string.home_upload_change_logo);
                callFragment(mFragment, mToolbarTitle);
                break;
            case R.id.linear_logo_transparency:
                mFragment = new WaterMarkLogoTransparencyFragment();
                mToolbarTitle = getActivity().getResources().getString(R.string.home_logo_transparency);
                callFragment(mFragment, mToolbarTitle);

                break;
            case R.id.linear_logo_size:
                mFragment = new WaterMarkLogoSizeFragment();
                mToolbarTitle = getActivity().getResources().getString(R.string.watermark_logo_size);
                callFragment(mFragment, mToolbarTitle);

                break;

            // The tap's own checked change is replaced by toggleLogoHandle's state, which it
            // derives from LoadClassData.
            case R.id.switch_on_off_text_stamp_logo:
                toggleLogoHandle();
                break;
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are only bound here; their click listeners are attached in onResume.
        rootView = inflater.inflate(R.layout.fragment_watermark_logo, container, false);
        mTextViewToolbarTitle = rootView.findViewById(R.id.toolbar_title);
        mToolbarImageViewBack = rootView.findViewById(R.id.toolbar_back);
        mLinearViewUploadChange = rootView.findViewById(R.id.linear_upload_change);
        toggleCard = rootView.findViewById(R.id.watermark_toggleCard);
        switchOnOffStamp = rootView.findViewById(R.id.switch_on_off_text_stamp_logo);
        mLinearViewLogoTransparency = rootView.findViewById(R.id.linear_logo_transparency);
        mLinearViewLogoSize = rootView.findViewById(R.id.linear_logo_size);
        mImageViewLogoValue = rootView.findViewById(R.id.logo_value);
        mTextViewLogoTransparencyValue = rootView.findViewById(R.id.text_logo_transparency_value);
        mTextViewLogoSizeValue = rootView.findViewById(R.id.text_logo_size_value);
        textStampBlurLayout= rootView.findViewById(R.id.relative_text_stamp_blur);
        fab = rootView.findViewById(R.id.fab);
        mToggleLogoText = rootView.findViewById(R.id.textview_text_stamp);

        fab.setImageDrawable(getResources().getDrawable(R.drawable.preview));

        mConnectionDetector = new ConnectionDetector();
        /*
         * Floating action for set TEXT STAMP PREVIEW
         * */
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ad flow runs only when LoadClassData.FO() is true and a connection is
                // detected; otherwise the preview opens at once.
                if(LoadClassData.FO()) {
                    if (mConnectionDetector.check_internet(getContext())) {
                        showProgressDialog(getActivity(), "Loading..");

                        // The static counter is shared across screens. Starting from 0, two taps
                        // raise it to 2, and the third resets it and requests an ad.
                        if(CommonFunction.ad_count==2) {
                            CommonFunction.ad_count=0;
                            // the ad listener opens the preview itself
                            requestInterstitialAd();
                            return;

                        }else {
                            CommonFunction.ad_count=CommonFunction.ad_count+1;
                            // No ad this time, so the dialog shown a moment ago is closed before
                            // the preview opens below.
                            dismissProgressDialog();
                        }
                    }
                }

                // Reached on every path except the one that requested an ad.
                callFragmentPreview(StampPreviewFragment.newInstance(LoadClassData.GP()), getContext().getResources().getString(R.string.stamp_preview));

            }
        });

        setText();
        return rootView;
    }

    /**
     * Listeners and state are reapplied on each resume, because another screen may have changed
     * the stored values while this one was hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        mToolbarImageViewBack.setOnClickListener(this);
        textStampBlurLayout.setOnClickListener(this);
        switchOnOffStamp.setOnClickListener(this);
        mLinearViewUploadChange.setOnClickListener(this);
        mLinearViewLogoTransparency.setOnClickListener(this);
        mLinearViewLogoSize.setOnClickListener(this);
        mTextViewToolbarTitle.setText(getString(R.string.app_name));

        // The banner lives in the activity's layout, not in this fragment's view, so it is looked
        // up through the activity.
        mAdView=getActivity().findViewById(R.id.adView);
        if(LoadClassData.FO()) {
            if (mConnectionDetector.check_internet(getContext())) {

                mAdView.setVisibility(View.VISIBLE);
            } else {
                mAdView.setVisibility(View.GONE);
            }

        }
        else {
            mAdView.setVisibility(View.GONE);
        }

        switchOnOffStamp.setChecked(LoadClassData.GLST());
        // Same view mapping as toggleLogoHandle, applied without flipping the flag.
        if(LoadClassData.GLST()){
            textStampBlurLayout.setVisibility(View.INVISIBLE);
            toggleCard.setClickable(true);
            toggleCard.setEnabled(true);
            mToggleLogoText.setText(getActivity().getResources().getString(R.string.watermark_logo_stamp_on));

        }
        else {
            toggleCard.setClickable(false);
            toggleCard.setEnabled(false);
            textStampBlurLayout.setVisibility(View.VISIBLE);
            mToggleLogoText.setText(getActivity().getResources().getString(R.string.watermark_logo_stamp_off));
        }

    }
}
