// Small stand-in for OneSignal's NotificationExtenderService: the app's subclass may change a
// notification (through OverrideSettings.extender) before displayNotification posts it. Here it is
// run by OneSignal.deliverPush, not started by the system.
package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

public abstract class NotificationExtenderService extends Service {

    /** Intent action under which the app's manifest declares its subclass. */
    static final String ACTION = "com.onesignal.NotificationExtender";

    private static final String CHANNEL_ID = "onesignal_default";
    private static int sNextId = 1;

    private OSNotificationPayload mPayload;

    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
    }

    /** Return true when this method has shown the notification itself (or wants none shown). */
    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    protected final OSNotificationDisplayedResult displayNotification(OverrideSettings overrideSettings) {
        OSNotificationDisplayedResult result = new OSNotificationDisplayedResult();
        result.androidNotificationId = show(this, mPayload, overrideSettings.extender);
        return result;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Gives the instance its context and runs onNotificationProcessing on one payload. */
    boolean process(Context context, OSNotificationReceivedResult receivedResult) {
        attachBaseContext(context);
        mPayload = receivedResult.payload;
        return onNotificationProcessing(receivedResult);
    }

    /** Posts the payload as a notification, changed by extender when not null; returns its id. */
    static int show(Context context, OSNotificationPayload payload, NotificationCompat.Extender extender) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        int icon = context.getApplicationInfo().icon;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_dialog_info)
                .setContentTitle(payload.title)
                .setContentText(payload.body)
                .setAutoCancel(true);
        if (extender != null) {
            builder.extend(extender);
        }
        int id;
        synchronized (NotificationExtenderService.class) {
            id = sNextId++;
        }
        manager.notify(id, builder.build());
        return id;
    }
}
