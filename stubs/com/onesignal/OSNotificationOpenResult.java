// Small stand-in for OneSignal's OSNotificationOpenResult: the notification that was opened and how.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
    public OSNotificationAction action;
}
