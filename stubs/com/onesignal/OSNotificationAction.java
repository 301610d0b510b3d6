// Small stand-in for OneSignal's OSNotificationAction: what the user did with a notification.
package com.onesignal;

public class OSNotificationAction {

    public enum ActionType {
        Opened, ActionTaken
    }

    public ActionType type;
}
