/*
 * Robolectric tests for the watermark-logo screen and the screens reached from it. openLogoScreen
 * builds a new HomeActivity and clicks its logo row, which leaves WatermarkLogoFragment in
 * frame_container. The helpers look up views only inside whichever fragment shown() returns, and
 * every click, back press and dialog answer is followed by idle(), so transactions and delayed
 * work have run before anything is asserted. Stored results are read back through the static
 * getters of LoadClassData, W, X and Y. Preferences are written directly where a case needs a
 * particular starting state.
 */
package com.velmeria.autoaddlogowithsignatureonphotos;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nguyenhoanglam.imagepicker.activity.ImagePickerActivity;
import com.nguyenhoanglam.imagepicker.model.Image;
import com.velmeria.autoaddlogowithsignatureonphotos.Fragment.SelectedLogoFragment;
import com.velmeria.autoaddlogowithsignatureonphotos.Fragment.StampPreviewFragment;
import com.velmeria.autoaddlogowithsignatureonphotos.Fragment.WaterMarkLogoSizeFragment;
import com.velmeria.autoaddlogowithsignatureonphotos.Fragment.WaterMarkLogoTransparencyFragment;
import com.velmeria.autoaddlogowithsignatureonphotos.Fragment.WatermarkLogoFragment;
import com.velmeria.autoaddlogowithsignatureonphotos.activity.HomeActivity;
import com.velmeria.autoaddlogowithsignatureonphotos.nativemethod.LoadClassData;
import com.velmeria.autoaddlogowithsignatureonphotos.nativemethod.W;
import com.velmeria.autoaddlogowithsignatureonphotos.nativemethod.X;
import com.velmeria.autoaddlogowithsignatureonphotos.nativemethod.Y;
import com.velmeria.autoaddlogowithsignatureonphotos.utilities.CommonFunction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 4-7, 13 and 19: the watermark logo screen and the screens it opens, each reached from the
 * home row, and the free version's banner, badges and interstitial count.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoScreensTest {

    /**
     * Each test opens the activity afresh, so it starts from reset databases instead of the values
     * an earlier test stored.
     */
    @Before
    public void resetDatabases() {
        TestHost.resetDatabases();
    }

    /**
     * Both fields are replaced by each openLogoScreen call; the controller is kept so that the
     * interstitial test can recreate the activity and read home again.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    /** Job 4: switch, values, and the three screens it opens (back returns to it). */
    @Test
    public void logoScreenSwitchesStampAndOpensItsScreens() {
        openLogoScreen();
        // On a fresh database the logo screen shows 100% transparency and 20% size, and the stamp
        // switch starts on.
        assertEquals("100%", text(R.id.text_logo_transparency_value));
        assertEquals("20%", text(R.id.text_logo_size_value));
        assertNotNull(((ImageView) view(R.id.logo_value)).getDrawable());
        assertTrue(((SwitchCompat) view(R.id.switch_on_off_text_stamp_logo)).isChecked());

        // A single switch tap must both store GLST as false and grey the section with the overlay
        // and the "off" text.
        click(R.id.switch_on_off_text_stamp_logo);
        assertFalse(LoadClassData.GLST());
        assertEquals(View.VISIBLE, view(R.id.relative_text_stamp_blur).getVisibility());
        assertEquals(home.getString(R.string.watermark_logo_stamp_off), text(R.id.textview_text_stamp));

        // rows[i] and screens[i] are paired by index: each row must open its own screen, and back
        // must return to WatermarkLogoFragment before the next row is tried.
        int[] rows = {R.id.linear_upload_change, R.id.linear_logo_transparency, R.id.linear_logo_size};
        Class<?>[] screens = {SelectedLogoFragment.class, WaterMarkLogoTransparencyFragment.class,
                WaterMarkLogoSizeFragment.class};
        for (int i = 0; i < rows.length; i++) {
            click(rows[i]);
            assertEquals(screens[i], shown().getClass());
            home.onBackPressed();
            // Idling after back lets the pop transaction run before shown() is asked for the
            // current screen.
            idle();
            assertTrue(shown() instanceof WatermarkLogoFragment);
        }
        // the rebuilt screen reads the stored "off" back
        assertFalse(((SwitchCompat) view(R.id.switch_on_off_text_stamp_logo)).isChecked());
        // Turning the switch on again must hide the overlay with INVISIBLE, not GONE, and store
        // GLST as true.
        click(R.id.switch_on_off_text_stamp_logo);
        assertTrue(LoadClassData.GLST());
        assertEquals(View.INVISIBLE, view(R.id.relative_text_stamp_blur).getVisibility());
    }

    /** Job 5: picker result saved as logo1; back asks (No keeps W.P); a recent one and the tick save it. */
    @Test
    public void pickedLogoIsKeptAndTickSavesTheChosenOne() throws IOException {
        openLogoScreen();
        // Opens SelectedLogoFragment; its fab starts the image picker, and pick() then answers
        // that request.
        click(R.id.linear_upload_change);
        click(R.id.fab_change_watermark);
        pick(Color.RED);
        File logo1 = new File(home.getFilesDir(), "logo1");
        assertTrue(logo1.exists());
        // The saved file is decoded and its centre pixel compared, so the red image is shown to
        // have landed in the logo1 file.
        assertEquals(Color.RED, centre(BitmapFactory.decodeFile(logo1.getPath())));
        // The pick alone brings W.A() to 1 and leaves W.P() at 0; in this test only the tick
        // further down changes W.P().
        assertEquals(1, W.A());
        assertEquals(0, W.P());

        home.onBackPressed();
        idle();
        // Answering No to the leave dialog returns to the logo screen with W.P() still 0.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(shown() instanceof WatermarkLogoFragment);
        assertEquals(0, W.P());

        click(R.id.linear_upload_change);
        assertEquals(View.VISIBLE, view(R.id.imageview_recent_image1).getVisibility());
        // Tapping the first recent frame and then the tick is what brings W.P() to 1, after which
        // the logo screen shows the red image.
        click(R.id.framlayour_image_1);
        click(R.id.toolbar_select);
        assertEquals(1, W.P());
        assertTrue(shown() instanceof WatermarkLogoFragment);
        assertEquals(Color.RED, centre(((BitmapDrawable) ((ImageView) view(R.id.logo_value)).getDrawable()).getBitmap()));
    }

    /** Only eight slots: the pick after logo8 overwrites logo1. */
    @Test
    public void pickAfterSlotEightWrapsToSlotOne() throws IOException {
        openLogoScreen();
        // W.Z is called with 8 before the pick; the asserts then expect the pick in logo1, W.A()
        // back at 1 and no logo9 file.
        W.Z(8);
        click(R.id.linear_upload_change);
        click(R.id.fab_change_watermark);
        pick(Color.BLUE);
        assertEquals(1, W.A());
        assertEquals(Color.BLUE, centre(BitmapFactory.decodeFile(new File(home.getFilesDir(), "logo1").getPath())));
        assertFalse(new File(home.getFilesDir(), "logo9").exists());
    }

    /** Job 6: the bar fades the stamp, the tick saves Y.S; back with a change asks, Yes saves. */
    @Test
    public void opacityIsSavedByTickAndByYes() {
        openLogoScreen();
        click(R.id.linear_logo_transparency);
        SeekBar bar = view(R.id.seekbar_transparency);
        assertEquals(100, bar.getProgress());
        // setProgress calls the bar's listener: the label follows, and the image alpha is 40% of
        // 255 in integers, 255 * 40 / 100 = 102.
        bar.setProgress(40);
        assertEquals("40%", text(R.id.textview_transpernt_percentage));
        assertEquals(102, ((ImageView) view(R.id.imageview_stamp_horizontal)).getImageAlpha());
        // The tick stores 40, read back through Y.P(), and the logo screen's value row then shows
        // "40%".
        click(R.id.toolbar_select);
        assertEquals(40, Y.P());
        assertEquals("40%", text(R.id.text_logo_transparency_value));

        click(R.id.linear_logo_transparency);
        ((SeekBar) view(R.id.seekbar_transparency)).setProgress(70);
        // Leaving through the toolbar with an unsaved change (70) must bring up the confirm
        // dialog; Yes stores 70 and returns to the logo screen.
        click(R.id.toolbar_back);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(70, Y.P());
        assertTrue(shown() instanceof WatermarkLogoFragment);
    }

    /** Job 7: the bar sizes the stamp, the tick saves X.P, also when the wallpaper can't be read. */
    @Test
    public void sizeIsSavedByTick() {
        openLogoScreen();
        // denied is static, so the finally block resets it even if the click throws, and later
        // tests see a readable wallpaper again.
        WallpaperShadow.denied = true;
        try {
            click(R.id.linear_logo_size);
        } finally {
            WallpaperShadow.denied = false;
        }
        // The size screen reuses the transparency screen's seek bar and label ids, so the same ids
        // are read here.
        SeekBar bar = view(R.id.seekbar_transparency);
        assertEquals(20, bar.getProgress());
        bar.setProgress(50);
        assertEquals("50%", text(R.id.textview_transpernt_percentage));
        // The expected width is the percentage of the smaller of Y.W() and Y.H(); if that smaller
        // value were 1080, a setting of 50 would give 540.
        assertEquals(50 * Math.min(Y.W(), Y.H()) / 100, view(R.id.imageview_stamp_horizontal).getLayoutParams().width);
        click(R.id.toolbar_select);
        assertEquals(50, X.L());
        assertEquals("50%", text(R.id.text_logo_size_value));
    }

    /** The size bar stops at 5; leaving with that change asks, and Yes stores 5. */
    @Test
    public void sizeCannotGoBelowFive() {
        openLogoScreen();
        click(R.id.linear_logo_size);
        SeekBar bar = view(R.id.seekbar_transparency);
        // Asking for 2 must leave the bar at 5, and the label must show the raised value, not the
        // one asked for.
        bar.setProgress(2);
        assertEquals(5, bar.getProgress());
        assertEquals("5%", text(R.id.textview_transpernt_percentage));
        // The system back button must behave like the toolbar back: with a change pending it asks
        // first, and Yes stores 5.
        home.onBackPressed();
        idle();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(5, X.L());
    }

    /** Job 13: fab on 4 opens the preview; GP 2 shows the logo above both lines over the wallpaper. */
    @Test
    public void previewShowsLogoAndLinesInTheChosenBlock() {
        openLogoScreen();
        // SP(2) and the two line setters prepare the case that the asserts below check: only the
        // top block is visible, with both lines and the logo.
        LoadClassData.SP(2);
        LoadClassData.SFEDTL1("Line one");
        LoadClassData.SFTL2(true);
        LoadClassData.SFEDTL2("Line two");
        // ad_count is static and outlives each test, so it is zeroed here; a tap at the third
        // count would go through the interstitial instead.
        CommonFunction.ad_count = 0;
        click(R.id.fab);
        assertTrue(shown() instanceof StampPreviewFragment);
        assertEquals(View.GONE, view(R.id.relative_preview_left).getVisibility());
        assertEquals(View.GONE, view(R.id.relative_preview_right).getVisibility());
        assertEquals(View.GONE, view(R.id.relative_preview_bottom).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.relative_preview_top).getVisibility());
        assertEquals("Line one", text(R.id.text_line_1_top));
        assertEquals("Line two", text(R.id.text_line_2_top));
        assertEquals(View.VISIBLE, view(R.id.text_line_2_top).getVisibility());
        ImageView logo = view(R.id.image_logo_top);
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertNotNull(logo.getDrawable());
        // The preview logo uses the same rule as the size screen, at the default 20% of the
        // smaller of Y.W() and Y.H().
        assertEquals(20 * Math.min(Y.W(), Y.H()) / 100, logo.getLayoutParams().width);
        assertNotNull(view(R.id.image_background).getBackground());
        // While the preview is shown, the activity's banner is expected to be GONE.
        assertEquals(View.GONE, home.findViewById(R.id.adView).getVisibility());
    }

    /** Job 19: free shows the banner and the badge on the locked position row; paid shows neither. */
    @Test
    public void freeVersionShowsBannerAndBadgePaidDoesNot() {
        openLogoScreen();
        assertTrue(LoadClassData.FO());
        assertEquals(View.VISIBLE, home.findViewById(R.id.adView).getVisibility());
        assertEquals(View.VISIBLE, positionBadge());

        // FO is written as false straight into native_values, and commit() finishes the write
        // before the second activity is built and reads it.
        home.getSharedPreferences("native_values", Context.MODE_PRIVATE).edit().putBoolean("FO", false).commit();
        openLogoScreen();
        assertEquals(View.GONE, home.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, positionBadge());
    }

    /** Every third preview asks for an interstitial; its failure still opens the preview. */
    @Test
    public void thirdPreviewGoesThroughTheFailedInterstitial() {
        openLogoScreen();
        CommonFunction.ad_count = 0;
        // Taps 1 and 2 open the preview directly and raise ad_count to match; back returns to the
        // logo screen before the next tap.
        for (int tap = 1; tap <= 2; tap++) {
            click(R.id.fab);
            assertEquals(tap, CommonFunction.ad_count);
            assertTrue(shown() instanceof StampPreviewFragment);
            home.onBackPressed();
            idle();
        }
        // The click is made without idling, so the state before the interstitial's failure arrives
        // can be checked: the count is reset to 0, a progress dialog is up and the logo screen is
        // still shown.
        view(R.id.fab).performClick();
        assertEquals(0, CommonFunction.ad_count);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        assertTrue(shown() instanceof WatermarkLogoFragment);
        // Idling delivers the failed load, which must close the dialog and open the preview
        // exactly once.
        idle();
        assertFalse(progress.isShowing());
        assertTrue(shown() instanceof StampPreviewFragment);
        // opened once: logo screen plus preview on the back stack
        assertEquals(2, home.getSupportFragmentManager().getBackStackEntryCount());

        // Turned while the ad loads: its failure reaches a screen that is gone, and nothing breaks.
        home.onBackPressed();
        idle();
        // Setting the count to 2 makes the next tap the third again; recreate() then destroys the
        // activity while that request is still pending.
        CommonFunction.ad_count = 2;
        view(R.id.fab).performClick();
        controller.recreate();
        home = controller.get();
        idle();
        assertTrue(shown() instanceof WatermarkLogoFragment);
    }

    /** Home screen, then its logo row: screen 4 in frame_container. */
    private void openLogoScreen() {
        // setup() creates, starts, resumes and shows the activity; idling then lets the home
        // screen's posted work finish before its row is clicked.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        idle();
        home.findViewById(R.id.linear_home_logo).performClick();
        idle();
        assertTrue(shown() instanceof WatermarkLogoFragment);
    }

    /** Badge of row 3 (centre) in the watermark-position list opened from the home row. */
    private int positionBadge() {
        // Pops the logo screen off the back stack so that the home position row can be clicked.
        home.getSupportFragmentManager().popBackStack();
        idle();
        home.findViewById(R.id.linear_home_position).performClick();
        idle();
        RecyclerView list = view(R.id.recycler_view_single_item);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so row 3
        // must be on screen for this to work.
        return list.findViewHolderForAdapterPosition(3).itemView
                .findViewById(R.id.linear_layout_font_format).getVisibility();
    }

    /** Answers the picker started by W.G with one image of the given colour. */
    private void pick(int color) throws IOException {
        // Takes the latest startActivityForResult recorded on home; receiveResult below answers
        // under that intent's request code.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(103, started.requestCode);
        // One solid colour across the whole 120x80 bitmap, so whichever pixel the checks sample,
        // such as the centre, has that colour.
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File png = new File(home.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<Image> images = new ArrayList<>();
        // The result carries a single Image under "selectedImages" that points at the PNG just
        // written to the cache.
        images.add(new Image(1, png.getName(), png.getPath()));
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("selectedImages", images));
        // Idling here also covers the one-second delay the picker's result passes through before
        // the logo is saved.
        idle();
    }

    private void answer(int button) {
        // Only the most recent dialog is checked; it must be a support AlertDialog that is
        // showing, or getButton would not apply.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        ((AlertDialog) dialog).getButton(button).performClick();
        idle();
    }

    private static int centre(Bitmap bitmap) {
        // For the 120x80 picks this samples pixel (60, 40).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private Fragment shown() {
        // All view lookups go through this, so an id is resolved only inside the current screen
        // and not in the activity around it.
        return home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        // The cast is unchecked: a wrong id or type only fails at the caller, with a
        // ClassCastException or NullPointerException.
        return (T) shown().getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(int id) {
        // Every click idles afterwards, so the screen or dialog it opens is in place for the next
        // step.
        view(id).performClick();
        idle();
    }

    /** Runs the main looper past the fragments' animations and the picker's one-second delay. */
    private static void idle() {
        // idleFor moves the paused looper's clock forward and runs every task that falls due in
        // that time, not only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }
}
