/*
 * Builds a preview of a stamp, made of a logo and up to two text lines, drawn over the device
 * wallpaper. onCreateView builds the views through initView, which also reads the stamp position
 * and decides which text lines show. Each onResume calls LoadClassData.C and then setTextValues,
 * which fills in text, color, size, typeface and background and then chains into setLogoImage and
 * setPosition; increaseImage then sizes the logos. Every setting goes to four parallel containers
 * (left, right, top, bottom), and setPosition shows and places the one that LoadClassData.GP()
 * selects. onAttach and onDetach register and then clear a back handler on the hosting
 * HomeActivity.
 */
package com.velmeria.autoaddlogowithsignatureonphotos.Fragment;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmeria.autoaddlogowithsignatureonphotos.R;
import com.velmeria.autoaddlogowithsignatureonphotos.activity.HomeActivity;
import com.velmeria.autoaddlogowithsignatureonphotos.database.FontDataBase;
import com.velmeria.autoaddlogowithsignatureonphotos.nativemethod.LoadClassData;
import com.velmeria.autoaddlogowithsignatureonphotos.nativemethod.V;
import com.velmeria.autoaddlogowithsignatureonphotos.nativemethod.W;
import com.velmeria.autoaddlogowithsignatureonphotos.nativemethod.X;
import com.velmeria.autoaddlogowithsignatureonphotos.nativemethod.Y;
import com.velmeria.autoaddlogowithsignatureonphotos.utilities.AK;
import com.velmeria.autoaddlogowithsignatureonphotos.utilities.CommonFunction;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.List;

/**
 * The host must be a HomeActivity whose layout holds drawer_layout and adView, because onAttach
 * and onDetach cast to it and initView and onResume look those views up in the activity.
 */
public class StampPreviewFragment extends Fragment {

    public static final String TAG = "StampPreviewFragment";
    private static final String ARG_SECTION_NUMBER = "section_number";

    static {
        // System.loadLibrary runs once, when the class is first initialised. If the library cannot
        // be found it throws UnsatisfiedLinkError, and then no instance of this fragment can be
        // created.
        System.loadLibrary("Native"); // Load native library at runtime
    }

    /**
     * The database handle is fetched when the fragment is constructed. setTextValues opens its
     * connection on every resume before it reads font names.
     */
    private FontDataBase fontDataBase = FontDataBase.getDatabaseConn();
    private CommonFunction mCommonFunction = new CommonFunction();

    private LinearLayout linear_text_left, linear_text_right, linear_text_top, linear_text_botttom;
    private ImageView mImageViewLogoLeft, mImageViewLogoRight, mImageViewLogoTop, mImageViewLogoBottom;
    private Bitmap imagecompress;
    private RelativeLayout mRelativeLayoutPreviewLeft, mRelativeLayoutPreviewRight, mRelativeLayoutPreviewTop, mRelativeLayoutPreviewBottom;
    private TextView mTextViewLine1Left, mTextViewLine1Right, mTextViewLine1Top, mTextViewLine1Bottom
            , mTextViewLine2Left, mTextViewLine2Right, mTextViewLine2Top, mTextViewLine2Bottom;
    private ImageView mImageViewBackground;

    private AK appKeys;
    private Bitmap bitmap;
    /**
     * line1 and line2 are set only when their LoadClassData flag is true. Otherwise they keep
     * whatever value they held before, which is carried across resumes.
     */
    private String line1;
    private String line2;

    /**
     * Read once in initView from LoadClassData.GSONP() and used by setLogoImage when it calls
     * setPosition. Only the values 0 to 6 lead to any placement.
     */
    private int stampPosition;

    /**
     * The listener is kept in a field so that onDetach can drop it and unregister it from the
     * activity.
     */
    private HomeActivity.OnBackPressedListener onBackPressedListener;
    private AdView mAdView;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them after a
     * configuration change or process death.
     */
    public StampPreviewFragment() {
    }

