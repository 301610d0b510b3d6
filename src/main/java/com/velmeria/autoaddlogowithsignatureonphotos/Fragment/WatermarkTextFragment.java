/*
 * Shows the current text-watermark settings and opens a sub-screen for each one. The values come
 * from the static getters on LoadClassData: whether the stamp is on, the two text lines, the font,
 * size, colour and position. onCreateView binds the views and opens the font database connection,
 * and onResume attaches the click handlers and refreshes the display through setText. Every
 * navigation replaces frame_container and adds the change to the back stack, so returning runs
 * onResume again and picks up edited values. The preview button can show an interstitial ad first,
 * based on a static counter shared through CommonFunction.
 */
package com.velmeria.autoaddlogowithsignatureonphotos.Fragment;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmeria.autoaddlogowithsignatureonphotos.BuildConfig;
import com.velmeria.autoaddlogowithsignatureonphotos.R;
import com.velmeria.autoaddlogowithsignatureonphotos.component.RoundImageView;
import com.velmeria.autoaddlogowithsignatureonphotos.database.FontDataBase;
import com.velmeria.autoaddlogowithsignatureonphotos.model.SingleItemListModel;
import com.velmeria.autoaddlogowithsignatureonphotos.nativemethod.LoadClassData;
import com.velmeria.autoaddlogowithsignatureonphotos.nativemethod.V;
import com.velmeria.autoaddlogowithsignatureonphotos.utilities.CommonFunction;
import com.velmeria.autoaddlogowithsignatureonphotos.utilities.ConnectionDetector;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One onClick method handles every settings row, because the fragment registers itself as the
 * listener for each view in onResume.
 */
