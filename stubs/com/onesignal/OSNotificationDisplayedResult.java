// Small stand-in for OneSignal's OSNotificationDisplayedResult: the id under which a notification
// was posted to the NotificationManager.
package com.onesignal;

public class OSNotificationDisplayedResult {
    public int androidNotificationId;

    @Override
    public String toString() {
        return String.valueOf(androidNotificationId);
    }
}
