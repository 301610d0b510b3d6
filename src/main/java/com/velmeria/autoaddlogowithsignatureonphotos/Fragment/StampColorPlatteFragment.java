/*
 * Lets the user pick a watermark font color from a grid of round swatches and writes the choice
 * through S and V. onCreateView loads the palette resource, five recent colors and the saved
 * swatch position through setColorToArray. onResume then re-applies full alpha to the palette and
 * redraws every swatch with the saved one checked. Taps go through onClick, which moves the check
 * mark and updates currentSelected and currentColor, while the picker swatch opens a dialog whose
 * result becomes the newest recent color. saveColors stores the recent list, position and color
 * and leaves the screen, and the back listener set in onAttach asks before dropping a change.
 */
package com.velmeria.autoaddlogowithsignatureonphotos.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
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
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmeria.autoaddlogowithsignatureonphotos.R;
import com.velmeria.autoaddlogowithsignatureonphotos.activity.HomeActivity;
import com.velmeria.autoaddlogowithsignatureonphotos.component.RoundImageView;
import com.velmeria.autoaddlogowithsignatureonphotos.nativemethod.LoadClassData;
import com.velmeria.autoaddlogowithsignatureonphotos.nativemethod.S;
import com.velmeria.autoaddlogowithsignatureonphotos.nativemethod.V;
import com.velmeria.autoaddlogowithsignatureonphotos.utilities.AK;
import com.velmeria.autoaddlogowithsignatureonphotos.utilities.CommonFunction;
import com.velmeria.autoaddlogowithsignatureonphotos.utilities.ConnectionDetector;
import com.ebizzinfotech.sdb.colorselector.CustomColorPickerDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.Tracker;

/**
 * Registers itself as the click listener for every swatch and both toolbar buttons, so one onClick
 * handles all taps by view id.
 */
public class StampColorPlatteFragment extends Fragment implements View.OnClickListener {
    /**
     * Recreated by each showProgressDialog call and set back to null once dismissed, so extra
     * dismissProgressDialog calls do nothing.
     */
    public ProgressDialog mProgressDialog;
    static {
        // Loads the shared library named Native once, when the class is first initialised; if it
        // cannot be found, class initialisation fails with UnsatisfiedLinkError.
        System.loadLibrary("Native");
    }

    /**
     * riv_color1 to riv_color19 show colorPlate[0] to colorPlate[18], riv_color20 opens the custom
     * picker, and riv_color21 shows the newest recent color, color[0].
     */
    private RoundImageView riv_color1, riv_color2, riv_color3, riv_color4, riv_color5, riv_color6, riv_color7, riv_color8, riv_color9, riv_color10,
            riv_color11, riv_color12, riv_color13, riv_color14, riv_color15, riv_color16, riv_color17, riv_color18, riv_color19, riv_color20,
            riv_color21;

    private FloatingActionButton fab;
    private ConnectionDetector mConnectionDetector = new ConnectionDetector();
    private InterstitialAd mInterstitial;

    private static final String ARG_SECTION_COLOR_NUMBER = "section_color_number";

    /**
     * Recent colors, newest first: changeRecentColor shifts the entries right and drops color[4],
     * and saveColors writes all five back through S.S0 to S.S4.
     */
    private int[] color = new int[5];
    /**
     * currentSelected is a swatch position: 0 to 18 for palette entries and 20 for riv_color21,
     * with 19 drawn the same as 20. currentColor is the value saveColors passes to V.Z, and
     * customDrawable overwrites it whenever it draws a check mark.
     */
    private int currentSelected = 20, currentColor;
    /**
     * Filled from the demo_colors resource; setColorPlatte rewrites its first 19 entries in place,
     * so the resource needs at least 19 items.
     */
    private int[] colorPlate;
    private int selectedNumber;
    private TextView mTextViewToolbarTitle;
    private ImageView mToolbarImageViewBack, mToolbarImageViewSelect;
    /**
     * Set by changesAny and reset by saveColors; the back handling uses the return value of
     * changesAny, not this field.
     */
    private boolean isColorChanged = false;
    private AK ak;

    private Tracker mTracker;

    public StampColorPlatteFragment() {
    }

