/*
 * Shows up to eight saved logo images as a thumbnail grid, lets the user highlight one, and stores
 * new logos picked from the gallery into numbered slot files. Each logo is a PNG named "logo1" to
 * "logo8" in the app's files directory. The slot number is the shared state: mPosition holds the
 * highlighted slot, and W.P() supplies its starting value. onResume wires the clicks and redraws
 * every slot from disk. Picker results arrive in onActivityResult, which writes the next slot
 * after a one-second delay. Leaving is routed through a back listener that may ask whether to keep
 * the new choice.
 */
package com.velmeria.autoaddlogowithsignatureonphotos.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmeria.autoaddlogowithsignatureonphotos.R;
import com.velmeria.autoaddlogowithsignatureonphotos.activity.HomeActivity;
import com.velmeria.autoaddlogowithsignatureonphotos.nativemethod.LoadClassData;
import com.velmeria.autoaddlogowithsignatureonphotos.nativemethod.W;
import com.velmeria.autoaddlogowithsignatureonphotos.nativemethod.Y;
import com.velmeria.autoaddlogowithsignatureonphotos.utilities.AK;
import com.velmeria.autoaddlogowithsignatureonphotos.utilities.CommonFunction;
import com.velmeria.autoaddlogowithsignatureonphotos.utilities.ConnectionDetector;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nguyenhoanglam.imagepicker.activity.ImagePicker;
import com.nguyenhoanglam.imagepicker.model.Image;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements View.OnClickListener so one onClick switch handles the toolbar buttons, the
 * change-watermark button and all eight thumbnail frames.
 */
public class SelectedLogoFragment extends Fragment implements View.OnClickListener {

