// Small stand-in for OneSignal's OSNotificationReceivedResult: the payload handed to the
// NotificationExtenderService.
package com.onesignal;

public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;
}
