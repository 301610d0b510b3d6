// Small stand-in for the OneSignal SDK: keeps the handlers registered at start-up, keeps tags in
// the app's SharedPreferences ("onesignal_tags"), and, as no push server is reachable, offers
// deliverPush so a run can hand the app a push as if one had arrived and been tapped.
package com.onesignal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

import org.json.JSONObject;

import java.util.List;

public class OneSignal {

    private static final String TAG = "OneSignal";

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    private static Context sContext;
    private static NotificationOpenedHandler sOpenedHandler;
    private static NotificationReceivedHandler sReceivedHandler;

    public static class Builder {
        private final Context mContext;
        private NotificationOpenedHandler mOpenedHandler;
        private NotificationReceivedHandler mReceivedHandler;

        private Builder(Context context) {
            mContext = context;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            mOpenedHandler = handler;
            return this;
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            mReceivedHandler = handler;
            return this;
        }

        public void init() {
            sContext = mContext;
            sOpenedHandler = mOpenedHandler;
            sReceivedHandler = mReceivedHandler;
        }
    }

    public static Builder startInit(Context context) {
        Context app = context.getApplicationContext();
        return new Builder(app != null ? app : context);
    }

    /** Stores the tag on the device; dropped (and logged) before init. */
    public static void sendTag(String key, String value) {
        if (sContext == null) {
            Log.w(TAG, "sendTag before init, dropped: " + key);
            return;
        }
        sContext.getSharedPreferences("onesignal_tags", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * Hands the app one push: the received handler gets it, the extender service declared in the
     * manifest (action "com.onesignal.NotificationExtender") processes it, or without one it is
     * shown as is; then the opened handler gets it as a tap would.
     */
    public static void deliverPush(Context context, String title, String body, JSONObject additionalData, String launchURL) {
        OSNotificationPayload payload = new OSNotificationPayload();
        payload.title = title;
        payload.body = body;
        payload.additionalData = additionalData;
        payload.launchURL = launchURL;
        OSNotification notification = new OSNotification();
        notification.payload = payload;

        if (sReceivedHandler != null) {
            sReceivedHandler.notificationReceived(notification);
        }

        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (!runExtender(app, payload)) {
            NotificationExtenderService.show(app, payload, null);
        }

        if (sOpenedHandler != null) {
            OSNotificationOpenResult result = new OSNotificationOpenResult();
            result.notification = notification;
            result.action = new OSNotificationAction();
            result.action.type = OSNotificationAction.ActionType.Opened;
            sOpenedHandler.notificationOpened(result);
        }
    }

    /** Runs the manifest's extender service on the payload; false if none is declared or it leaves the display to us. */
    private static boolean runExtender(Context context, OSNotificationPayload payload) {
        Intent intent = new Intent(NotificationExtenderService.ACTION).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty()) {
            return false;
        }
        try {
            NotificationExtenderService service = (NotificationExtenderService)
                    Class.forName(services.get(0).serviceInfo.name).getDeclaredConstructor().newInstance();
            OSNotificationReceivedResult received = new OSNotificationReceivedResult();
            received.payload = payload;
            return service.process(context, received);
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "extender service not usable", e);
            return false;
        }
    }
}
