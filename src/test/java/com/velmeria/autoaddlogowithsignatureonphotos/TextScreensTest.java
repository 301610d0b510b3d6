/*
 * Drives the home activity through Robolectric, checking that the watermark text screen, its line
 * editor, the single-choice lists, the font list and the colour palette show and store their
 * values. Each test calls launch() first, which starts the local font server, runs the splash
 * screen and opens the home screen with the splash's next intent. Navigation goes through click(),
 * back() and tap(), and each of them idles the main looper so that fragment transactions and
 * posted work finish before the test asserts anything. The stored choices are read back through
 * LoadClassData, V and S, and the visible state is read from the views of the fragment in the
 * frame container.
 */
package com.velmeria.autoaddlogowithsignatureonphotos;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velmeria.autoaddlogowithsignatureonphotos.Fragment.SingleItemListFragment;
import com.velmeria.autoaddlogowithsignatureonphotos.Fragment.StampColorPlatteFragment;
import com.velmeria.autoaddlogowithsignatureonphotos.Fragment.StampPreviewFragment;
import com.velmeria.autoaddlogowithsignatureonphotos.Fragment.WatermarkFontFragment;
import com.velmeria.autoaddlogowithsignatureonphotos.Fragment.WatermarkTextFragment;
import com.velmeria.autoaddlogowithsignatureonphotos.activity.HomeActivity;
import com.velmeria.autoaddlogowithsignatureonphotos.activity.SplashScreenActivity;
import com.velmeria.autoaddlogowithsignatureonphotos.database.FontDataBase;
import com.velmeria.autoaddlogowithsignatureonphotos.nativemethod.LoadClassData;
import com.velmeria.autoaddlogowithsignatureonphotos.nativemethod.S;
import com.velmeria.autoaddlogowithsignatureonphotos.nativemethod.V;
import com.velmeria.autoaddlogowithsignatureonphotos.utilities.CommonFunction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 8-12: the watermark text screen, its two lines, the choice lists, fonts from the server
 * and the text colour, each reached from the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TextScreensTest {

    /**
     * Held as a field so that tests can recreate or destroy the activity, after which home must be
     * fetched again from the controller.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    /**
     * The network info that was active when setOnline() first ran, kept so that going back online
     * restores that same object; JUnit builds a new instance per test, so it starts as null in
     * each test.
     */
    private NetworkInfo network;

    @Before
    public void resetDatabases() {
        // The database singletons outlive one test's application, so they are dropped before each
        // test so that it opens its own files.
        TestHost.resetDatabases();
    }

    private static void idle() {
        // Advances the paused main looper's clock by 500 ms, which runs queued tasks and any
        // delayed tasks that fall due in that window.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * First start as the launcher makes it, with the font server up, then the home screen once
     * the server's font is in the font table (bundled fonts 0-4, the server's 5).
     */
    private void launch() throws Exception {
        // Safe to call again later: the folder and proxy are set up only while the static
        // fontFolder is null, so every later call returns the same folder.
        TestHost.startFontServer();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The intent the splash screen started is reused, so the home screen receives exactly the
        // extras a real start would give it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Polls every 50 ms, idling the looper each time so the splash's posted work can run, and
        // fails once 20 s have passed without the server font in the table.
        long end = System.currentTimeMillis() + 20000;
        while (!FontDataBase.getDatabaseConn().getFontName().contains(TestHost.SERVER_FONT)) {
            assertTrue("server font list not stored", System.currentTimeMillis() < end);
            Thread.sleep(50);
            idle();
        }
        // setup() runs create, start, resume and a first layout, which the view lookups below
        // depend on.
        controller = Robolectric.buildActivity(HomeActivity.class, next).setup();
        home = controller.get();
        idle();
    }

    private Fragment shown() {
        return home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private Fragment click(int id) {
        // The id is looked up inside the shown fragment first and in the whole activity only when
        // no fragment is shown or the fragment lacks the view. This is why buttons outside the
        // fragment, such as the home rows, can still be clicked.
        View v = shown() != null ? view(id) : null;
        (v != null ? v : home.findViewById(id)).performClick();
        idle();
        return shown();
    }

    /**
     * Returns the fragment now in the container; null means the container is empty, as on the bare
     * home screen.
     */
    private Fragment back() {
        home.onBackPressed();
        idle();
        return shown();
    }

    /**
     * Searches only the current fragment's view, so it fails when no fragment is shown.
     */
    private <T extends View> T view(int id) {
        return shown().getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private int rows() {
        return ((RecyclerView) view(R.id.recycler_view_single_item)).getAdapter().getItemCount();
    }

    /**
     * findViewHolderForAdapterPosition only finds rows that are bound and laid out, so the
     * position must be on screen.
     */
    private View row(int position) {
        return ((RecyclerView) view(R.id.recycler_view_single_item)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * A row counts as chosen when its check mark view is VISIBLE.
     */
    private boolean ticked(int position) {
        return row(position).findViewById(R.id.chk_recycler_view_list_item_selected).getVisibility() == View.VISIBLE;
    }

    private void tap(int position) {
        row(position).performClick();
        idle();
    }

    /** Taps a row while the list refreshes: no row is known then, so none is selected. */
    private void tapWhileRefreshing(int position) {
        // The row view is taken before the refresh. notifyDataSetChanged leaves its holder without
        // an adapter position until the next layout, and the click lands in that window.
        View row = row(position);
        ((RecyclerView) view(R.id.recycler_view_single_item)).getAdapter().notifyDataSetChanged();
        row.performClick();
        idle();
    }

    /**
     * Expects the swatch background to be a LayerDrawable whose first layer is a ShapeDrawable;
     * the colour is read from that shape's paint.
     */
    private static int fill(View swatch) {
        LayerDrawable layers = (LayerDrawable) swatch.getBackground();
        return ((ShapeDrawable) layers.getDrawable(0)).getPaint().getColor();
    }

    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the first call captures the real network, so an offline call followed by an online
        // call restores it, not null.
        if (network == null) {
            network = cm.getActiveNetworkInfo();
        }
        // A null active network is how the shadow ConnectivityManager reports that there is no
        // connection.
        shadowOf(cm).setActiveNetworkInfo(online ? network : null);
    }

    /** Opens the font style list and waits for its download of missing fonts to end. */
    private ProgressDialog openFontStyles() throws Exception {
        click(R.id.linear_font_style);
        // The list opens with a progress dialog, so the latest shown dialog is taken as that
        // download's dialog.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        long end = System.currentTimeMillis() + 20000;
        // Waits up to 20 s, idling the looper every 50 ms so download callbacks can dismiss the
        // dialog.
        while (dialog.isShowing()) {
            assertTrue("font download did not finish", System.currentTimeMillis() < end);
            Thread.sleep(50);
            idle();
        }
        // Returned so callers can still read the dialog's final progress after it has closed.
        return dialog;
    }

    @Test
    public void textScreenShowsStoredValuesTogglesStampAndOpensItsScreens() throws Exception {
        launch();
        assertTrue(click(R.id.linear_home_text) instanceof WatermarkTextFragment);
        assertEquals(home.getString(R.string.watermark_text_stamp_on), text(R.id.textview_text_stamp));
        assertEquals("FIRST TEXT", text(R.id.text_watermark_font_line1));
        assertEquals(View.GONE, view(R.id.text_watermark_font_line2).getVisibility());
        assertEquals("Medium", text(R.id.text_font_size_value));
        assertEquals("Logo left of text", text(R.id.text_font_position_value));
        assertEquals("Halida_Sans", text(R.id.text_font_style_value));
        // The swatch riv_color21 on the text screen is expected to be filled with the colour that
        // V.A() returns.
        assertEquals(V.A(), fill(view(R.id.riv_color21)));

        // Tapping the whole row turns the stamp off, and the checks that follow show the switch,
        // the label and a blur overlay all following the flag.
        click(R.id.relative_text_stamp_toggle);
        assertFalse(LoadClassData.GTST());
        assertFalse(((SwitchCompat) view(R.id.switch_on_off_text_stamp)).isChecked());
        assertEquals(home.getString(R.string.watermark_text_stamp_off), text(R.id.textview_text_stamp));
        assertEquals(View.VISIBLE, view(R.id.relative_text_stamp_blur).getVisibility());
        // Clicking the switch itself turns the stamp back on, so the row and the switch both
        // toggle it.
        click(R.id.switch_on_off_text_stamp);
        assertTrue(LoadClassData.GTST());

        assertTrue(click(R.id.linear_watermark_font) instanceof WatermarkFontFragment);
        assertTrue(back() instanceof WatermarkTextFragment);
        assertTrue(click(R.id.linear_font_color) instanceof StampColorPlatteFragment);
        back();
        int[] rows = {R.id.linear_font_position, R.id.linear_font_size, R.id.linear_font_style};
        // Expected row counts, in the same order as rows. The style list has 6 rows: bundled fonts
        // 0-4 plus the server font 5.
        int[] counts = {4, 6, 6};
        for (int i = 0; i < rows.length; i++) {
            if (i < 2) {
                click(rows[i]);
            } else {
                // The style row is opened through openFontStyles because opening it starts a
                // download dialog, which has to close first.
                openFontStyles();
            }
            assertTrue(shown() instanceof SingleItemListFragment);
            assertEquals(counts[i], rows());
            assertTrue(back() instanceof WatermarkTextFragment);
        }
        assertTrue(click(R.id.fab) instanceof StampPreviewFragment);
    }

    @Test
    public void textLinesSwitchAndSaveOnTickOnly() throws Exception {
        launch();
        click(R.id.linear_home_text);
        click(R.id.linear_watermark_font);
        assertTrue(((SwitchCompat) view(R.id.switch_on_off_line1)).isChecked());
        assertEquals(home.getString(R.string.watermark_font_line2_off), text(R.id.textview_line2_stamp));

        click(R.id.relative_toggle_line2);
        click(R.id.switch_on_off_line1);
        assertFalse(LoadClassData.GFTL1());
        assertTrue(LoadClassData.GFTL2());
        assertTrue(LoadClassData.GTST());
        assertFalse(((SwitchCompat) view(R.id.switch_on_off_line1)).isChecked());
        assertEquals(home.getString(R.string.watermark_font_line2_on), text(R.id.textview_line2_stamp));

        // Back leaves the typed texts unsaved.
        ((EditText) view(R.id.edit_line2)).setText("Not kept");
        click(R.id.toolbar_back);
        assertEquals("", LoadClassData.GFEDTL2());
        assertFalse(LoadClassData.GEDTLS());

        click(R.id.linear_watermark_font);
        ((EditText) view(R.id.edit_line1)).setText("Studio North");
        ((EditText) view(R.id.edit_line2)).setText("2024");
        // Only the tick stores both texts, sets GEDTLS and returns to the text screen.
        assertTrue(click(R.id.toolbar_select) instanceof WatermarkTextFragment);
        assertEquals("Studio North", LoadClassData.GFEDTL1());
        assertEquals("2024", LoadClassData.GFEDTL2());
        assertTrue(LoadClassData.GEDTLS());
        assertEquals(View.GONE, view(R.id.text_watermark_font_line1).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.text_watermark_font_line2).getVisibility());
        assertEquals("2024", text(R.id.text_watermark_font_line2));

        // The saved texts come back into the fields; both lines off turns the text stamp off.
        click(R.id.linear_watermark_font);
        assertEquals("Studio North", text(R.id.edit_line1));
        click(R.id.relative_toggle_line2);
        assertFalse(LoadClassData.GTST());

        // Turned while the preview's ad loads: its failure reaches a screen that is gone.
        CommonFunction.ad_count = 2;
        // The fab is clicked with ad_count set to 2, and the activity is recreated before the
        // looper idles, so work queued by that click runs after the old instance is gone.
        view(R.id.fab).performClick();
        // recreate() destroys and rebuilds the activity, so home must be fetched again; the editor
        // fragment is expected back in the container.
        controller.recreate();
        home = controller.get();
        idle();
        assertTrue(shown() instanceof WatermarkFontFragment);
    }

    @Test
    public void choiceListsTickTappedRowAndStoreIt() throws Exception {
        launch();
        assertTrue(click(R.id.linear_home_position) instanceof SingleItemListFragment);
        // The home position list is built with 7 rows.
        assertEquals(7, rows());
        // On opening, the row at the stored index is already ticked.
        assertTrue(ticked(LoadClassData.GSONP()));
        // The refreshing tap on row 4 is expected to select nothing; the next assertions only see
        // the later tap on row 1.
        tapWhileRefreshing(4);
        tap(1);
        assertEquals(1, LoadClassData.GSONP());
        assertTrue(ticked(1));
        assertFalse(ticked(6));
        // Leaving the home position list empties the container, so back() returns null.
        assertNull(back());

        click(R.id.linear_home_text);
        click(R.id.linear_font_position);
        tapWhileRefreshing(1);
        tap(2);
        // In the text screen's position list, index 2 is expected to show "Logo below text" once
        // the text screen is back.
        assertEquals(2, LoadClassData.GP());
        assertTrue(ticked(2));
        back();
        assertEquals("Logo below text", text(R.id.text_font_position_value));

        openFontStyles();
        tapWhileRefreshing(1);
        tap(3);
        // Font style index 3 is expected to show as "Yellowtail_Regular" on the text screen.
        assertEquals(3, LoadClassData.GFT());
        back();
        assertEquals("Yellowtail_Regular", text(R.id.text_font_style_value));
    }

    @Test
    public void proBadgeOnLockedRowOpensProStorePageOnlyOnline() throws Exception {
        launch();
        click(R.id.linear_home_position);
        for (int i = 0; i < 7; i++) {
            // Of the 7 rows, only row 3 shows the badge.
            assertEquals(i == 3 ? View.VISIBLE : View.GONE,
                    row(i).findViewById(R.id.linear_layout_font_format).getVisibility());
        }
        // Tapping the badge starts a market VIEW intent for the PACKAGE_PRO id and leaves the
        // stored choice at 6.
        row(3).findViewById(R.id.linear_layout_font_format).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + BuildConfig.PACKAGE_PRO, store.getDataString());
        assertEquals(6, LoadClassData.GSONP());

        // Offline, the same badge tap is expected to start nothing.
        setOnline(false);
        row(3).findViewById(R.id.linear_layout_font_format).performClick();
        idle();
        assertNull(shadowOf(home).getNextStartedActivity());

        // Paid: no badge.
        home.getSharedPreferences("native_values", Context.MODE_PRIVATE).edit().putBoolean("FO", false).commit();
        // Writes "FO" as false in the "native_values" preferences. The list is then left and
        // reopened so its rows are built again with the new value, and row 3 is expected to have
        // no badge.
        back();
        click(R.id.linear_home_position);
        assertEquals(View.GONE, row(3).findViewById(R.id.linear_layout_font_format).getVisibility());
    }

    @Test
    public void fontSizeChosenInListShowsOnTextScreenAndAfterRestart() throws Exception {
        launch();
        click(R.id.linear_home_text);
        click(R.id.linear_font_size);
        // Row 5 of the size list is expected to be "Huge" on the text screen.
        tapWhileRefreshing(1);
        tap(5);
        assertEquals(5, LoadClassData.GFS());
        back();
        assertEquals("Huge", text(R.id.text_font_size_value));

        // Finishes the old activity and builds a new one without the splash intent, so the size
        // shown after this comes only from stored data.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        idle();
        click(R.id.linear_home_text);
        assertEquals("Huge", text(R.id.text_font_size_value));
        click(R.id.linear_font_size);
        // After the restart, the stored size row is ticked and row 2 is not.
        assertTrue(ticked(5));
        assertFalse(ticked(2));
    }

    @Test
    public void serverFontIsDownloadedListedAndUsedOnTheStamp() throws Exception {
        // Gets the same folder launch() uses, so the bytes served can be compared with the bytes
        // downloaded.
        File served = new File(TestHost.startFontServer(), TestHost.SERVER_FONT);
        launch();
        click(R.id.linear_home_text);
        ProgressDialog dialog = openFontStyles();
        // A finished download ends with the dialog at 100.
        assertEquals(100, dialog.getProgress());

        File font = new File(home.getFilesDir(), "font/" + TestHost.SERVER_FONT);
        // The downloaded copy under files/font must match the served file byte for byte.
        assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(font.toPath()));
        TextView name = row(5).findViewById(R.id.tv_recycler_view_list_header);
        // The row shows the font name without its ".ttf" extension.
        assertEquals("ServerSans", name.getText().toString());
        assertEquals(home.getResources().getColor(R.color.colorBlackSubheading), name.getCurrentTextColor());

        tap(5);
        assertEquals(5, LoadClassData.GFT());
        assertTrue(click(R.id.fab) instanceof StampPreviewFragment);
        Typeface stamp = ((TextView) view(R.id.text_line_1_left)).getTypeface();
        assertNotNull(stamp);
        // Choosing the server font gives the preview's first line a typeface other than
        // Typeface.DEFAULT.
        assertNotSame(Typeface.DEFAULT, stamp);
        back();
        // Two backs leave the preview and then the style list, returning to the text screen.
        back();
        assertEquals("ServerSans", text(R.id.text_font_style_value));

        // All fonts are in: the list opens without downloading again.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Counting the dialogs shown before and after proves that reopening the list showed no new
        // download dialog.
        click(R.id.linear_font_style);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void fontDownloadNeedsConnectionAndSkipsStoredFonts() throws Exception {
        launch();
        File font = new File(home.getFilesDir(), "font/" + TestHost.SERVER_FONT);
        click(R.id.linear_home_text);
        // Offline, opening the style list shows no dialog and fetches no file; launch() alone
        // never created this file.
        setOnline(false);
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(R.id.linear_font_style);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertFalse(font.exists());
        back();

        // A font already stored is not fetched again.
        Files.write(font.toPath(), new byte[]{1, 2, 3});
        // Three bytes stand in the place of the font, so a refetch would be seen as changed
        // content.
        setOnline(true);
        openFontStyles();
        // The bytes are unchanged, so a font already in the folder is skipped.
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(font.toPath()));
    }

    @Test
    public void paletteColourSavedByTickShowsAsTextColour() throws Exception {
        launch();
        click(R.id.linear_home_text);
        click(R.id.linear_font_color);
        // The palette swatches riv_color1 to riv_color19 must match demo_colors in order.
        int[] colours = home.getResources().getIntArray(R.array.demo_colors);
        assertEquals(19, colours.length);
        for (int i = 0; i < 19; i++) {
            // Resolves the ids by name, so swatch i+1 pairs with array index i; for example
            // riv_color3 pairs with colours[2].
            int id = home.getResources().getIdentifier("riv_color" + (i + 1), "id", home.getPackageName());
            assertEquals(colours[i], fill(view(id)));
        }
        // Read before the change so the test can check that S.C1() takes this earlier value.
        int oldRecent = V.A();
        click(R.id.riv_color3);
        assertTrue(click(R.id.toolbar_select) instanceof WatermarkTextFragment);
        assertEquals(colours[2], V.A());
        assertEquals(colours[2], S.C0());
        assertEquals(oldRecent, S.C1());
        // After the tick, V.A() and S.C0() hold the chosen colour, S.C1() holds the earlier V.A()
        // value, and S.CP() is 20.
        assertEquals(20, S.CP());
        assertEquals(colours[2], fill(view(R.id.riv_color21)));
    }

    private static SeekBar findSeekBar(View view, int[] index) {
        // index[0] counts down once per SeekBar met in depth-first order, so {0} returns the first
        // one and {1} the second. With {1}, the first SeekBar turns the 1 into 0 without matching,
        // and the second SeekBar then matches on 0.
        if (view instanceof SeekBar && index[0]-- == 0) {
            return (SeekBar) view;
        }
        // Children are searched in order and the first match is returned; views that are neither
        // SeekBars nor groups are passed over.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SeekBar found = findSeekBar(((ViewGroup) view).getChildAt(i), index);
                if (found != null) {
                    return found;
                }
            }
        }
        // null when the tree holds fewer SeekBars than the index asks for.
        return null;
    }

    /** Opens the custom colour dialog, sets red and green to 0x12 and 0x34 (blue kept) and presses OK. */
    private int pickCustomColour() {
        // Swatch 20 opens the picker as a DialogFragment tagged "dialog" in the platform fragment
        // manager, not the support one.
        click(R.id.riv_color20);
        AlertDialog picker = (AlertDialog) ((DialogFragment) home.getFragmentManager().findFragmentByTag("dialog")).getDialog();
        View root = picker.getWindow().getDecorView();
        // SeekBars are taken by order in the dialog's tree; the test treats the first three as
        // red, green and blue.
        findSeekBar(root, new int[]{0}).setProgress(0x12);
        findSeekBar(root, new int[]{1}).setProgress(0x34);
        // Blue is read rather than set, so the expected colour takes whatever value the dialog
        // started with.
        int blue = findSeekBar(root, new int[]{2}).getProgress();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Builds ARGB from alpha 0xFF, red 0x12, green 0x34 and the kept blue; for example a blue
        // of 0x56 gives 0xFF123456.
        return 0xFF123400 | blue;
    }

    @Test
    public void colourBackWithChangeAsksNoDiscardsYesSavesCustomColour() throws Exception {
        launch();
        int before = V.A();
        click(R.id.linear_home_text);
        click(R.id.linear_font_color);
        int custom = pickCustomColour();
        assertEquals(custom, fill(view(R.id.riv_color21)));

        // The picked colour is unsaved, so back asks with a support AlertDialog instead of
        // leaving.
        home.onBackPressed();
        idle();
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // The negative button leaves the screen and keeps the V.A() value from before.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(shown() instanceof WatermarkTextFragment);
        assertEquals(before, V.A());

        click(R.id.linear_font_color);
        custom = pickCustomColour();
        home.onBackPressed();
        idle();
        ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button stores the custom colour, and S.C1() is expected to take the earlier
        // V.A() value.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(shown() instanceof WatermarkTextFragment);
        assertEquals(custom, V.A());
        assertEquals(custom, S.C0());
        assertEquals(before, S.C1());

        // Unchanged: back leaves at once.
        click(R.id.linear_font_color);
        assertEquals(custom, fill(view(R.id.riv_color21)));
        // Counting dialogs proves that back with no change shows no prompt.
        int shownDialogs = ShadowDialog.getShownDialogs().size();
        assertTrue(back() instanceof WatermarkTextFragment);
        assertEquals(shownDialogs, ShadowDialog.getShownDialogs().size());
    }
}