    //This method is used to increase and decrease logo with respect to advance seekbar progress value
    private void increaseImage(int advancedSeekbarVal)
    {

        // Takes the smaller of Y.W() and Y.H() as the base size. With 1080 and 1920, for example,
        // the base is 1080.
        int widthAndHeight = (Y.W() > Y.H()) ? Y.H() : Y.W();
        // The multiply comes before the divide so integer division does not lose the percentage. A
        // seekbar value of 20 with base 1080 gives 21600 / 100 = 216, whereas 20 / 100 first would
        // give 0.
        int progress = advancedSeekbarVal * widthAndHeight / 100;
        // COMPLEX_UNIT_PX returns the value unchanged, so pixels equals progress. The int casts
        // below then give a square logo of that many pixels.
        float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, progress, getResources().getDisplayMetrics());
        int width = (int) pixels;
        int height = (int) pixels;
        // All four logo views get the same square size, so the logo looks the same whichever
        // container setPosition makes visible.
        mImageViewLogoLeft.getLayoutParams().height = height;
        mImageViewLogoRight.getLayoutParams().height = height;
        mImageViewLogoTop.getLayoutParams().height = height;
        mImageViewLogoBottom.getLayoutParams().height = height;
        mImageViewLogoLeft.getLayoutParams().width = width;
        mImageViewLogoRight.getLayoutParams().width = width;
        mImageViewLogoTop.getLayoutParams().width = width;
        mImageViewLogoBottom.getLayoutParams().width = width;
        // Editing LayoutParams in place does not trigger a new measure pass, so each view needs
        // requestLayout before the new size shows.
        mImageViewLogoLeft.requestLayout();
        mImageViewLogoRight.requestLayout();
        mImageViewLogoTop.requestLayout();
        mImageViewLogoBottom.requestLayout();
    }

    /**
     * Inflates the preview layout, caches every view reference the other methods use, and sets the
     * starting visibility of the text lines. All view fields are null until this runs, so
     * setTextValues and setPosition must run after onCreateView.
     */
    @NonNull
    private View initView() {
        // The layout is inflated with no parent, so the container passed to onCreateView takes no
        // part in inflation.
        View view = View.inflate(getActivity(), R.layout.fragment_stamp_preview, null);
        // The stamp position is captured only when the view is created. A later onResume reuses
        // this value and does not read it again.
        stampPosition = LoadClassData.GSONP();

        mRelativeLayoutPreviewLeft = view.findViewById(R.id.relative_preview_left);
        mRelativeLayoutPreviewRight = view.findViewById(R.id.relative_preview_right);
        mRelativeLayoutPreviewTop = view.findViewById(R.id.relative_preview_top);
        mRelativeLayoutPreviewBottom = view.findViewById(R.id.relative_preview_bottom);

        mImageViewLogoLeft = view.findViewById(R.id.image_logo_left);
        mImageViewLogoRight = view.findViewById(R.id.image_logo_right);
        mImageViewLogoTop = view.findViewById(R.id.image_logo_top);
        mImageViewLogoBottom = view.findViewById(R.id.image_logo_bottom);


        mTextViewLine1Left = view.findViewById(R.id.text_line_1_left);
        mTextViewLine1Right = view.findViewById(R.id.text_line_1_right);
        mTextViewLine1Top = view.findViewById(R.id.text_line_1_top);
        mTextViewLine1Bottom = view.findViewById(R.id.text_line_1_bottom);

        mTextViewLine2Left = view.findViewById(R.id.text_line_2_left);
        mTextViewLine2Right = view.findViewById(R.id.text_line_2_right);
        mTextViewLine2Top = view.findViewById(R.id.text_line_2_top);
        mTextViewLine2Bottom = view.findViewById(R.id.text_line_2_bottom);


        mImageViewBackground = view.findViewById(R.id.image_background);
        linear_text_left = view.findViewById(R.id.linear_text_left);
        linear_text_right = view.findViewById(R.id.linear_text_right);
        linear_text_top = view.findViewById(R.id.linear_text_top);
        linear_text_botttom = view.findViewById(R.id.linear_text_botttom);

        // Locks the host's navigation drawer closed while this preview view exists.
        DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);


        // When both text flags are true, all eight line views, two in each container, are made
        // visible.
        if (LoadClassData.GFTL1() && LoadClassData.GFTL2()) {
            mTextViewLine1Left.setVisibility(View.VISIBLE);
            mTextViewLine1Right.setVisibility(View.VISIBLE);
            mTextViewLine1Top.setVisibility(View.VISIBLE);
            mTextViewLine1Bottom.setVisibility(View.VISIBLE);
            mTextViewLine2Left.setVisibility(View.VISIBLE);
            mTextViewLine2Right.setVisibility(View.VISIBLE);
            mTextViewLine2Top.setVisibility(View.VISIBLE);
            mTextViewLine2Bottom.setVisibility(View.VISIBLE);
        } else if (LoadClassData.GFTL1() || LoadClassData.GFTL2()) {
            if (LoadClassData.GFTL1()) {
                mTextViewLine2Left.setVisibility(View.GONE);
                mTextViewLine2Right.setVisibility(View.GONE);
                mTextViewLine2Top.setVisibility(View.GONE);
                mTextViewLine2Bottom.setVisibility(View.GONE);
            } else if (LoadClassData.GFTL2()) {
                mTextViewLine1Left.setVisibility(View.GONE);
                mTextViewLine1Right.setVisibility(View.GONE);
                mTextViewLine1Top.setVisibility(View.GONE);
                mTextViewLine1Bottom.setVisibility(View.GONE);
            }
        }
        return view;
    }


    /**
     * Stores the section number in the arguments Bundle, which the framework keeps when it
     * recreates the fragment.
     */
    public static StampPreviewFragment newInstance(int sectionNumber) {
        StampPreviewFragment fragment = new StampPreviewFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    private void setLogoImage(int index) {

        // The logo is read from the app's private files directory under a name that ends with the
        // index. An index of 2, for example, reads the file "logo2".
        File file = new File(getActivity().getFilesDir(), "logo" + index);
        // Scales Y.P() by 255, rounds it, then divides by 100 with integer division. A value of 50
        // gives 12750 / 100 = 127, and any fraction left by the division is dropped.
        int mAlpha = Math.round(Y.P() * 255) / 100;
        // One bitmap from getWaterMarkImage is shared by all four logo views, so whichever
        // container ends up visible shows the same image.
        Bitmap mResultBitmap = mCommonFunction.getWaterMarkImage(getContext(), file, mAlpha, Y.W(), 100);

        mImageViewLogoLeft.setImageBitmap(mResultBitmap);
        mImageViewLogoRight.setImageBitmap(mResultBitmap);
        mImageViewLogoTop.setImageBitmap(mResultBitmap);
        mImageViewLogoBottom.setImageBitmap(mResultBitmap);

        // Placement happens after the bitmap is set and uses the stampPosition captured in
        // initView.
        setPosition(stampPosition);
    }

    private void setPosition(int pos) {
        // A new WRAP_CONTENT params object is built on every call and given to only one container.
        // The margins set below are raw pixels, not dp.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // pos chooses the alignment rules and margins. For example, 4 aligns the container to the
        // parent's left and bottom with 10 px left and bottom margins. There is no default case,
        // so a value outside 0 to 6 changes no container.
        switch (pos) {
            case 0:
                layoutParams.addRule(RelativeLayout.ALIGN_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.setMargins(10, 10, 0, 0);
                // LoadClassData.GP() is read again at each check and decides which of the four
                // containers gets these params and is made visible. Any value outside 0 to 3 makes
                // none of them visible.
                if (LoadClassData.GP() == 0) {
                    mRelativeLayoutPreviewLeft.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewLeft.setLayoutParams(layoutParams);
                } else if (LoadClassData.GP() == 1) {
                    mRelativeLayoutPreviewRight.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewRight.setLayoutParams(layoutParams);
                } else if (LoadClassData.GP() == 2) {
                    mRelativeLayoutPreviewTop.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewTop.setLayoutParams(layoutParams);
                } else if (LoadClassData.GP() == 3) {
                    mRelativeLayoutPreviewBottom.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewBottom.setLayoutParams(layoutParams);
                }
                break;
            case 1:
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.setMargins(0, 10, 10, 0);
                if (LoadClassData.GP() == 0) {
                    mRelativeLayoutPreviewLeft.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewLeft.setLayoutParams(layoutParams);
                } else if (LoadClassData.GP() == 1) {
                    mRelativeLayoutPreviewRight.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewRight.setLayoutParams(layoutParams);
                } else if (LoadClassData.GP() == 2) {
                    mRelativeLayoutPreviewTop.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewTop.setLayoutParams(layoutParams);
                } else if (LoadClassData.GP() == 3) {
                    mRelativeLayoutPreviewBottom.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewBottom.setLayoutParams(layoutParams);
                }
                break;
            case 2:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.setMargins(0, 10, 10, 0);
                if (LoadClassData.GP() == 0) {
                    mRelativeLayoutPreviewLeft.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewLeft.setLayoutParams(layoutParams);
                } else if (LoadClassData.GP() == 1) {
                    mRelativeLayoutPreviewRight.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewRight.setLayoutParams(layoutParams);
                } else if (LoadClassData.GP() == 2) {
                    mRelativeLayoutPreviewTop.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewTop.setLayoutParams(layoutParams);
                } else if (LoadClassData.GP() == 3) {
                    mRelativeLayoutPreviewBottom.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewBottom.setLayoutParams(layoutParams);
                }
                break;
            case 3:
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                layoutParams.setMargins(10, 0, 0, 10);
                if (LoadClassData.GP() == 0) {
                    mRelativeLayoutPreviewLeft.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewLeft.setLayoutParams(layoutParams);
                } else if (LoadClassData.GP() == 1) {
                    mRelativeLayoutPreviewRight.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewRight.setLayoutParams(layoutParams);
                } else if (LoadClassData.GP() == 2) {
                    mRelativeLayoutPreviewTop.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewTop.setLayoutParams(layoutParams);
                } else if (LoadClassData.GP() == 3) {
                    mRelativeLayoutPreviewBottom.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewBottom.setLayoutParams(layoutParams);
                }
                break;
            case 4:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.setMargins(10, 0, 0, 10);
                if (LoadClassData.GP() == 0) {
                    mRelativeLayoutPreviewLeft.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewLeft.setLayoutParams(layoutParams);
                } else if (LoadClassData.GP() == 1) {
                    mRelativeLayoutPreviewRight.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewRight.setLayoutParams(layoutParams);
                } else if (LoadClassData.GP() == 2) {
                    mRelativeLayoutPreviewTop.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewTop.setLayoutParams(layoutParams);
                } else if (LoadClassData.GP() == 3) {
                    mRelativeLayoutPreviewBottom.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewBottom.setLayoutParams(layoutParams);
                }
                break;
            case 5:
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.setMargins(10, 0, 0, 10);
                if (LoadClassData.GP() == 0) {
                    mRelativeLayoutPreviewLeft.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewLeft.setLayoutParams(layoutParams);
                } else if (LoadClassData.GP() == 1) {
                    mRelativeLayoutPreviewRight.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewRight.setLayoutParams(layoutParams);
                } else if (LoadClassData.GP() == 2) {
                    mRelativeLayoutPreviewTop.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewTop.setLayoutParams(layoutParams);
                } else if (LoadClassData.GP() == 3) {
                    mRelativeLayoutPreviewBottom.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewBottom.setLayoutParams(layoutParams);
                }
                break;
            case 6:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.setMargins(10, 0, 0, 10);
                if (LoadClassData.GP() == 0) {
                    mRelativeLayoutPreviewLeft.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewLeft.setLayoutParams(layoutParams);
                } else if (LoadClassData.GP() == 1) {
                    mRelativeLayoutPreviewRight.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewRight.setLayoutParams(layoutParams);
                } else if (LoadClassData.GP() == 2) {
                    mRelativeLayoutPreviewTop.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewTop.setLayoutParams(layoutParams);
                } else if (LoadClassData.GP() == 3) {
                    mRelativeLayoutPreviewBottom.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewBottom.setLayoutParams(layoutParams);
                }
                break;
        }

        // When GLST() is false, every text block and container is centered and all four logo views
        // are hidden. This runs whatever pos was.
        if (!LoadClassData.GLST()) {

            linear_text_left.setGravity(Gravity.CENTER);
            linear_text_botttom.setGravity(Gravity.CENTER);
            linear_text_right.setGravity(Gravity.CENTER);
            linear_text_top.setGravity(Gravity.CENTER);

            mRelativeLayoutPreviewLeft.setGravity(Gravity.CENTER);
            mRelativeLayoutPreviewTop.setGravity(Gravity.CENTER);
            mRelativeLayoutPreviewBottom.setGravity(Gravity.CENTER);
            mRelativeLayoutPreviewRight.setGravity(Gravity.CENTER);

            mImageViewLogoLeft.setVisibility(View.GONE);
            mImageViewLogoRight.setVisibility(View.GONE);
            mImageViewLogoBottom.setVisibility(View.GONE);
            mImageViewLogoTop.setVisibility(View.GONE);
        }

        // When GTST() is false, all eight text line views are hidden. Since this runs on each
        // resume, after initView, it overrides the visibility initView chose.
        if (!LoadClassData.GTST()) {
            mTextViewLine1Left.setVisibility(View.GONE);
            mTextViewLine1Right.setVisibility(View.GONE);
            mTextViewLine1Top.setVisibility(View.GONE);
            mTextViewLine1Bottom.setVisibility(View.GONE);


            mTextViewLine2Left.setVisibility(View.GONE);
            mTextViewLine2Right.setVisibility(View.GONE);
            mTextViewLine2Top.setVisibility(View.GONE);
            mTextViewLine2Bottom.setVisibility(View.GONE);
        }
    }


    /**
     * Refreshes the text content and style of all eight line views, sets the wallpaper background,
     * and then calls setLogoImage, which in turn calls setPosition. A single call therefore
     * redraws the whole preview.
     */
    private void setTextValues() {

        // The connection must be open before getFontName is queried just below.
        fontDataBase.openConnection(getContext());


        List<String> font = fontDataBase.getFontName();


        if (LoadClassData.GFTL1()) {
            // An empty saved string is replaced by a placeholder so the preview never shows a
            // blank line. For example, "" becomes "FIRST TEXT".
            line1 = (LoadClassData.GFEDTL1().equals("") ? "FIRST TEXT" : LoadClassData.GFEDTL1());
        }
        if (LoadClassData.GFTL2()) {
            line2 = (LoadClassData.GFEDTL2().equals("") ? "SECOND TEXT" : LoadClassData.GFEDTL2());
        }

        // Every container gets the same text, so whichever one setPosition shows displays it.
        mTextViewLine1Left.setText(line1);
        mTextViewLine1Right.setText(line1);
        mTextViewLine1Top.setText(line1);
        mTextViewLine1Bottom.setText(line1);

        mTextViewLine2Left.setText(line2);
        mTextViewLine2Right.setText(line2);
        mTextViewLine2Top.setText(line2);
        mTextViewLine2Bottom.setText(line2);

        // V.A() is called again for each view, and its int result is used as the text color.
        mTextViewLine1Left.setTextColor(V.A());
        mTextViewLine1Right.setTextColor(V.A());
        mTextViewLine1Top.setTextColor(V.A());
        mTextViewLine1Bottom.setTextColor(V.A());

        mTextViewLine2Left.setTextColor(V.A());
        mTextViewLine2Right.setTextColor(V.A());
        mTextViewLine2Top.setTextColor(V.A());
        mTextViewLine2Bottom.setTextColor(V.A());


        // The size grows linearly from 4. GFS() = 3, for example, gives 4 + 12 = 16, which
        // setTextSize(float) reads as scaled pixels (sp).
        float size = (4 + (4f * LoadClassData.GFS()));

        mTextViewLine1Left.setTextSize(size);
        mTextViewLine1Right.setTextSize(size);
        mTextViewLine1Top.setTextSize(size);
        mTextViewLine1Bottom.setTextSize(size);

        mTextViewLine2Left.setTextSize(size);
        mTextViewLine2Right.setTextSize(size);
        mTextViewLine2Top.setTextSize(size);
        mTextViewLine2Bottom.setTextSize(size);

        // A null or empty font list keeps the default typeface. Otherwise GFT() must be a valid
        // index into the list. Indices above 4 go through getDownloadedTypeface and the rest
        // through getAssetTypeface.
        if (font != null && font.size() != 0) {
            Typeface mTypeface = null;
            if (LoadClassData.GFT() > 4) {
                mTypeface = mCommonFunction.getDownloadedTypeface(getContext(), font.get(LoadClassData.GFT()));
            } else {
                mTypeface = mCommonFunction.getAssetTypeface(getContext(), font.get(LoadClassData.GFT()));
            }

            mTextViewLine1Left.setTypeface(mTypeface);
            mTextViewLine1Right.setTypeface(mTypeface);
            mTextViewLine1Top.setTypeface(mTypeface);
            mTextViewLine1Bottom.setTypeface(mTypeface);

            mTextViewLine2Left.setTypeface(mTypeface);
            mTextViewLine2Right.setTypeface(mTypeface);
            mTextViewLine2Top.setTypeface(mTypeface);
            mTextViewLine2Bottom.setTypeface(mTypeface);
        }

        // Uses the system wallpaper drawable as the background of the preview image view.
        Drawable mDrawable = null;
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(getActivity());
        try {
            if (wallpaperManager != null) {
                mDrawable = wallpaperManager.getDrawable();
                mImageViewBackground.setBackgroundDrawable(mDrawable);
                mImageViewBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                // A null WallpaperManager falls back to a plain white background.
                mImageViewBackground.setBackgroundColor(Color.parseColor("#ffffff"));

            }
        } catch (Exception e) {

            // Any exception while reading the wallpaper falls back to the same white background.
            mImageViewBackground.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        // Logs the computed text size at error level on every resume.
        Log.e(TAG, "setTextValues: size *** " + size);

        // Placement must come last here because setPosition may hide logo or text views depending
        // on LoadClassData flags.
        setLogoImage(W.P());
    }


    // Pop this fragment off the back stack when back is pressed
    @Override
    public void onAttach(Context context) {
        // Installs a back handler on HomeActivity that pops the fragment back stack. The cast
        // throws ClassCastException if the host is any other activity.
        super.onAttach(context);
        onBackPressedListener = new HomeActivity.OnBackPressedListener() {
            @Override
            public void doBack() {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        };
        ((HomeActivity) getActivity()).setOnBackPressedListener(onBackPressedListener);
    }

    /**
     * Ignores the inflater, container and saved state, and builds the whole view through initView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView();
    }

    /**
     * Clears both the field and the activity's registration, so the back handler no longer refers
     * to this fragment after detach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        onBackPressedListener = null;
        ((HomeActivity) getActivity()).setOnBackPressedListener(null);
    }

    /**
     * Refreshes the entire preview each time the fragment comes to the foreground, so changes made
     * in other screens show up on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        // LoadClassData.C is called with the context before any LoadClassData getter is read
        // during this refresh.
        LoadClassData.C(getContext());
        setTextValues();
        // Sizing runs after setTextValues, by which point the logo views already hold their
        // bitmap. X.L() is passed as the percentage that increaseImage scales by.
        increaseImage(X.L());
        // The ad view belongs to the activity layout, not the fragment's, and it is hidden again
        // on every resume.
        mAdView = getActivity().findViewById(R.id.adView);
        mAdView.setVisibility(View.GONE);
    }
}
