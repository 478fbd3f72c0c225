// Stand-in for OneSignal 3's OSNotificationPayload (the SDK is not served to this build).
package com.onesignal;

import org.json.JSONObject;

/**
 * Only four fields exist; OneSignal's payload also carries the launch URL, sound, buttons and
 * more.
 */
public class OSNotificationPayload {
    public String notificationID;
    public String title;
    public String body;
    /** The data the sender attached; null when none. */
    public JSONObject additionalData;

    static OSNotificationPayload fromJson(JSONObject json) {
        OSNotificationPayload payload = new OSNotificationPayload();
        payload.title = json.optString("title", null);
        payload.body = json.optString("alert", null);
        JSONObject custom = json.optJSONObject("custom");
        if (custom == null) {
            String text = json.optString("custom", null);
            if (text != null) {
                try {
                    custom = new JSONObject(text);
                } catch (org.json.JSONException ignored) {
                    custom = null;
                }
            }
        }
        if (custom != null) {
            payload.notificationID = custom.optString("i", null);
            payload.additionalData = custom.optJSONObject("a");
        }
        return payload;
    }
}
