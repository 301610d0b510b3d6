// Small stand-in for OneSignal's OSNotificationPayload: the fields of one push.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public String title;
    public String body;
    public JSONObject additionalData;
    public String launchURL;
}
