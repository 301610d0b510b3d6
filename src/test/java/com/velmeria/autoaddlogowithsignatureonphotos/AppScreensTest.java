/*
 * Robolectric tests that use HomeActivity through its drawer the way a user would, covering
 * settings, help and support, the two mail screens, share and rate, and push delivery from the
 * application. Each test opens home with openHome, picks drawer items with nav, and moves the main
 * looper forward with idle so that fragment transactions and snackbars run. Started intents are
 * read from the shadow activity or application; chooser-wrapped intents are unwrapped by chosen.
 * Snackbar messages are found by walking the view tree in hasText. Network state is switched
 * through the ConnectivityManager shadow to reach the offline branches.
 */
package com.velmeria.autoaddlogowithsignatureonphotos;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.onesignal.OneSignal;
import com.velmeria.autoaddlogowithsignatureonphotos.activity.HomeActivity;
import com.velmeria.autoaddlogowithsignatureonphotos.activity.InternalBrowserActivity;
import com.velmeria.autoaddlogowithsignatureonphotos.activity.SplashScreenActivity;
import com.velmeria.autoaddlogowithsignatureonphotos.nativemethod.LoadClassData;
import com.velmeria.autoaddlogowithsignatureonphotos.notification.OneSignalNotificationReceivedHandler;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 14-18: settings, help & support, contact support / send an error, share and rate, push
 * notifications; each from the home screen's drawer (or, for pushes, from the application).
 */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {

    /**
     * Runs before every test so each test starts from what resetDatabases sets up, whatever order
     * the tests run in.
     */
    @Before
    public void resetDatabases() {
        TestHost.resetDatabases();
    }

    @Test
    public void settingsSwitchStoresStampNotification() {
        // The switch starts checked; one click must make TN() read false and change the value text
        // to text_off.
        HomeActivity home = openHome();
        nav(home, R.id.nav_settings);
        SwitchCompat toggle = home.findViewById(R.id.switch_on_off);
        assertTrue(toggle.isChecked());

        toggle.performClick();
        assertFalse(LoadClassData.TN());
        assertEquals(home.getString(R.string.text_off), text(home, R.id.textview_stamp_notification_value));

        // Opened again, the screen shows the stored state.
        nav(home, R.id.nav_settings);
        assertFalse(((SwitchCompat) home.findViewById(R.id.switch_on_off)).isChecked());
        assertEquals(home.getString(R.string.text_off), text(home, R.id.textview_stamp_notification_value));
    }

    @Test
    public void helpSupportOpensWebsitePagesAndShowsVersion() {
        HomeActivity home = openHome();
        nav(home, R.id.nav_help_support);
        // The version row shows BuildConfig.VERSION_NAME as it is.
        assertEquals(BuildConfig.VERSION_NAME, text(home, R.id.textview_version_value));

        // The website row opens an outside viewer with ACTION_VIEW, while about us and privacy
        // policy go through InternalBrowserActivity.
        home.findViewById(R.id.relativelayout_website).performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse(BuildConfig.VELMERIA), web.getData());

        home.findViewById(R.id.relativelayout_aboutus).performClick();
        assertBrowser(shadowOf(home).getNextStartedActivity(), BuildConfig.VELMERIA_ABOUTUS);
        home.findViewById(R.id.relativelayout_privacy_policy).performClick();
        assertBrowser(shadowOf(home).getNextStartedActivity(), BuildConfig.VELMERIA_PRIVACYPOLICY);
    }

    /**
     * Builds the browser from the same intent and checks the WebView loaded exactly that URL,
     * which covers the path from intent data to loadUrl.
     */
    private static void assertBrowser(Intent intent, String url) {
        assertEquals(InternalBrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Uri.parse(url), intent.getData());
        InternalBrowserActivity browser = Robolectric.buildActivity(InternalBrowserActivity.class, intent).setup().get();
        WebView webView = browser.findViewById(R.id.webview);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void contactSupportAndSendErrorCheckTextAndConnectionThenMail() {
        HomeActivity home = openHome();
        // Both screens follow one flow and differ only in row, edit field, body prefix and subject
        // resource.
        checkMailScreen(home, R.id.relativelayout_contact_support, R.id.edittext_contact_support,
                "Contact Support Message :", R.string.email_subject_contact_support);
        checkMailScreen(home, R.id.relativelayout_senderror, R.id.edittext_error_message,
                "Error message :", R.string.email_subject_send_error_title);
    }

    /** Opens the screen from help & support, then: short text, offline, and the mail chooser. */
    private void checkMailScreen(HomeActivity home, int row, int editId, String prefix, int subject) {
        nav(home, R.id.nav_help_support);
        home.findViewById(row).performClick();
        // Runs the pending fragment transaction so the screen's views exist for findViewById.
        idle(0);
        EditText edit = home.findViewById(editId);
        View send = home.findViewById(R.id.toolbar_select);

        // Nine characters, which is expected to be rejected with txt_send_error_message before any
        // network check.
        edit.setText("too short");
        send.performClick();
        assertSnackbar(home.getWindow().getDecorView(), home.getString(R.string.txt_send_error_message));

        String message = "Photos taken at night get no stamp";
        edit.setText(message);
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved here so it can be restored after the offline step.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A DISCONNECTED network makes check_internet return false.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        send.performClick();
        assertSnackbar(home.getWindow().getDecorView(), home.getString(R.string.no_internet_available));
        // When offline, the snackbar is the only effect and no mail intent is started.
        assertNull(shadowOf(home).getNextStartedActivity());

        shadowOf(cm).setActiveNetworkInfo(online);
        send.performClick();
        // Online, the mail goes out inside a chooser.
        Intent mail = chosen(shadowOf(home).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{home.getString(R.string.app_recipient)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The subject is "<subject resource> : <app name>".
        assertEquals(home.getString(subject) + " : " + home.getString(R.string.app_name),
                mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The prefix is followed directly by the message, with no space, e.g. "Error message
        // :Photos taken at night get no stamp".
        assertTrue(body, body.startsWith(prefix + message));
        // Device and API lines only need to appear somewhere in the body.
        assertTrue(body, body.contains("Device Name : " + Build.MANUFACTURER + " " + Build.MODEL));
        assertTrue(body, body.contains("Android API : " + Build.VERSION.SDK_INT));
    }

    @Test
    public void shareAndRateApp() {
        HomeActivity home = openHome();
        // Share opens a chooser straight away, with no dialog in between.
        nav(home, R.id.nav_share);
        Intent share = chosen(shadowOf(home).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(home.getString(R.string.share_txt), share.getStringExtra(Intent.EXTRA_TEXT));

        // 0 stars: snackbar, dialog stays.
        Dialog dialog = openRating(home);
        // The positive button is pressed with the rating still 0 stars.
        dialog.findViewById(R.id.textview_positive).performClick();
        assertSnackbar(dialog.getWindow().getDecorView(), home.getString(R.string.rate_app_zero_star));
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());

        // 1-4 stars: feedback mail with the rating.
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(3);
        // setRating updates the label at once; 3 stars gives rate_app_three_star.
        assertEquals(home.getString(R.string.rate_app_three_star),
                ((TextView) dialog.findViewById(R.id.textview_rate_app_value)).getText().toString());
        dialog.findViewById(R.id.textview_positive).performClick();
        Intent mail = chosen(shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.rate_app_feedback) + " : " + home.getString(R.string.app_name),
                mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The rating appears as a float, so 3 stars reads "3.0".
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Rating : 3.0"));
        // Sending the feedback mail dismisses the dialog.
        assertFalse(dialog.isShowing());

        // 5 stars: the store page; offline only a toast.
        dialog = openRating(home);
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(5);
        dialog.findViewById(R.id.textview_positive).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Five stars opens the store page built from the package name.
        assertEquals(Uri.parse("market://details?id=" + home.getPackageName()), store.getData());

        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline for check_internet.
        shadowOf(cm).setActiveNetworkInfo(null);
        dialog = openRating(home);
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(5);
        dialog.findViewById(R.id.textview_positive).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        // Offline, the 5-star path shows a toast and starts nothing.
        assertEquals(home.getString(R.string.offline_message), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Each call opens a new dialog through the drawer and returns the latest one shown.
     */
    private Dialog openRating(HomeActivity home) {
        nav(home, R.id.nav_rate);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void pushKeepsOfferOpensSplashOrUrlWithBrandedNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Additional data of type "offer", plus the fields the received handler is expected to
        // copy.
        JSONObject data = new JSONObject().put("type", "offer").put("title", "Half price")
                .put("offer_id", "42").put("expire_date", "2030-01-31");
        OneSignal.deliverPush(app, "Offer", "Pro version at half price", data, null);

        // The received handler keeps the offer's fields in its static fields.
        assertTrue(OneSignalNotificationReceivedHandler.isNotiOffer);
        assertEquals("42", OneSignalNotificationReceivedHandler.notiOfferId);
        assertEquals("2030-01-31", OneSignalNotificationReceivedHandler.notiExpireDate);
        assertEquals("Half price", OneSignalNotificationReceivedHandler.notiTitle);

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // Exactly one notification is posted; its colour is compared with the exact ARGB int, and
        // it must carry a large icon.
        assertEquals(1, posted.size());
        assertEquals(0xff52009f, posted.get(0).color);
        assertTrue(posted.get(0).getLargeIcon() != null);

        // The start comes from the application context, not an activity, so FLAG_ACTIVITY_NEW_TASK
        // is required.
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The push values are stored in the "native_values" preferences under the keys as written.
        SharedPreferences values = app.getSharedPreferences("native_values", Context.MODE_PRIVATE);
        assertTrue(values.getBoolean("GNIS", false));
        assertEquals("offer", values.getString("GNT", null));
        assertEquals("Half price", values.getString("N.M", null));

        // Without additional data the tap opens the launch URL.
        OneSignal.deliverPush(app, "News", "Read more", null, "https://www.logo-app.example/news");
        // Without data, the launch URL opens as ACTION_VIEW tagged with the "URL" extra.
        Intent url = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, url.getAction());
        assertEquals(Uri.parse("https://www.logo-app.example/news"), url.getData());
        assertEquals("URL", url.getStringExtra(BuildConfig.IS_FROM_NOTIFICATION_type));

        // Neither data nor a launch URL: the tap opens nothing.
        OneSignal.deliverPush(app, "Hello", "Thanks for using the app", null, null);
        // Neither data nor a URL, so no intent is started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static HomeActivity openHome() {
        // setup runs create, start and resume; idle(0) then runs any work they posted.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle(0);
        return home;
    }

    /** Taps a drawer item as the user would. */
    private static void nav(HomeActivity home, int itemId) {
        NavigationView navigationView = home.findViewById(R.id.nav_view);
        // performIdentifierAction calls the selection listener just as a tap would.
        navigationView.getMenu().performIdentifierAction(itemId, 0);
        idle(0);
    }

    private static void idle(long millis) {
        // Moves the main looper's clock forward by millis and runs every task due by then; 0 runs
        // only what is already queued.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** The intent a chooser wraps. */
    private static Intent chosen(Intent chooser) {
        // Fails unless the intent is a chooser.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // EXTRA_INTENT holds the intent the chooser wraps.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The snackbar shows the message in root's window; then it is let time out. */
    private static void assertSnackbar(View root, String message) {
        // Lets the snackbar's show step run before the tree is searched.
        idle(0);
        assertTrue("no snackbar: " + message, hasText(root, message));
        // Waiting lets this snackbar go away, so a later search cannot match its view.
        idle(4000);
    }

    private static boolean hasText(View view, String text) {
        // A matching text counts only if the view is shown, so a hidden leftover TextView does not
        // pass.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        // Depth-first search of the children, stopping at the first match.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
