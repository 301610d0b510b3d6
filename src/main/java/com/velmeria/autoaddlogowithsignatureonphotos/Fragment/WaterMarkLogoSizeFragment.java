/*
 * Lets the user set the logo stamp's size on a preview drawn over the device wallpaper. onResume
 * seeds the bar and label from X.L(), loads the logo file picked by W.P(), places the stamp at the
 * alignment from LoadClassData.GSONP() and then sizes it. Each bar move relabels and resizes the
 * preview. Confirming, or answering yes in the discard dialog, passes the bar's progress to X.P()
 * and pops the back stack. The back handler, installed in onAttach and cleared in onDetach,
 * compares the bar with X.L() to choose between the dialog and a plain pop.
 */
package com.velmeria.autoaddlogowithsignatureonphotos.Fragment;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velmeria.autoaddlogowithsignatureonphotos.R;
import com.velmeria.autoaddlogowithsignatureonphotos.activity.HomeActivity;
import com.velmeria.autoaddlogowithsignatureonphotos.nativemethod.LoadClassData;
import com.velmeria.autoaddlogowithsignatureonphotos.nativemethod.V;
import com.velmeria.autoaddlogowithsignatureonphotos.nativemethod.W;
import com.velmeria.autoaddlogowithsignatureonphotos.nativemethod.X;
import com.velmeria.autoaddlogowithsignatureonphotos.nativemethod.Y;
import com.velmeria.autoaddlogowithsignatureonphotos.utilities.AK;
import com.velmeria.autoaddlogowithsignatureonphotos.utilities.CommonFunction;
import com.velmeria.autoaddlogowithsignatureonphotos.utilities.ConnectionDetector;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.Locale;

/**
 * Screen for choosing the logo stamp's size as a percent of the smaller of Y.W() and
 * Y.H(). The chosen value is written through X.P() only when the user
 * confirms.
 */