    /**
     * Highlighted slot, 1 to 8. Being static, it is shared by every instance and keeps its value
     * when the fragment is recreated in the same process. It is written by getViewInitilization,
     * selectedImageGalary and selectWaterImage, and compared with W.P() when the user goes back.
     */
    private static int mPosition;
    /**
     * Request code given to the image picker and checked in onActivityResult, so results for other
     * requests are ignored.
     */
    private final int PICK_IMAGE_WATERMARK = 103;
    /**
     * Several methods replace this with a fresh CommonFunction before use, so no state is carried
     * between calls through it.
     */
    private CommonFunction mCommonFunction = new CommonFunction();
    private TextView mTextViewToolbarTitle;
    private FloatingActionButton mFabChangeWaterMark, fab;
    private ImageView mToolbarImageViewBack, mToolbarImageViewSelect;
    private ImageView mImageViewUploadImage;
    private FrameLayout mFrameLayoutRecentImage1, mFrameLayoutRecentImage2, mFrameLayoutRecentImage3,
            mFrameLayoutRecentImage4, mFrameLayoutRecentImage5, mFrameLayoutRecentImage6,
            mFrameLayoutRecentImage7, mFrameLayoutRecentImage8;
    private ImageView mImageViewRecentImage1, mImageViewRecentImage2, mImageViewRecentImage3,
            mImageViewRecentImage4, mImageViewRecentImage5, mImageViewRecentImage6,
            mImageViewRecentImage7, mImageViewRecentImage8;
    private HomeActivity.OnBackPressedListener onBackPressedListener;
    private ConnectionDetector mConnectionDetector = new ConnectionDetector();
    private AK ak;
    private AdView mAdView;
    private InterstitialAd mInterstitial;
    /**
     * Set by showProgressDialog and reset to null by dismissProgressDialog, but only when the
     * dialog was showing at that moment.
     */
    public ProgressDialog mProgressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The passed inflater and container are not used; the whole view is built in
        // getViewInitilization.
        return getViewInitilization();
    }

    @NonNull
    private View getViewInitilization() {
        View mView = View.inflate(getActivity(), R.layout.fragment_watermark_selectimage, null);
        mImageViewUploadImage = mView.findViewById(R.id.imageview_upload_image);

        mImageViewRecentImage1 = mView.findViewById(R.id.imageview_recent_image1);
        mImageViewRecentImage2 = mView.findViewById(R.id.imageview_recent_image2);
        mImageViewRecentImage3 = mView.findViewById(R.id.imageview_recent_image3);
        mImageViewRecentImage4 = mView.findViewById(R.id.imageview_recent_image4);
        mImageViewRecentImage5 = mView.findViewById(R.id.imageview_recent_image5);
        mImageViewRecentImage6 = mView.findViewById(R.id.imageview_recent_image6);
        mImageViewRecentImage7 = mView.findViewById(R.id.imageview_recent_image7);
        mImageViewRecentImage8 = mView.findViewById(R.id.imageview_recent_image8);

        mFrameLayoutRecentImage1 = mView.findViewById(R.id.framlayour_image_1);
        mFrameLayoutRecentImage2 = mView.findViewById(R.id.framlayour_image_2);
        mFrameLayoutRecentImage3 = mView.findViewById(R.id.framlayour_image_3);
        mFrameLayoutRecentImage4 = mView.findViewById(R.id.framlayour_image_4);
        mFrameLayoutRecentImage5 = mView.findViewById(R.id.framlayour_image_5);
        mFrameLayoutRecentImage6 = mView.findViewById(R.id.framlayour_image_6);
        mFrameLayoutRecentImage7 = mView.findViewById(R.id.framlayour_image_7);
        mFrameLayoutRecentImage8 = mView.findViewById(R.id.framlayour_image_8);

        mTextViewToolbarTitle = mView.findViewById(R.id.toolbar_title);
        mToolbarImageViewBack = mView.findViewById(R.id.toolbar_back);
        mToolbarImageViewSelect = mView.findViewById(R.id.toolbar_select);
        // The select button is shown here, but its click listener is attached only in onResume, so
        // it does nothing before the first resume.
        mToolbarImageViewSelect.setVisibility(View.VISIBLE);
        mFabChangeWaterMark = mView.findViewById(R.id.fab_change_watermark);
        // C runs before W.P() is read, and onResume repeats it; keep that order if these calls
        // move.
        LoadClassData.C(getContext());
        mPosition = W.P();

        fab = mView.findViewById(R.id.fab);
        fab.setImageDrawable(getResources().getDrawable(R.drawable.preview));
        // The preview button is hidden, but it still gets its listener, so making it visible
        // enables the preview path below.
        fab.setVisibility(View.GONE);
        mConnectionDetector = new ConnectionDetector();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only when FO() is true and the device is online does the shared counter
                // CommonFunction.ad_count change. Worked case: counts 0 and 1 each add one, close
                // the dialog and open the preview. At 2 the counter resets to 0 and an
                // interstitial is requested. The early return leaves opening the preview to the ad
                // listener, so every third such tap shows an ad.
                if (LoadClassData.FO()) {
                    if (mConnectionDetector.check_internet(getContext())) {
                        showProgressDialog(getActivity(), "Loading..");
                        if (CommonFunction.ad_count == 2) {
                            CommonFunction.ad_count = 0;
                            requestInterstitialAd();
                            return;
                        } else {
                            CommonFunction.ad_count = CommonFunction.ad_count + 1;
                            dismissProgressDialog();
                        }
                    }
                }
                // Reached when FO() is false, when offline, or when no ad is due; the fragment is
                // built from the value GP() returns at that moment.
                callFragmentPreview(StampPreviewFragment.newInstance(LoadClassData.GP()), getContext().getResources().getString(R.string.stamp_preview));
            }
        });
        return mView;
    }

    /**
     * Runs after a one-second delay on a Handler tied to the calling thread's looper, the main
     * thread when called from onActivityResult. isAdded is checked for each image because the
     * fragment can detach during the delay, and getContext and the views are then unusable.
     */
    private void selectedImageGalary(final ArrayList<Image> imageList) {
        mCommonFunction = new CommonFunction();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < imageList.size(); i++) {
                    if (isAdded()) {
                        File image = new File(imageList.get(i).getPath());
                        // The next slot follows the value W.A() returns and wraps past eight. If
                        // W.A() returns 3, slot 4 is used. If it returns 8, slot 9 becomes 1 and
                        // "logo1" is overwritten, so at most eight logos exist.
                        int mPos = W.A() + 1;
                        if (mPos == 9) {
                            mPos = 1;
                        }

                        // Both the in-memory slot and W.Z are updated before decoding, so the new
                        // slot is recorded even when the image turns out unreadable.
                        mPosition = mPos;
                        W.Z(mPos);
                        // The decoded bitmap is written only if it is non-null, and shown only once
                        // written. A failed decode leaves the slot's file and the preview as they
                        // were, but the stored slot number has already advanced.
                        Bitmap mLogoBitmap = mCommonFunction.getWaterMarkImage(getContext(), image, 255, Y.W(), 100);
                        if (mLogoBitmap != null && mPos > 0 && bitmapToFile(mLogoBitmap, "logo" + mPos)) {
                            mImageViewUploadImage.setImageBitmap(mLogoBitmap);
                            // Redraws the grid by decoding the file just written, so the thumbnail
                            // and the main preview show what is on disk and only this slot is
                            // highlighted.
                            setImageToRecentImages(mPos);
                        }
                    }
                }
            }
        }, 1*1000);
    }

    /**
     * Returns true when the logo file was written.
     */
    private boolean bitmapToFile(Bitmap bitmap, String strFilename) {
        // A null name returns false with nothing written. The PNG is built fully in memory first
        // and then written, and FileOutputStream truncates an existing file, so the slot is
        // replaced rather than appended to. try-with-resources closes the stream even when the
        // write throws.
        if (strFilename != null) {
            try {
                File file = new File(getContext().getFilesDir(), strFilename);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, bos);
                byte[] bitmapdata = bos.toByteArray();
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    fos.write(bitmapdata);
                    fos.flush();
                }
                Log.e("Recent getAbsolutePath ", file.getAbsolutePath());
                return true;
            } catch (IOException e) {
                // On a write failure the main preview goes back to the default logo drawable and
                // the method falls through to return false, so the caller leaves the thumbnails
                // unchanged.
                mImageViewUploadImage.setImageResource(R.drawable.ic_watermark_live_logo);
            }
        }
        return false;
    }

    private void callFragmentGallery(FragmentActivity activity) {
        ImagePicker.create(activity)
                .folderMode(true)
                .folderTitle("Select Image")
                .imageTitle("Tap to select")
                .single()
                .showCamera(false)
                .imageDirectory("Gallery")
                .start(PICK_IMAGE_WATERMARK);
    }

    private void callUpgrade(final FragmentActivity activity, View mView) {
        mCommonFunction = new CommonFunction();
        mCommonFunction.showSnackBar(mView, "Work In Progress");
    }

    /**
     * Replaces the fragment in frame_container and adds the change to the back stack, so back
     * returns here. commitAllowingStateLoss does not throw when called after the activity saved
     * its state, as ad callbacks may be. The cost is that the change can be lost if the activity
     * is restored. Any exception, for example with no host activity, is logged and dropped.
     */
    private void callFragmentPreview(Fragment fragment, String strFragmentName) {
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The first pair animates this transaction; pop_enter and pop_exit run when it is
            // popped from the back stack.
            fragmentTransaction.setCustomAnimations(
                    R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
            fragmentTransaction.replace(R.id.frame_container, fragment, strFragmentName);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            Log.e("callFragment", "callFragmentPreview: " + ex.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and a null intent are ignored; the chosen images
        // are read from the "selectedImages" extra.
        if (requestCode == PICK_IMAGE_WATERMARK && resultCode == Activity.RESULT_OK && data != null) {
            selectedImageGalary(data.getParcelableArrayListExtra("selectedImages"));
        }
    }

    /**
     * Clears the highlight on all eight thumbnails by resetting their background; their images and
     * visibility are left as they are.
     */
    private void hideAll() {
        mImageViewRecentImage1.setBackgroundResource(R.drawable.round_rect);
        mImageViewRecentImage2.setBackgroundResource(R.drawable.round_rect);
        mImageViewRecentImage3.setBackgroundResource(R.drawable.round_rect);
        mImageViewRecentImage4.setBackgroundResource(R.drawable.round_rect);
        mImageViewRecentImage5.setBackgroundResource(R.drawable.round_rect);
        mImageViewRecentImage6.setBackgroundResource(R.drawable.round_rect);
        mImageViewRecentImage7.setBackgroundResource(R.drawable.round_rect);
        mImageViewRecentImage8.setBackgroundResource(R.drawable.round_rect);
    }

    /**
     * Decodes "logoN" from disk and puts it in both thumbnail N and the main preview, then
     * highlights and shows that thumbnail. hideAll runs first, so only the slot drawn last stays
     * highlighted. A position outside 1 to 8 only clears the highlights. Nothing is drawn if the
     * fragment is not attached.
     */
    private void setImageToRecentImages(int mPos) {
        if (isAdded()) {
            mCommonFunction = new CommonFunction();
            hideAll();
            File mFile = new File(getActivity().getFilesDir(), "logo" + mPos);
            Bitmap mBitmap = mCommonFunction.getWaterMarkImage(getContext(), mFile, 255, Y.W(), 100);
            // Example: mPos 3 fills mImageViewRecentImage3 and the main preview with the "logo3"
            // bitmap.
            switch (mPos) {
                case 1:
                    mImageViewRecentImage1.setImageBitmap(mBitmap);
                    mImageViewUploadImage.setImageBitmap(mBitmap);
                    mImageViewRecentImage1.setBackgroundResource(R.drawable.ic_round_rect);
                    mImageViewRecentImage1.setVisibility(View.VISIBLE);
                    break;

                case 2:
                    mImageViewRecentImage2.setImageBitmap(mBitmap);
                    mImageViewUploadImage.setImageBitmap(mBitmap);
                    mImageViewRecentImage2.setBackgroundResource(R.drawable.ic_round_rect);
                    mImageViewRecentImage2.setVisibility(View.VISIBLE);
                    break;

                case 3:
                    mImageViewRecentImage3.setImageBitmap(mBitmap);
                    mImageViewUploadImage.setImageBitmap(mBitmap);
                    mImageViewRecentImage3.setBackgroundResource(R.drawable.ic_round_rect);
                    mImageViewRecentImage3.setVisibility(View.VISIBLE);
                    break;

                case 4:
                    mImageViewRecentImage4.setImageBitmap(mBitmap);
                    mImageViewUploadImage.setImageBitmap(mBitmap);
                    mImageViewRecentImage4.setBackgroundResource(R.drawable.ic_round_rect);
                    mImageViewRecentImage4.setVisibility(View.VISIBLE);
                    break;

                case 5:
                    mImageViewRecentImage5.setImageBitmap(mBitmap);
                    mImageViewUploadImage.setImageBitmap(mBitmap);
                    mImageViewRecentImage5.setBackgroundResource(R.drawable.ic_round_rect);
                    mImageViewRecentImage5.setVisibility(View.VISIBLE);
                    break;

                case 6:
                    mImageViewRecentImage6.setImageBitmap(mBitmap);
                    mImageViewUploadImage.setImageBitmap(mBitmap);
                    mImageViewRecentImage6.setBackgroundResource(R.drawable.ic_round_rect);
                    mImageViewRecentImage6.setVisibility(View.VISIBLE);
                    break;

                case 7:
                    mImageViewRecentImage7.setImageBitmap(mBitmap);
                    mImageViewUploadImage.setImageBitmap(mBitmap);
                    mImageViewRecentImage7.setBackgroundResource(R.drawable.ic_round_rect);
                    mImageViewRecentImage7.setVisibility(View.VISIBLE);
                    break;

                case 8:
                    mImageViewRecentImage8.setImageBitmap(mBitmap);
                    mImageViewUploadImage.setImageBitmap(mBitmap);
                    mImageViewRecentImage8.setBackgroundResource(R.drawable.ic_round_rect);
                    mImageViewRecentImage8.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; every target here registers this fragment as its
        // listener in onResume.
        switch (v.getId()) {
            case R.id.toolbar_back:
                getActivity().onBackPressed();
                break;

            case R.id.toolbar_select:
                // Stores the highlighted slot through W.S before leaving, the same call the
                // discard dialog's yes button makes; picking a thumbnail alone does not make it.
                W.S(mPosition);
                getActivity().onBackPressed();
                break;

            case R.id.fab_change_watermark:
                // The change-watermark button passes the host activity straight to W.G.
                W.G(getActivity());
                break;

            case R.id.framlayour_image_1:
                selectWaterImage(1);
                break;

            case R.id.framlayour_image_2:
                selectWaterImage(2);
                break;

            case R.id.framlayour_image_3:
                selectWaterImage(3);
                break;

            case R.id.framlayour_image_4:
                selectWaterImage(4);
                break;

            case R.id.framlayour_image_5:
                selectWaterImage(5);
                break;

            case R.id.framlayour_image_6:
                selectWaterImage(6);
                break;

            case R.id.framlayour_image_7:
                selectWaterImage(7);
                break;

            case R.id.framlayour_image_8:
                selectWaterImage(8);
                break;

            default:
                break;
        }
    }

    /**
     * The switch highlights slot i at once. After that, mPosition becomes i and SLP records i. The
     * redraw uses whatever GLP returns, and because setImageToRecentImages calls hideAll again,
     * that slot ends up as the highlighted one and fills the main preview.
     */
    private void selectWaterImage(int i) {
        hideAll();

        switch (i) {
            case 1:
                mImageViewRecentImage1.setBackgroundResource(R.drawable.ic_round_rect);
                break;

            case 2:
                mImageViewRecentImage2.setBackgroundResource(R.drawable.ic_round_rect);
                break;

            case 3:
                mImageViewRecentImage3.setBackgroundResource(R.drawable.ic_round_rect);
                break;

            case 4:
                mImageViewRecentImage4.setBackgroundResource(R.drawable.ic_round_rect);
                break;

            case 5:
                mImageViewRecentImage5.setBackgroundResource(R.drawable.ic_round_rect);
                break;

            case 6:
                mImageViewRecentImage6.setBackgroundResource(R.drawable.ic_round_rect);
                break;

            case 7:
                mImageViewRecentImage7.setBackgroundResource(R.drawable.ic_round_rect);
                break;

            case 8:
                mImageViewRecentImage8.setBackgroundResource(R.drawable.ic_round_rect);
                break;

            default:
                break;
        }

        mPosition = i;
        LoadClassData.SLP(i);
        i = LoadClassData.GLP();
        setImageToRecentImages(i);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onBackPressedListener = new HomeActivity.OnBackPressedListener() {
            @Override
            public void doBack() {
                if (W.P() != mPosition) {
                    discardDialog();
                } else {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        };
        ((HomeActivity) getActivity()).setOnBackPressedListener(onBackPressedListener);
    }

    /**
     * Both buttons pop this screen. Yes stores mPosition through W.S first; No leaves without
     * storing it. Closing the dialog without a button keeps the user here.
     */
    public void discardDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setMessage(getString(R.string.discard_message));
        alertDialog.setPositiveButton(getString(R.string.yes_c),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        W.S(mPosition);
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                });

        alertDialog.setNegativeButton(getString(R.string.no_c),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                });
        alertDialog.create().show();
    }

    @Override
    public void onResume() {
        super.onResume();
        LoadClassData.C(getContext());
        // The banner is looked up in the activity's view tree, not this fragment's layout. It is
        // visible only when FO() is true and the device is online.
        mAdView = getActivity().findViewById(R.id.adView);
        if (LoadClassData.FO()) {
            if (mConnectionDetector.check_internet(getContext())) {
                mAdView.setVisibility(View.VISIBLE);
            } else {
                mAdView.setVisibility(View.GONE);
            }
        } else {
            mAdView.setVisibility(View.GONE);
        }
        // Listeners are attached on every resume; setting one again replaces the earlier one, so
        // repeats are harmless.
        mFabChangeWaterMark.setOnClickListener(this);

        mTextViewToolbarTitle.setText(getResources().getString(R.string.home_logo));
        mToolbarImageViewBack.setOnClickListener(this);
        mToolbarImageViewSelect.setOnClickListener(this);

        mFrameLayoutRecentImage1.setOnClickListener(this);
        mFrameLayoutRecentImage2.setOnClickListener(this);
        mFrameLayoutRecentImage3.setOnClickListener(this);
        mFrameLayoutRecentImage4.setOnClickListener(this);
        mFrameLayoutRecentImage5.setOnClickListener(this);
        mFrameLayoutRecentImage6.setOnClickListener(this);
        mFrameLayoutRecentImage7.setOnClickListener(this);
        mFrameLayoutRecentImage8.setOnClickListener(this);

        // Draws slots from 1 upward and stops at the first missing file. If "logo1", "logo2" and
        // "logo4" exist, only 1 and 2 are drawn here.
        for (int i = 1; i < 9; i++) {
            File mFile = new File(getActivity().getFilesDir(), "logo" + i);
            if (mFile.exists()) {
                setImageToRecentImages(i);
            } else {
                break;
            }
        }
        // Runs last so the highlight and main preview end on the chosen slot, because each earlier
        // call moved both to its own slot.
        setImageToRecentImages(mPosition);
    }

    @Override
    public void onDetach() {
        // The loading dialog is tied to the activity's window, so it goes with this screen.
        dismissProgressDialog();
        // Clears the listener here and in the host, so the host no longer calls back into a
        // detached fragment.
        onBackPressedListener = null;
        ((HomeActivity) getActivity()).setOnBackPressedListener(null);
        super.onDetach();
    }

    static {
        // Loads the native library "Native" when the class is first initialised, before any
        // instance exists; if loading fails, Java throws UnsatisfiedLinkError at that point.
        System.loadLibrary("Native");
    }


    /**
     * A new InterstitialAd is built on each request. When loaded, the ad is shown and the preview
     * is committed right after, if still attached, so the preview is waiting under the ad. Any
     * exception during setup is logged, and the progress dialog then stays up.
     */
    public void requestInterstitialAd() {

        try {

            mInterstitial = new InterstitialAd(getActivity());
            mInterstitial.setAdUnitId(getString(R.string.INTRESTITIAL_ID));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitial.loadAd(adRequest);
            mInterstitial.setAdListener(new AdListener() {
                public void onAdClosed() {
                    // Closing the ad only dismisses the dialog; navigation already happened in
                    // onAdLoaded.
                    dismissProgressDialog();

                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    dismissProgressDialog();
                    // A failed ad still opens the preview while this screen is attached, so the
                    // user is never left on it with the dialog up.
                    if (isAdded()) callFragmentPreview(StampPreviewFragment.newInstance(LoadClassData.GP()), getContext().getResources().getString(R.string.stamp_preview));

                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    dismissProgressDialog();
                    if (mInterstitial.isLoaded()) {
                        mInterstitial.show();
                        if (isAdded()) callFragmentPreview(StampPreviewFragment.newInstance(LoadClassData.GP()), getContext().getResources().getString(R.string.stamp_preview));

                    }

                }
            });

        } catch (Exception e) {
            Log.e("Error", "requestInterstitialAd: " + e.getMessage());
        }
    }


    /**
     * A new non-cancelable dialog is built on each call, so the back key cannot dismiss it and
     * only dismissProgressDialog closes it. The field then points at the newest dialog.
     * Exceptions, such as a window that is already gone, are swallowed.
     */
    private void showProgressDialog(FragmentActivity mMActivity, String string) {
        try {
            mProgressDialog = new ProgressDialog(mMActivity);
            mProgressDialog.setMessage(string);
            mProgressDialog.setCancelable(false);
            if (mProgressDialog != null)
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
        } catch (Exception ex) {

        }
    }

    /**
     * The dialog is dismissed and the field cleared only if it is showing. A dialog that is not
     * showing is kept as it is, and any exception during dismiss is swallowed.
     */
    private void dismissProgressDialog() {
        try {
            if (mProgressDialog != null)
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
        } catch (Exception ex) {

        }
    }
}