public class WatermarkTextFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private FloatingActionButton fab;
    /**
     * This is set to null after each dismiss, so later calls to dismissProgressDialog do nothing.
     * showProgressDialog replaces it with a fresh dialog.
     */
    public ProgressDialog mProgressDialog;
    private ImageView mToolbarImageViewBack, mImageViewLogoValue;
    private LinearLayout mLinearViewWatermarkFont, mLinearViewFontSize, mLinearViewFontColor,
            mLinearViewFontStyle, mLinearViewFontPosition;
    private TextView mTextViewToolbarTitle, mTextViewTextStamp, mTextViewWatermarkFontLine1,
            mTextViewWatermarkFontLine2, mTextViewFontSizeValue, mTextViewFontColorValue,
            mTextViewFontStyleValue, mTextViewFontPositionValue;
    private RoundImageView mRoundImageViewcolor21;
    private RelativeLayout mRelativeTextStampToggle, mRelativeTextStampBlur;
    private SwitchCompat mSwitchOnOffTextStamp;
    private ConnectionDetector mConnectionDetector = new ConnectionDetector();
    private CommonFunction mCommonFunction = new CommonFunction();
    /**
     * The connection is only opened in onCreateView. That runs before onResume, so setText and
     * buildItemDataList can call getFontName on an open connection.
     */
    private FontDataBase fontDataBase = FontDataBase.getDatabaseConn();

    /**
     * A new instance is built on every ad request. The ad listener reads this field to check
     * isLoaded and to call show.
     */
    private InterstitialAd mInterstitial;
    private AdView mAdView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_watermark_text, container, false);
        mTextViewToolbarTitle = rootView.findViewById(R.id.toolbar_title);
        mToolbarImageViewBack = rootView.findViewById(R.id.toolbar_back);
        mRelativeTextStampToggle = rootView.findViewById(R.id.relative_text_stamp_toggle);
        mTextViewTextStamp = rootView.findViewById(R.id.textview_text_stamp);
        mSwitchOnOffTextStamp = rootView.findViewById(R.id.switch_on_off_text_stamp);
        mRelativeTextStampBlur = rootView.findViewById(R.id.relative_text_stamp_blur);
        mLinearViewWatermarkFont = rootView.findViewById(R.id.linear_watermark_font);
        mLinearViewFontSize = rootView.findViewById(R.id.linear_font_size);
        mLinearViewFontColor = rootView.findViewById(R.id.linear_font_color);
        mLinearViewFontStyle = rootView.findViewById(R.id.linear_font_style);
        mLinearViewFontPosition = rootView.findViewById(R.id.linear_font_position);
        mTextViewWatermarkFontLine1 = rootView.findViewById(R.id.text_watermark_font_line1);
        mTextViewWatermarkFontLine2 = rootView.findViewById(R.id.text_watermark_font_line2);
        mTextViewFontSizeValue = rootView.findViewById(R.id.text_font_size_value);
        mRoundImageViewcolor21 = rootView.findViewById(R.id.riv_color21);
        mTextViewFontStyleValue = rootView.findViewById(R.id.text_font_style_value);
        mTextViewFontPositionValue = rootView.findViewById(R.id.text_font_position_value);

        fab = rootView.findViewById(R.id.fab);
        fab.setImageDrawable(getResources().getDrawable(R.drawable.preview));
        mConnectionDetector= new ConnectionDetector();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ad path runs only when FO() is true and a connection is detected; otherwise
                // the press goes straight to the preview below.
                if(LoadClassData.FO() && mConnectionDetector.check_internet(getContext())){
                    // The dialog appears before the branch. The counting branch closes it at once,
                    // while the ad branch leaves it up until an ad callback dismisses it.
                    showProgressDialog(getActivity(),"Loading..");
                    // Starting from 0, the counter becomes 1 on the first press and 2 on the
                    // second, and the third press resets it to 0 and requests an ad. The counter
                    // is static, so other code sharing it changes the cycle.
                    if (CommonFunction.ad_count==2)
                    {
                        CommonFunction.ad_count=0;
                        requestInterstitialAd();
                        // This returns early because the ad listener opens the preview once the ad
                        // loads or fails, which avoids pushing the preview twice.
                        return;

                    }
                    else {
                        CommonFunction.ad_count++;
                        dismissProgressDialog(); }

                }
                // The preview receives the same GP() value that setText uses to pick the position
                // label.
                callFragmentPreview(StampPreviewFragment.newInstance(LoadClassData.GP()),getContext().getResources().
                        getString(R.string.stamp_preview));
            }
        });
        fontDataBase.openConnection(getActivity());
        return rootView;
    }

    /**
     * The null and isShowing checks make this safe to call from the button, the ad callbacks and
     * onDetach in any order. Any exception from dismiss is ignored so those paths never fail on
     * it.
     */
    private void dismissProgressDialog() {
        try {
            if (null != mProgressDialog && mProgressDialog.isShowing()) {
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
     * Each call creates a new dialog and overwrites the previous reference. setCancelable(false)
     * stops back or an outside tap from closing it, so only dismissProgressDialog can.
     */
    private void showProgressDialog(FragmentActivity activity, String msg) {
        try {
            mProgressDialog = new ProgressDialog(activity);
            mProgressDialog.setMessage(msg);
            mProgressDialog.setCancelable(false);
            if (null != mProgressDialog && !mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds a default ad request and starts loading. The listener decides when the dialog closes
     * and when the preview opens, and any exception during setup is only logged.
     */
    public void requestInterstitialAd() {
        try {
            mInterstitial = new InterstitialAd(getActivity());
            mInterstitial.setAdUnitId(getString(R.string.INTRESTITIAL_ID));
            AdRequest adRequest = new AdRequest.Builder()
                    .build();


            mInterstitial.loadAd(adRequest);
            mInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The dialog closes before the ad shows. The preview is then pushed underneath
                    // the ad so it is already in place when the ad closes.
                    dismissProgressDialog();
                    if (mInterstitial.isLoaded())
                    {
                        mInterstitial.show();
                        // The isAdded check matters because the fragment may have been detached
                        // while the ad loaded, and getContext would then return null.
                        if (isAdded()) callFragmentPreview(StampPreviewFragment.newInstance(LoadClassData.GP()),getContext().getResources().
                                getString(R.string.stamp_preview));

                    }

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // When loading fails the user still reaches the preview, so the press is not
                    // lost.
                    dismissProgressDialog();
                    if (isAdded()) callFragmentPreview(StampPreviewFragment.newInstance(LoadClassData.GP()),getContext().getResources().
                            getString(R.string.stamp_preview));
                }

                @Override
                public void onAdClosed() {
                    // After onAdLoaded has already dismissed the dialog, this call finds the field
                    // null and does nothing.
                    dismissProgressDialog();
                }
            });


        } catch (Exception e) {
            Log.e("Error", "requestInterstitialAd: "+e.getMessage() );
        }
    }
    /**
     * Listeners and displayed values are refreshed on every resume, so changes made on a
     * sub-screen show up when the user comes back through the back stack.
     */
    @Override
    public void onResume() {
        super.onResume();
        mToolbarImageViewBack.setOnClickListener(this);
        mSwitchOnOffTextStamp.setOnClickListener(this);
        mRelativeTextStampToggle.setOnClickListener(this);
        mRelativeTextStampBlur.setOnClickListener(this);
        mLinearViewWatermarkFont.setOnClickListener(this);
        mLinearViewFontSize.setOnClickListener(this);
        mLinearViewFontColor.setOnClickListener(this);
        mLinearViewFontStyle.setOnClickListener(this);
        mLinearViewFontPosition.setOnClickListener(this);

        // The switch and label follow GTST(). The blur overlay over the options is visible only
        // while the stamp is off.
        mSwitchOnOffTextStamp.setChecked(LoadClassData.GTST());
        if (LoadClassData.GTST()) {
            mTextViewTextStamp.setText(getResources().getString(R.string.watermark_text_stamp_on));
            mRelativeTextStampBlur.setVisibility(View.INVISIBLE);
        } else {
            mTextViewTextStamp.setText(getResources().getString(R.string.watermark_text_stamp_off));
            mRelativeTextStampBlur.setVisibility(View.VISIBLE);
        }
        setText();
    }

    /**
     * The switch and its whole row both route to the same toggle. The string passed with each
     * navigation becomes the tag of the new fragment.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                getActivity().onBackPressed();
                break;

            case R.id.switch_on_off_text_stamp:
            case R.id.relative_text_stamp_toggle:
                checkTextStampToggle();
                break;

            case R.id.linear_watermark_font:
                callFragment(new WatermarkFontFragment(), getActivity().getResources().getString(R.string.home_upload_change_logo));
                break;

            case R.id.linear_font_size:
                // The codes "2", "3" and "4" must match the cases in buildItemDataList. Any other
                // code produces an empty list.
                showFragment(BuildConfig.FONTSIZE, getActivity().getResources().getString(R.string.home_font_size));
                break;

            case R.id.linear_font_color:
                callFragment(new StampColorPlatteFragment(), getActivity().getResources().getString(R.string.home_logo_transparency));
                break;

            case R.id.linear_font_style:
                showFragment(BuildConfig.FONTFORMAT, getActivity().getResources().getString(R.string.home_font_type));
                break;

            case R.id.linear_font_position:
                // The tag here is a literal string, unlike the resource strings used for the other
                // rows.
                showFragment(BuildConfig.STAMPPOSITION, "Font Position");
                break;
        }
    }

    /**
     * Flips the stored stamp flag and updates the label and overlay to match. It then syncs the
     * switch from the stored value.
     */
    private void checkTextStampToggle() {
        if (LoadClassData.GTST()) {
            LoadClassData.STST(false);
            mTextViewTextStamp.setText(getResources().getString(R.string.watermark_text_stamp_off));
            mRelativeTextStampBlur.setVisibility(View.VISIBLE);
        } else {
            LoadClassData.STST(true);
            mTextViewTextStamp.setText(getResources().getString(R.string.watermark_text_stamp_on));
            mRelativeTextStampBlur.setVisibility(View.GONE);
        }
        // SwitchCompat flips its own checked state when tapped, so this line keeps it matched to
        // the stored flag whether the tap landed on the switch or on the row.
        mSwitchOnOffTextStamp.setChecked(LoadClassData.GTST());

        // setText hides disabled text lines with GONE. Here only the enabled lines are made
        // visible again, and disabled ones are left as they are.
        if (LoadClassData.GFTL1())
            mTextViewWatermarkFontLine1.setVisibility(View.VISIBLE);

        if (LoadClassData.GFTL2())
            mTextViewWatermarkFontLine2.setVisibility(View.VISIBLE);
    }


    /**
     * The same code string both selects the list contents and is handed to the list fragment. If
     * building or committing throws, the error is logged and no navigation happens.
     */
    private void showFragment(String data, String toolbarName) {
        try {
            SingleItemListFragment singleItemListFrag = SingleItemListFragment.newInstance(buildItemDataList(data, getActivity()), data);
            final FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
            transaction.replace(R.id.frame_container, singleItemListFrag, toolbarName);
            transaction.addToBackStack(null);
            transaction.commit();

        } catch (Exception e) {
            Log.e("showFragment", "showFragment: " + e.getMessage());
        }
    }

    /**
     * Each source string becomes one SingleItemListModel with its flag set to false. For example,
     * a three-entry font_size array yields three unselected items. If an exception occurs, the
     * items added so far are returned.
     */
    private ArrayList<SingleItemListModel> buildItemDataList(String data, FragmentActivity fragmentActivity) {
        ArrayList<SingleItemListModel> signatureModel = new ArrayList<>();
        try {
            signatureModel.clear();
            List<String> newStrings = new ArrayList<>();

            switch (data) {
                case BuildConfig.STAMPPOSITION:
                    newStrings.clear();
                    newStrings = Arrays.asList(fragmentActivity.getResources().getStringArray(R.array.font_position));
                    for (String items : newStrings) {
                        signatureModel.add(new SingleItemListModel(items, false));
                    }
                    break;

                case BuildConfig.FONTSIZE:
                    newStrings.clear();
                    newStrings = Arrays.asList(fragmentActivity.getResources().getStringArray(R.array.font_size));
                    for (String items : newStrings) {
                        signatureModel.add(new SingleItemListModel(items, false));
                    }
                    break;

                case BuildConfig.FONTFORMAT:
                    newStrings.clear();
                    // Font names are listed exactly as the database returns them, without the
                    // extension stripping that setText applies.
                    newStrings = fontDataBase.getFontName();
                    for (String items : newStrings) {
                        signatureModel.add(new SingleItemListModel(items, false));
                    }
                    break;

                default:

                    break;
            }
        } catch (Exception e) {
            Log.e("buildItemDataList", "buildItemDataList: " + e.getMessage());
        }
        return signatureModel;
    }


    /**
     * This uses plain commit, which throws if the activity has already saved its state. That
     * exception is swallowed silently, so the tap simply does nothing.
     */
    private void callFragment(Fragment fragment, String toolbarName) {
        try {
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            mFragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
            mFragmentTransaction.replace(R.id.frame_container, fragment, toolbarName);
            mFragmentTransaction.addToBackStack(null);
            mFragmentTransaction.commit();

        } catch (Exception e) {

        }
    }
    /**
     * commitAllowingStateLoss lets the ad callbacks navigate even after the activity has saved its
     * state, where plain commit would throw IllegalStateException.
     */
    private void callFragmentPreview(Fragment fragment, String toolbarName) {
        try {
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            mFragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
            mFragmentTransaction.replace(R.id.frame_container, fragment, toolbarName);
            mFragmentTransaction.addToBackStack(null);
            mFragmentTransaction.commitAllowingStateLoss();

        } catch (Exception e) {
            Log.e("callFragment", "callFragmentPreview: " + e.getMessage());
        }
    }

    /**
     * The stored indices select the labels: GP() selects from font_position, GFS() from font_size
     * and GFT() from the font names. Each one must be a valid index into its list; for example,
     * GFS() returning 1 shows the second font_size entry.
     */
    private void setText() {
        List<String> fontPosition = Arrays.asList(getActivity().getResources().getStringArray(R.array.font_position));
        List<String> fontSize = Arrays.asList(getActivity().getResources().getStringArray(R.array.font_size));
        List<String> fontStyle = fontDataBase.getFontName();


        // With no fonts in the database, the style label keeps whatever text it already had.
        if (null != fontStyle && fontStyle.size() != 0) {
            // For example, "Roboto.ttf" is shown as "Roboto".
            String name = fontStyle.get(LoadClassData.GFT()).replace(".ttf", "").replace(".TTF", "").replace(".otf", "");
            mTextViewFontStyleValue.setText(name);
        }
        mTextViewFontPositionValue.setText(fontPosition.get(LoadClassData.GP()));
        mTextViewFontSizeValue.setText(fontSize.get(LoadClassData.GFS()));
        // The value from V.A() is passed as the fill colour of the round swatch.
        customDrawable(mRoundImageViewcolor21, V.A(), true);

        if (LoadClassData.GFTL1()) {
            // An empty stored line shows the placeholder "FIRST TEXT" instead.
            mTextViewWatermarkFontLine1.setText((!LoadClassData.GFEDTL1().equals("") ? LoadClassData.GFEDTL1() : "FIRST TEXT"));
        } else {
            // The text is set even while the line is hidden, so checkTextStampToggle can reveal it
            // later without rebuilding it.
            mTextViewWatermarkFontLine1.setVisibility(View.GONE);
            mTextViewWatermarkFontLine1.setText((!LoadClassData.GFEDTL1().equals("") ? LoadClassData.GFEDTL1() : "FIRST TEXT"));
        }

        if (LoadClassData.GFTL2()) {
            // An empty stored line shows the placeholder "SECOND TEXT", and a disabled line is
            // hidden but still filled the same way.
            mTextViewWatermarkFontLine2.setText((!LoadClassData.GFEDTL2().equals("") ? LoadClassData.GFEDTL2() : "SECOND TEXT"));
        } else {
            mTextViewWatermarkFontLine2.setVisibility(View.GONE);
            mTextViewWatermarkFontLine2.setText((!LoadClassData.GFEDTL2().equals("") ? LoadClassData.GFEDTL2() : "SECOND TEXT"));
        }
    }


    /**
     * Builds a two-layer background: a filled oval in the given colour with the outer-circle
     * drawable on top. LayerDrawable draws index 0 first, so the ring frames the colour.
     */
    private void customDrawable(View view, int color, boolean isBorder) {

        ShapeDrawable sd = new ShapeDrawable(new OvalShape());
        sd.getPaint().setColor(color);

        Drawable[] layers = new Drawable[2];
        layers[0] = sd;
        layers[1] = ResourcesCompat.getDrawable(getResources(), R.drawable.color_platte_outer_circle, null);

        LayerDrawable layerDrawable = new LayerDrawable(layers);
        view.setBackgroundDrawable(layerDrawable);
    }

}