    /**
     * Returns a new instance of this fragment for the given section number.
     */
    public static StampColorPlatteFragment newInstance(int sectionNumber) {
        StampColorPlatteFragment fragment = new StampColorPlatteFragment();
        Bundle args = new Bundle();
        // The section number goes into the arguments bundle so it is restored with the fragment if
        // the system recreates it.
        args.putInt(ARG_SECTION_COLOR_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_colorplatte, container, false);
        ak = new AK(getActivity());
        mTextViewToolbarTitle = rootView.findViewById(R.id.toolbar_title);
        mToolbarImageViewBack = rootView.findViewById(R.id.toolbar_back);
        mToolbarImageViewSelect = rootView.findViewById(R.id.toolbar_select);
        // Shows the confirm button, whose tap reaches saveColors through onClick.
        mToolbarImageViewSelect.setVisibility(View.VISIBLE);

        riv_color1 = rootView.findViewById(R.id.riv_color1);
        riv_color2 = rootView.findViewById(R.id.riv_color2);
        riv_color3 = rootView.findViewById(R.id.riv_color3);
        riv_color4 = rootView.findViewById(R.id.riv_color4);
        riv_color5 = rootView.findViewById(R.id.riv_color5);
        riv_color6 = rootView.findViewById(R.id.riv_color6);
        riv_color7 = rootView.findViewById(R.id.riv_color7);
        riv_color8 = rootView.findViewById(R.id.riv_color8);
        riv_color9 = rootView.findViewById(R.id.riv_color9);
        riv_color10 = rootView.findViewById(R.id.riv_color10);
        riv_color11 = rootView.findViewById(R.id.riv_color11);
        riv_color12 = rootView.findViewById(R.id.riv_color12);
        riv_color13 = rootView.findViewById(R.id.riv_color13);
        riv_color14 = rootView.findViewById(R.id.riv_color14);
        riv_color15 = rootView.findViewById(R.id.riv_color15);
        riv_color16 = rootView.findViewById(R.id.riv_color16);
        riv_color17 = rootView.findViewById(R.id.riv_color17);
        riv_color18 = rootView.findViewById(R.id.riv_color18);
        riv_color19 = rootView.findViewById(R.id.riv_color19);
        riv_color20 = rootView.findViewById(R.id.riv_color20);
        riv_color21 = rootView.findViewById(R.id.riv_color21);

        // Must run before any swatch is painted: it fills colorPlate, color, currentSelected and
        // currentColor.
        setColorToArray();

        // Swatches are drawn without a check here; onResume repaints them and checks the saved
        // one. riv_color20 keeps whatever background its layout gives it.
        customDrawable(riv_color1, colorPlate[0], false);
        customDrawable(riv_color2, colorPlate[1], false);
        customDrawable(riv_color3, colorPlate[2], false);
        customDrawable(riv_color4, colorPlate[3], false);
        customDrawable(riv_color5, colorPlate[4], false);
        customDrawable(riv_color6, colorPlate[5], false);
        customDrawable(riv_color7, colorPlate[6], false);
        customDrawable(riv_color8, colorPlate[7], false);
        customDrawable(riv_color9, colorPlate[8], false);
        customDrawable(riv_color10, colorPlate[9], false);
        customDrawable(riv_color11, colorPlate[10], false);
        customDrawable(riv_color12, colorPlate[11], false);
        customDrawable(riv_color13, colorPlate[12], false);
        customDrawable(riv_color14, colorPlate[13], false);
        customDrawable(riv_color15, colorPlate[14], false);
        customDrawable(riv_color16, colorPlate[15], false);
        customDrawable(riv_color17, colorPlate[16], false);
        customDrawable(riv_color18, colorPlate[17], false);
        customDrawable(riv_color19, colorPlate[18], false);

        // Replaces the first recent color read from S.C0 with V.A, so riv_color21 shows the color
        // currently in use.
        color[0] = V.A();
        customDrawable(riv_color21, color[0], false);


        fab = rootView.findViewById(R.id.fab);
        fab.setImageDrawable(getResources().getDrawable(R.drawable.preview));

        mConnectionDetector = new ConnectionDetector();

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // The ad counter applies only when FO returns true and the device is online;
                    // in every other case control falls through to open the preview directly.
                    if (LoadClassData.FO() != false) {
                        if (mConnectionDetector.check_internet(getContext())) {
                            showProgressDialog(getActivity(), "Loading..");

                            // ad_count is static in CommonFunction, so other screens share it.
                            // From 0 a click sets it to 1 and opens the preview, from 1 it becomes
                            // 2, and at 2 it resets to 0 and loads an interstitial. The return
                            // leaves opening the preview to the ad callbacks.
                            if (CommonFunction.ad_count == 2) {
                                CommonFunction.ad_count = 0;
                                requestInterstitialAd();
                                return;

                            } else {
                                CommonFunction.ad_count = CommonFunction.ad_count + 1;
                                // On the path without an ad, the dialog just shown is closed at
                                // once before the preview opens.
                                dismissProgressDialog();

                            }
                        }

                    }

                // The preview receives the value from LoadClassData.GP at the moment of the click.
                callFragmentPreview(StampPreviewFragment.newInstance(LoadClassData.GP()), getContext().getResources().getString(R.string.stamp_preview));
            }
        });


        return rootView;
    }

    private void callFragmentPreview(Fragment fragment, String name) {
        // Replaces the content of frame_container and adds the swap to the back stack, so Back
        // returns here. commitAllowingStateLoss also lets ad callbacks commit after the activity
        // has saved its state, where a plain commit would throw.
        try {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
            fragmentTransaction.replace(R.id.frame_container, fragment, name);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Log.e("callFragment", "callFragmentPreview: " + e.getMessage());
        }
    }

    /**
     * Re-encodes each of the 19 palette entries with the given alpha percentage through addAlpha
     * and Color.parseColor. It then redraws every swatch and checks currentSelected.
     */
    private void setColorPlatte(int alpha) {

        colorPlate[0] = Color.parseColor(addAlpha(colorPlate[0], alpha));
        colorPlate[1] = Color.parseColor(addAlpha(colorPlate[1], alpha));
        colorPlate[2] = Color.parseColor(addAlpha(colorPlate[2], alpha));
        colorPlate[3] = Color.parseColor(addAlpha(colorPlate[3], alpha));
        colorPlate[4] = Color.parseColor(addAlpha(colorPlate[4], alpha));
        colorPlate[5] = Color.parseColor(addAlpha(colorPlate[5], alpha));
        colorPlate[6] = Color.parseColor(addAlpha(colorPlate[6], alpha));
        colorPlate[7] = Color.parseColor(addAlpha(colorPlate[7], alpha));
        colorPlate[8] = Color.parseColor(addAlpha(colorPlate[8], alpha));
        colorPlate[9] = Color.parseColor(addAlpha(colorPlate[9], alpha));
        colorPlate[10] = Color.parseColor(addAlpha(colorPlate[10], alpha));
        colorPlate[11] = Color.parseColor(addAlpha(colorPlate[11], alpha));
        colorPlate[12] = Color.parseColor(addAlpha(colorPlate[12], alpha));
        colorPlate[13] = Color.parseColor(addAlpha(colorPlate[13], alpha));
        colorPlate[14] = Color.parseColor(addAlpha(colorPlate[14], alpha));
        colorPlate[15] = Color.parseColor(addAlpha(colorPlate[15], alpha));
        colorPlate[16] = Color.parseColor(addAlpha(colorPlate[16], alpha));
        colorPlate[17] = Color.parseColor(addAlpha(colorPlate[17], alpha));
        colorPlate[18] = Color.parseColor(addAlpha(colorPlate[18], alpha));

        colorReferesh();
        // Drawing with isSelect true also sets currentColor to the checked swatch's color, so
        // currentColor follows the saved position after each resume.
        singleSelectionColor(currentSelected, true);
    }

    /**
     * Builds a #AARRGGBB string from the color and an alpha percentage. The percentage is scaled
     * to 0 to 255 and written in hex, and the first two hex digits of the original color, its old
     * alpha, are replaced.
     */
    private static String addAlpha(int originalColor, int alpha) {
        String hexColor = "#00000000";
        try {
            hexColor = Integer.toHexString(originalColor);
        } catch (IllegalArgumentException ignore) {
            // ignored
        }
        int percent;
        String hexAlpha;
        if (alpha != 0) {
            percent = alpha;
            // The division is integer division, so a percentage of 50 gives 255*50/100 = 127, hex
            // 7f, before Math.round sees it.
            percent = Math.round(255 * percent / 100);
            hexAlpha = Long.toHexString(percent);
        } else {
            hexAlpha = "0";
        }
        if (hexAlpha.length() == 1) {
            hexAlpha = "1" + hexAlpha;
        }
        // With alpha 100 and 0xFF2196F3: hexAlpha is ff, hexColor is ff2196f3, and the result is
        // #ff2196f3. Dropping two characters relies on toHexString giving eight digits, which it
        // does when the color's alpha byte is at least 0x10.
        return "#" + hexAlpha + hexColor.substring(2, hexColor.length());
    }

    private void setColorToArray() {

        // The toolbar is shared by several screens, so the title is set on each entry; onResume
        // sets it again.
        mTextViewToolbarTitle.setText(getString(R.string.watermark_font_color));

        // Reloaded from resources on every onCreateView, so the alpha changes made by
        // setColorPlatte start from the resource values each time.
        colorPlate = getResources().getIntArray(R.array.demo_colors);

        color[0] = S.C0();
        color[1] = S.C1();
        color[2] = S.C2();
        color[3] = S.C3();
        color[4] = S.C4();

        // The saved swatch position; setColorPlatte checks it and onClick clears it.
        currentSelected = S.CP();

        // The color currently in use; changesAny compares currentColor against V.A again to detect
        // an edit.
        currentColor = V.A();
    }

    /**
     * Repaints riv_color21 and the 19 palette swatches without check marks; callers then draw the
     * check on the selected one.
     */
    private void colorReferesh() {
        customDrawable(riv_color21, color[0], false);

        customDrawable(riv_color1, colorPlate[0], false);
        customDrawable(riv_color2, colorPlate[1], false);
        customDrawable(riv_color3, colorPlate[2], false);
        customDrawable(riv_color4, colorPlate[3], false);
        customDrawable(riv_color5, colorPlate[4], false);
        customDrawable(riv_color6, colorPlate[5], false);
        customDrawable(riv_color7, colorPlate[6], false);
        customDrawable(riv_color8, colorPlate[7], false);
        customDrawable(riv_color9, colorPlate[8], false);
        customDrawable(riv_color10, colorPlate[9], false);
        customDrawable(riv_color11, colorPlate[10], false);
        customDrawable(riv_color12, colorPlate[11], false);
        customDrawable(riv_color13, colorPlate[12], false);
        customDrawable(riv_color14, colorPlate[13], false);
        customDrawable(riv_color15, colorPlate[14], false);
        customDrawable(riv_color16, colorPlate[15], false);
        customDrawable(riv_color17, colorPlate[16], false);
        customDrawable(riv_color18, colorPlate[17], false);
        customDrawable(riv_color19, colorPlate[18], false);
    }

    // Custom drawable create from draw library in color
    private void customDrawable(View view, int colour, boolean isSelect) {
        // Shape circle as per color
        ShapeDrawable circle1 = new ShapeDrawable(new OvalShape());
        // The fill circle takes the color as given, including its alpha byte.
        circle1.getPaint().setColor(colour);

        // Custom border add in to shape
        Drawable border = ResourcesCompat.getDrawable(getResources(), R.drawable.color_platte_outer_circle, null);

        Drawable selected;
        // Drawing a check also records the color in currentColor. ic_check_black is used only when
        // the color equals colorPlate[0], and every other color gets ic_check.
        if (isSelect) {
            if (colorPlate[0] == colour)
                selected = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_black, null);
            else
                selected = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check, null);
            currentColor = colour;

        } else {
            // An unselected swatch gets a transparent top layer, so the layer list always holds
            // three drawables.
            selected = ResourcesCompat.getDrawable(getResources(), R.color.colorTransparent, null);
        }

        // Later layers draw on top: the fill, then the outer ring from color_platte_outer_circle,
        // then the check or the transparent layer.
        Drawable[] drawables = {circle1, border, selected};
        LayerDrawable layerDrawable = new LayerDrawable(drawables);

        view.setBackgroundDrawable(layerDrawable);
    }

    // Selection color
    private void singleSelectionColor(int index, boolean isSelect) {
        // Maps a position to its swatch: 19 and 20 both redraw riv_color21 with color[0], and any
        // other value draws nothing.
        switch (index) {
            case 0:
                customDrawable(riv_color1, colorPlate[0], isSelect);
                break;
            case 1:
                customDrawable(riv_color2, colorPlate[1], isSelect);
                break;
            case 2:
                customDrawable(riv_color3, colorPlate[2], isSelect);
                break;
            case 3:
                customDrawable(riv_color4, colorPlate[3], isSelect);
                break;
            case 4:
                customDrawable(riv_color5, colorPlate[4], isSelect);
                break;
            case 5:
                customDrawable(riv_color6, colorPlate[5], isSelect);
                break;
            case 6:
                customDrawable(riv_color7, colorPlate[6], isSelect);
                break;
            case 7:
                customDrawable(riv_color8, colorPlate[7], isSelect);
                break;
            case 8:
                customDrawable(riv_color9, colorPlate[8], isSelect);
                break;
            case 9:
                customDrawable(riv_color10, colorPlate[9], isSelect);
                break;
            case 10:
                customDrawable(riv_color11, colorPlate[10], isSelect);
                break;
            case 11:
                customDrawable(riv_color12, colorPlate[11], isSelect);
                break;
            case 12:
                customDrawable(riv_color13, colorPlate[12], isSelect);
                break;
            case 13:
                customDrawable(riv_color14, colorPlate[13], isSelect);
                break;
            case 14:
                customDrawable(riv_color15, colorPlate[14], isSelect);
                break;
            case 15:
                customDrawable(riv_color16, colorPlate[15], isSelect);
                break;
            case 16:
                customDrawable(riv_color17, colorPlate[16], isSelect);
                break;
            case 17:
                customDrawable(riv_color18, colorPlate[17], isSelect);
                break;
            case 18:
                customDrawable(riv_color19, colorPlate[18], isSelect);
                break;
            case 19:
                customDrawable(riv_color21, color[0], isSelect);
                break;
            case 20:
                customDrawable(riv_color21, color[0], isSelect);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Clears the previous check first, so after this method at most one swatch carries a
        // check.
        singleSelectionColor(currentSelected, false);

        // Drawing without a check leaves currentColor alone, so it is reset here to the previous
        // palette color, and a later case may override it. For position 20 the value is kept.
        if (currentSelected < 19)
            currentColor = colorPlate[currentSelected];

        switch (view.getId()) {
            case R.id.riv_color1:
                customDrawable(riv_color1, colorPlate[0], true);
                currentSelected = 0;
                break;
            case R.id.riv_color2:
                customDrawable(riv_color2, colorPlate[1], true);
                currentSelected = 1;
                break;
            case R.id.riv_color3:
                customDrawable(riv_color3, colorPlate[2], true);
                currentSelected = 2;
                break;
            case R.id.riv_color4:
                customDrawable(riv_color4, colorPlate[3], true);
                currentSelected = 3;
                break;
            case R.id.riv_color5:
                customDrawable(riv_color5, colorPlate[4], true);
                currentSelected = 4;
                break;
            case R.id.riv_color6:
                customDrawable(riv_color6, colorPlate[5], true);
                currentSelected = 5;
                break;
            case R.id.riv_color7:
                customDrawable(riv_color7, colorPlate[6], true);
                currentSelected = 6;
                break;
            case R.id.riv_color8:
                customDrawable(riv_color8, colorPlate[7], true);
                currentSelected = 7;
                break;
            case R.id.riv_color9:
                customDrawable(riv_color9, colorPlate[8], true);
                currentSelected = 8;
                break;
            case R.id.riv_color10:
                customDrawable(riv_color10, colorPlate[9], true);
                currentSelected = 9;
                break;
            case R.id.riv_color11:
                customDrawable(riv_color11, colorPlate[10], true);
                currentSelected = 10;
                break;
            case R.id.riv_color12:
                customDrawable(riv_color12, colorPlate[11], true);
                currentSelected = 11;
                break;
            case R.id.riv_color13:
                customDrawable(riv_color13, colorPlate[12], true);
                currentSelected = 12;
                break;
            case R.id.riv_color14:
                customDrawable(riv_color14, colorPlate[13], true);
                currentSelected = 13;
                break;
            case R.id.riv_color15:
                customDrawable(riv_color15, colorPlate[14], true);
                currentSelected = 14;
                break;
            case R.id.riv_color16:
                customDrawable(riv_color16, colorPlate[15], true);
                currentSelected = 15;
                break;
            case R.id.riv_color17:
                customDrawable(riv_color17, colorPlate[16], true);
                currentSelected = 16;
                break;
            case R.id.riv_color18:
                customDrawable(riv_color18, colorPlate[17], true);
                currentSelected = 17;
                break;
            case R.id.riv_color19:
                customDrawable(riv_color19, colorPlate[18], true);
                currentSelected = 18;
                break;
            case R.id.riv_color20:
                //Get the current selected color
                showDialog(V.A());
                break;
            case R.id.riv_color21:
                // Selecting the recent swatch does not change the recent list, because only a
                // palette pick or a picker result is pushed into it.
                customDrawable(riv_color21, color[0], true);
                currentSelected = 20;
                currentColor = color[0];
                break;
            case R.id.toolbar_select:
                // Reached after the check was cleared above; saveColors leaves the screen anyway.
                saveColors();
                break;
            case R.id.toolbar_back:
                // Hands Back to the activity instead of popping the stack here.
                getActivity().onBackPressed();
                break;
        }
    }

    /**
     * Stores the recent list, the position and the color, then leaves the screen; nothing here
     * asks for confirmation.
     */
    private void saveColors() {
        isColorChanged = false;

        // setting color in color array
        if (currentSelected < 20)
            changeRecentColor(currentColor);

        // setting color array in native
        S.S0(color[0]);
        S.S1(color[1]);
        S.S2(color[2]);
        S.S3(color[3]);
        S.S4(color[4]);

        S.SP(currentSelected);
        // setting color in native

        V.Z(currentColor);

        // Leaving through onBackPressed goes through the same back handling as the toolbar back
        // button.
        getActivity().onBackPressed();
    }

    // Add to dalog for pickercolor to select custom color
    private void showDialog(int color) {
        // The picker opens on V.A, the color in use, not on the color of any swatch; the dialog is
        // shown through the activity's framework fragment manager.
        CustomColorPickerDialog.newInstance(getActivity(), color, 100, new CustomColorPickerDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(CustomColorPickerDialog dialog) {
                dialog.dismiss();
                // Restores the check that onClick cleared before the dialog opened.
                singleSelectionColor(currentSelected, true);
            }

            @Override
            public void onOk(CustomColorPickerDialog dialog, int color, int alpha) {
                // Only updates the on-screen state; nothing is written through S or V until
                // saveColors.
                changeRecentColor(color);
            }
        }).show(getActivity().getFragmentManager(), "dialog");
    }

    // Changes in color an stored in color array
    private void changeRecentColor(int color) {
        // Shifting from the end copies each entry before it is overwritten: [a,b,c,d,e] with new x
        // becomes [x,a,b,c,d], and e is dropped. A color already in the list is added again, so
        // duplicates can appear.
        for (int i = this.color.length - 1; i >= 1; i--) {
            this.color[i] = this.color[i - 1];
        }
        this.color[0] = color;
        // Repaints every swatch without a check before the new color[0] is drawn checked on
        // riv_color21.
        colorReferesh();
        customDrawable(riv_color21, this.color[0], true);
        currentSelected = 20;
        currentColor = color;
    }

    private boolean changesAny() {
        // Colors are compared rather than positions, so choosing a different swatch with the color
        // already in use counts as no change.
        isColorChanged = (currentColor != V.A());
        return isColorChanged;
    }

    //Confirmation Dialog in case of changes in color and when back pressed
    public void discardDialog() {
        // Asks whether to keep the change before leaving: Yes saves and No leaves without saving.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setMessage(getString(R.string.discard_message));
        alertDialogBuilder.setPositiveButton(getString(R.string.yes_c), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // "Yes" saves via saveColors(), which then calls onBackPressed().
                saveColors();
            }
        });

        alertDialogBuilder.setNegativeButton(getString(R.string.no_c), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Pops this fragment without writing anything through S or V.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });


        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    private HomeActivity.OnBackPressedListener onBackPressedListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Created on every attach and handed to the host, which is cast to HomeActivity, so
        // attaching to any other activity throws ClassCastException.
        onBackPressedListener = new HomeActivity.OnBackPressedListener() {
            @Override
            public void doBack() {
                if (changesAny()) {
                    discardDialog();
                    // The dialog leaves this screen in place, so the check, which onClick may have
                    // cleared on the back tap, is redrawn while the fragment is resumed.
                    if (isResumed())
                        singleSelectionColor(currentSelected, true);
                } else {
                    // With no change pending, the fragment is popped straight away and nothing is
                    // saved.
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        };
        ((HomeActivity) getActivity()).setOnBackPressedListener(onBackPressedListener);
    }

    @Override
    public void onDetach() {
        // The loading dialog is tied to the activity's window, so it goes with this screen.
        dismissProgressDialog();
        // Unregisters from the activity so the activity no longer holds a listener tied to this
        // fragment.
        onBackPressedListener = null;
        ((HomeActivity) getActivity()).setOnBackPressedListener(null);
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Click listeners are attached after onCreateView has found the views, and set again on
        // each resume.
        mToolbarImageViewBack.setOnClickListener(this);
        mToolbarImageViewSelect.setOnClickListener(this);


        mTextViewToolbarTitle.setText(getString(R.string.watermark_font_color));

        // Needs colorPlate from setColorToArray. It rebuilds the palette at full alpha and checks
        // currentSelected, which also sets currentColor to that swatch's color.
        setColorPlatte(100);

        riv_color1.setOnClickListener(this);
        riv_color2.setOnClickListener(this);
        riv_color3.setOnClickListener(this);
        riv_color4.setOnClickListener(this);
        riv_color5.setOnClickListener(this);
        riv_color6.setOnClickListener(this);
        riv_color7.setOnClickListener(this);
        riv_color8.setOnClickListener(this);
        riv_color9.setOnClickListener(this);
        riv_color10.setOnClickListener(this);
        riv_color11.setOnClickListener(this);
        riv_color12.setOnClickListener(this);
        riv_color13.setOnClickListener(this);
        riv_color14.setOnClickListener(this);
        riv_color15.setOnClickListener(this);
        riv_color16.setOnClickListener(this);
        riv_color17.setOnClickListener(this);
        riv_color18.setOnClickListener(this);
        riv_color19.setOnClickListener(this);
        riv_color20.setOnClickListener(this);
        riv_color21.setOnClickListener(this);

        setColorPlatte(100);
    }

    public void requestInterstitialAd() {
        // Interstitial Ad


        try {
            // A new ad object is made for each request. The preview then opens from onAdLoaded or
            // onAdFailedToLoad, not from the click handler.
            mInterstitial = new InterstitialAd(getActivity());
            mInterstitial.setAdUnitId(getString(R.string.INTRESTITIAL_ID));
            mInterstitial.loadAd(new AdRequest.Builder().build());
            mInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {

                    // Only closes the loading dialog; the preview was already opened when the ad
                    // was shown.
                    dismissProgressDialog();

                }

                @Override
                public void onAdFailedToLoad(int i) {
                    // On a failed load the preview still opens while this screen is attached, so a
                    // missing ad never blocks the user.
                    super.onAdFailedToLoad(i);
                    dismissProgressDialog();
                    if (isAdded()) callFragmentPreview(StampPreviewFragment.newInstance(LoadClassData.GP()), getContext().getResources().getString(R.string.stamp_preview));
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The preview is committed right after show, so it is in place behind the ad.
                    // isAdded skips it if the fragment was detached while the ad loaded.
                    dismissProgressDialog();
                    if (mInterstitial.isLoaded()) {
                        mInterstitial.show();
                        if (isAdded()) callFragmentPreview(StampPreviewFragment.newInstance(LoadClassData.GP()), getContext().getResources().getString(R.string.stamp_preview));
                    }
                }

            });
        } catch (Exception e) {
            // If creating or loading the ad throws, the loading dialog stays up and no preview
            // opens.
            Log.e("Error", "requestInterstitialAd: " + e.getMessage());
        }
    }

    /**
     * setCancelable(false) means the user cannot close the dialog; only dismissProgressDialog or
     * onDetach closes it. Any exception while showing is swallowed.
     */
    private void showProgressDialog(FragmentActivity context, String message) {
        try {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage(message);
            mProgressDialog.setCancelable(false);

            if (mProgressDialog != null && !mProgressDialog.isShowing())
                mProgressDialog.show();
        } catch (Exception e) {
        }

    }

    private void dismissProgressDialog() {
        try {
            // Clearing the field after dismiss makes further calls return without doing anything.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (Exception e) {
        }
    }
}
