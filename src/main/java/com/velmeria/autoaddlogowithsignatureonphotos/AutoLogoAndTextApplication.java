package com.velmeria.autoaddlogowithsignatureonphotos;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.onesignal.OneSignal;
import com.velmeria.autoaddlogowithsignatureonphotos.notification.OneSignalNotificationOpenedHandler;
import com.velmeria.autoaddlogowithsignatureonphotos.notification.OneSignalNotificationReceivedHandler;

/**
 * Registers the push notification handlers and holds the analytics tracker.
 */
public class AutoLogoAndTextApplication extends Application {

    // Placeholder tracking id; no real analytics property is configured here.
    private static final String TRACKING_ID = "UA-00000000-0";

    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new OneSignalNotificationOpenedHandler(this))
                .setNotificationReceivedHandler(new OneSignalNotificationReceivedHandler())
                .init();
    }

    /**
     * The tracker is made on the first call and reused afterwards.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(TRACKING_ID);
        }
        return mTracker;
    }
}
