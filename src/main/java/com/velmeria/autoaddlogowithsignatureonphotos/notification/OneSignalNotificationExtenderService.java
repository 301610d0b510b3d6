/*
 * Shows OneSignal notifications with the app's own large icon and accent colour. The extender
 * adjusts the builder, the notification is displayed by hand, and the SDK's default display is
 * suppressed.
 */
package com.velmeria.autoaddlogowithsignatureonphotos.notification;

import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.velmeria.autoaddlogowithsignatureonphotos.R;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

import java.math.BigInteger;

public class OneSignalNotificationExtenderService extends NotificationExtenderService {
    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        OverrideSettings overrideSettings = new OverrideSettings();
        overrideSettings.extender = new NotificationCompat.Extender() {
            @Override
            public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
                builder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(),
                        R.drawable.ic_watermark_live_logo));
                // The hex value exceeds Integer.MAX_VALUE, so Integer.parseInt would throw.
                // BigInteger.intValue keeps the low 32 bits, giving a negative int that Android
                // reads as ARGB with full alpha.
                return builder.setColor(new BigInteger("ff52009f", 16).intValue());
            }
        };
        // displayNotification runs inside the log argument, so deleting this line would stop the
        // notification from showing.
        Log.d("OneSignalExample", "Notification displayed with id: " + displayNotification(overrideSettings).toString());
        // Returning true tells OneSignal not to show its own copy as well.
        return true;
    }
}
