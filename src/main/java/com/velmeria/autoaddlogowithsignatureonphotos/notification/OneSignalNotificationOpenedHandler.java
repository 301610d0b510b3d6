/*
 * Handles taps on OneSignal notifications. If the payload has additional data with a non-empty
 * type, its title and type go to native code and the app restarts at the splash screen in a fresh
 * task. If there is no additional data but there is a launch URL, that URL is opened instead. The
 * native setup call LoadClassData.C runs on every tap, whatever the payload holds.
 */
package com.velmeria.autoaddlogowithsignatureonphotos.notification;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velmeria.autoaddlogowithsignatureonphotos.activity.SplashScreenActivity;
import com.velmeria.autoaddlogowithsignatureonphotos.nativemethod.LoadClassData;
import com.velmeria.autoaddlogowithsignatureonphotos.nativemethod.N;
import com.velmeria.autoaddlogowithsignatureonphotos.utilities.AK;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONException;
import org.json.JSONObject;

public class OneSignalNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
    private Context mContext;
    private AK appKeys;

    private String notiType;
    private String notiTitle;
    private String notiOfferId;
    private String notiExpireDate;

    static {
        // Runs once when the class is initialised, so the library is loaded before
        // notificationOpened makes any native call.
        System.loadLibrary("Native");
    }

    public OneSignalNotificationOpenedHandler(Context context) {
        this.mContext = context;
    }

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        LoadClassData.C(mContext);
        OSNotificationAction.ActionType actionType = result.action.type;
        JSONObject data = result.notification.payload.additionalData;
        if (data != null) {
            try {
                // These fields outlive a single call, so they are cleared first: a payload lacking
                // "type" or "title" does not reuse the value from an earlier tap.
                notiType = null;
                notiTitle = null;
                if (data.has("type")) {
                    notiType = data.getString("type");
                }
                if (data.has("title")) {
                    notiTitle = data.getString("title");
                }
                // A type such as "offer" leads to the splash screen. A missing or empty type
                // leaves the tap with no effect beyond the native setup call.
                if (notiType != null && !notiType.equals("") && notiType.length() > 0) {
                    LoadClassData.SNIS(true);
                    // The title can be null here when the payload has no "title" key.
                    N.M(notiTitle);
                    LoadClassData.SNT(notiType);
                    Intent intent = new Intent(mContext, SplashScreenActivity.class);
                    // NEW_TASK is needed because mContext need not be an Activity. Together with
                    // CLEAR_TASK, it clears the existing task so the splash screen becomes its
                    // root.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    mContext.startActivity(intent);
                }
            } catch (JSONException e) {
                // A JSON error is only printed. Fields already set by that point stay set, and no
                // activity starts.
                e.printStackTrace();
            }
        } else if (result.notification.payload.launchURL != null) {
            // Without additional data, the tap opens launchURL in whatever app handles
            // ACTION_VIEW; without a launch URL either, the tap does nothing.
            String launchURL = result.notification.payload.launchURL;
            notiType = "URL";
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(launchURL));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Carries the constant "URL" to whichever app opens the link.
            i.putExtra("isfromnotificationtype", notiType + "");
            mContext.startActivity(i);
        }
    }
}