public class WaterMarkLogoSizeFragment extends Fragment implements View.OnClickListener,
    SeekBar.OnSeekBarChangeListener {
  public static final String TAG = "StampPreviewFragment";
  private ConnectionDetector mConnectionDetector = new ConnectionDetector();
  private TextView mTextViewSizePercentage, mTextViewLogoSize;
  private SeekBar mSeekBarSize;
  private ImageView mImageViewStampHorizontal, mImageViewWallpaperBackground;
  private TextView mTextViewToolbarTitle;
  private ImageView mToolbarImageViewBack, mToolbarImageViewSelect;
  private HomeActivity.OnBackPressedListener onBackPressedListener;
  private AK appUtils;
  /**
   * Margin offsets are filled by changeselection, v_margin from W.WV() and h_margin from W.H(),
   * and applied by changeStampPosition. They stay 0 until then.
   */
  private int v_margin = 0;
  private int h_margin = 0;
  /**
   * Alignment index read in onResume. Only 0 to 6 move the stamp.
   */
  int selectedAlignment;
  private AdView mAdView;
  private CommonFunction mCommonFunction = new CommonFunction();
  /**
   * Holds the logo bitmap built for the preview. It is replaced on every resume.
   */
  private Bitmap imagecompress;

  static {
    // Runs once when the class is first initialized, before any instance exists. If the library
    // cannot be found, class initialization fails with UnsatisfiedLinkError.
    System.loadLibrary("Native");
  }

  @Override
  public void onAttach(Context context) {
    // HomeActivity routes back presses here. If the bar has moved away from X.L(), the
    // value it was seeded with, the user is asked whether to keep the change. Otherwise the screen
    // is popped directly.
    onBackPressedListener = new HomeActivity.OnBackPressedListener() {
      @Override
      public void doBack() {
        // X.L() is read again on every back press, not cached from onResume, so the comparison
        // uses whatever it returns at that moment.
        if (X.L() != mSeekBarSize.getProgress()) {
          discardDialog();
        } else {
          getActivity().getSupportFragmentManager().popBackStack();
        }
      }
    };

    ((HomeActivity) getActivity()).setOnBackPressedListener(onBackPressedListener);
    super.onAttach(context);
  }

  @Override
  public void onDetach() {
    // Clearing both the field and the activity's reference stops back presses from reaching a
    // fragment whose views are gone.
    onBackPressedListener = null;
    ((HomeActivity) getActivity()).setOnBackPressedListener(null);
    super.onDetach();
  }

  /**
   * All setup happens in the lifecycle callbacks, because the framework recreates fragments
   * through this no-argument constructor.
   */
  public WaterMarkLogoSizeFragment() {
    // Required empty public constructor
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_watermark_transparent, container, false);
    mImageViewStampHorizontal = view.findViewById(R.id.imageview_stamp_horizontal);
    mImageViewWallpaperBackground = view.findViewById(R.id.iv_background);
    // The size screen reuses the transparency layout and its ids. Only the label text set in
    // onResume tells the two screens apart.
    mSeekBarSize = view.findViewById(R.id.seekbar_transparency);
    mTextViewSizePercentage =
        view.findViewById(R.id.textview_transpernt_percentage);
    mTextViewLogoSize = view.findViewById(R.id.textview_transpernt);
    mTextViewToolbarTitle = view.findViewById(R.id.toolbar_title);
    mToolbarImageViewBack = view.findViewById(R.id.toolbar_back);
    mToolbarImageViewSelect = view.findViewById(R.id.toolbar_select);
    // The select button is hidden in the layout by default. Showing it lets the user commit
    // through storeData.
    mToolbarImageViewSelect.setVisibility(View.VISIBLE);

    //drawer is in locked mode
    DrawerLayout drawerLayout = getActivity().findViewById(R.id.drawer_layout);
    // Locking it closed keeps the side drawer from being swiped open over the preview. Nothing in
    // this class unlocks it again.
    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Any exception here ends the rest of this resume's setup without a trace. Reading the
    // wallpaper is guarded on its own, so its failure leaves only the background unset.
    try {

// LoadClassData.C runs with the context before any of the X, Y, W and V reads below.
LoadClassData.C(getContext());

try {
  Drawable drawable = WallpaperManager.getInstance(getActivity()).getDrawable();
  mImageViewWallpaperBackground.setBackgroundDrawable(drawable);
  mImageViewWallpaperBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
} catch (Exception e) {
  Log.e("Error", "onResume: " + e.getMessage());
}

// The toolbar title and the label above the bar both show the same string.
mTextViewToolbarTitle.setText(getContext().getResources().getString(R.string.watermark_logo_size));
mTextViewLogoSize.setText(getContext().getResources().getString(R.string.watermark_logo_size));
mTextViewSizePercentage.setText(String.format(Locale.getDefault(),"%d%s",
  X.L(),
    getContext().getResources().getString(R.string.percentage_sign)));
// The bar is seeded before setOnSeekBarChangeListener is called below. This first value therefore
// skips onProgressChanged and its floor of 5.
mSeekBarSize.setProgress(X.L());
// W.P() chooses which stored logo file is shown. The stamp's opacity comes from Y.P(), not from
// this bar.
setImageToRecentImages(W.P());

mSeekBarSize.setOnSeekBarChangeListener(this);
mToolbarImageViewBack.setOnClickListener(this);
mToolbarImageViewSelect.setOnClickListener(this);

// changeselection must run before increaseImage. changeStampPosition replaces the layout params
// with icon_size_big squares, and increaseImage then overwrites their width and height with the
// chosen size.
selectedAlignment = LoadClassData.GSONP();
changeselection(selectedAlignment);

// The stamp is sized to the stored value. For example, X.L() = 20 with a smaller side of 1080
// gives 20 * 1080 / 100 = 216 px square.
increaseImage(X.L());

// The ad banner belongs to the host activity's layout, not to this fragment's view.
mAdView = getActivity().findViewById(R.id.adView);

// The banner is shown only when LoadClassData.FO() is true and check_internet reports a
// connection. In every other case it is hidden.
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



} catch (Exception ignored) {
    }
  }

  /**
   * Builds new RelativeLayout params as an icon_size_big square and sets them on the stamp. This
   * throws away any size that increaseImage set earlier. Positions 0 to 2 sit at the top, 3 in the
   * centre and 4 to 6 at the bottom. Any other value returns before setting params, so the only
   * change is that the view becomes visible.
   */
  private void changeStampPosition(int align) {
    mImageViewStampHorizontal.setVisibility(View.VISIBLE);
    int width = (int) getResources().getDimension(R.dimen.icon_size_big);
    int height = (int) getResources().getDimension(R.dimen.icon_size_big);

    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
    if (align == 0) {
      params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      params.setMargins(h_margin, v_margin, 0, 0);
    } else if (align == 1) {
      params.addRule(RelativeLayout.CENTER_IN_PARENT);
      params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      params.setMargins(0, v_margin, h_margin, 0);
      // Only position 1 also switches the scale type, to FIT_END, and then returns early. The
      // other cases leave the scale type as it was.
      mImageViewStampHorizontal.setLayoutParams(params);
      mImageViewStampHorizontal.setRotation(0);
      mImageViewStampHorizontal.setScaleType(ImageView.ScaleType.FIT_END);
      return;

    } else if (align == 2) {
      params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      params.setMargins(0, v_margin, h_margin, 0);
    } else if (align == 3) {
      params.addRule(RelativeLayout.CENTER_IN_PARENT);
      params.addRule(RelativeLayout.CENTER_IN_PARENT);
      params.setMargins(h_margin, 0, 0, v_margin);
    } else if (align == 4) {
      params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      params.setMargins(h_margin, 0, 0, v_margin);
    } else if (align == 5) {
      params.addRule(RelativeLayout.CENTER_IN_PARENT);
      params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      params.setMargins(h_margin, 0, 0, v_margin);
    } else if (align == 6) {
      params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      params.setMargins(0, 0, h_margin, v_margin);
    } else {
      return;
    }

    mImageViewStampHorizontal.setLayoutParams(params);
    mImageViewStampHorizontal.setRotation(0);
  }

  /**
   * Sets width and height to size percent of the smaller of Y.W() and Y.H(), using integer math.
   * For example, size 25 with 1080 by 1920 gives a limit of 1080 and 25 * 1080 / 100 = 270 px.
   * COMPLEX_UNIT_PX returns the number unchanged, so metrics does not affect the result. The
   * method edits the current params in place.
   */
  private void increaseImage(int size) {
    int limit = Y.W() > Y.H() ? Y.H() : Y.W();
    DisplayMetrics metrics = getResources().getDisplayMetrics();
    // Multiplying before dividing keeps precision. 7 * 1080 / 100 gives 75, not 0.
    int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
        size * limit / 100, metrics);

    mImageViewStampHorizontal.getLayoutParams().height = px;
    mImageViewStampHorizontal.getLayoutParams().width = px;
    mImageViewStampHorizontal.requestLayout();

  }

  @Override
  public void onClick(View view) {
    // Back goes through the activity, so it reaches the same handler and discard check as the
    // system back key. Select commits without asking.
    switch (view.getId()) {
      case R.id.toolbar_back:
        getActivity().onBackPressed();
        break;
      case R.id.toolbar_select:
        storeData();
        break;
    }
  }

  private void setImageToRecentImages(int pos) {
    // The stored logo is the file named logo followed by pos in the app's private files directory.
    // For example, pos 2 gives logo2.
    File imageFile = new File(getActivity().getFilesDir(), "logo" + pos);

    imagecompress=mCommonFunction.getWaterMarkImage(getContext(),imageFile,255,Y.W(),100);
    mImageViewStampHorizontal.setImageBitmap(imagecompress);
    // ImageView.setAlpha(int) takes 0 to 255, so the percent is scaled by 255 and integer-divided
    // by 100: 100 gives 255 and 50 gives 127. The opacity comes from Y.P(), not from
    // this screen's bar.
    mImageViewStampHorizontal.setAlpha(Math.round((Y.P() * 255)) / 100);
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // The id check makes sure only the size bar drives the preview.
    if (seekBar.getId() == R.id.seekbar_transparency) {


      // Values below 5 are pushed back up to 5. That setProgress call re-enters this method with
      // 5, which then updates the label and the size. Dragging to 2 therefore shows 5% and a 5
      // percent stamp.
      if(progress>=5) {
        mTextViewSizePercentage.setText(String.format(Locale.getDefault(),"%d%s", progress,
            getContext().getResources().getString(R.string.percentage_sign)));

        increaseImage(progress);
      }
        else
      {
        mSeekBarSize.setProgress(5);
      }

    }

  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {

  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {

  }

  /**
   * Reads the margin offsets, passes the position to V.S, and then places the stamp for positions
   * 0 to 6.
   */
  private void changeselection(int pos) {
    // The offsets must be read before changeStampPosition, which uses them as margins.
    v_margin = W.WV();
    h_margin = W.H();

    V.S(pos);

    // A position outside 0 to 6 matches no case and leaves the layout as it was, though it is
    // still passed to V.S above.
    switch (pos) {
      case 0:
        changeStampPosition(0);
        break;
      case 1:
        changeStampPosition(1);
        break;
      case 2:
        changeStampPosition(2);
        break;
      case 3:
        changeStampPosition(3);
        break;
      case 4:
        changeStampPosition(4);
        break;
      case 5:
        changeStampPosition(5);
        break;
      case 6:
        changeStampPosition(6);
        break;
    }
  }

  /**
   * The value is written before popping, so a screen resumed afterwards reads the new value
   * through X.L().
   */
  private void storeData() {

    X.P(mSeekBarSize.getProgress());
    getActivity().getSupportFragmentManager().popBackStack();

  }

  /**
   * Yes keeps the change through storeData, and No pops without writing anything. Both buttons
   * dismiss the dialog first. The builder is cancelable by default, so tapping outside the dialog
   * leaves the user on this screen with the change still pending.
   */
  public void discardDialog() {
    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

    // set dialog message
    alertDialogBuilder.setMessage(getContext().getResources().getString(R.string.discard_message));
    alertDialogBuilder.setPositiveButton(getContext().getResources().getString(R.string.yes_c),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            storeData();
          }
        });

    alertDialogBuilder.setNegativeButton(getContext().getResources().getString(R.string.no_c),
    new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        getActivity().getSupportFragmentManager().popBackStack();


      }
    });
    // create alert dialog
    AlertDialog alertDialog = alertDialogBuilder.create();

    // show it
    alertDialog.show();
  }


}
