/*
 * Records offer details from incoming OneSignal notifications into public static fields that any
 * code in the process can read.
 */
package com.velmeria.autoaddlogowithsignatureonphotos.notification;

import android.util.Log;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class OneSignalNotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {

    /*Noti data*/
    public static boolean isNotiOffer = false;
    /**
     * Nothing here resets these fields, so values from one offer notification stay until the next
     * one overwrites them.
     */
    public static String notiTitle = "";
    public static String notiOfferId = "";
    public static String notiExpireDate = "";

    @Override
    public void notificationReceived(OSNotification notification) {
        JSONObject data = notification.payload.additionalData;
        Log.i("Notification Check", "Notification Check" + data);

        if (data != null) {
            // optString with a null fallback returns null when "type" is absent, so the log line
            // below is skipped.
            String myCustomData = data.optString("type", null);
            if (myCustomData != null)
                Log.i("OneSignalExample", "customkey set with value: " + myCustomData);
            // Both checks must pass. A payload whose type is "offer" but which lacks offer_id,
            // expire_date or title keeps the earlier values for those fields.
            if (data.toString().contains("offer") && "offer".equals(data.optString("type", null))) {
                isNotiOffer = true;
                if (data.has("offer_id")) {
                    notiOfferId = data.optString("offer_id");
                }
                if (data.has("expire_date")) {
                    notiExpireDate = data.optString("expire_date");
                }
                if (data.has("title")) {
                    notiTitle = data.optString("title");
                }
            }
        }
    }

}
