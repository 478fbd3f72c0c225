// Stand-in for OneSignal 3's NotificationExtenderService (the SDK is not served to this build).
package com.onesignal;

import android.app.IntentService;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host side of a push: the intent carries the push as a JSON string in the extra
 * {@code json_payload} (keys {@code title}, {@code alert}, and {@code custom} holding
 * {@code {"i": id, "a": {additional data}}}), which is parsed and handed to
 * {@link #onNotificationProcessing}. A malformed payload is dropped.
 */
public abstract class NotificationExtenderService extends IntentService {

    public NotificationExtenderService() {
        super("NotificationExtenderService");
    }

    /** Returns true when the app showed the notification itself. */
    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent == null) return;
        String json = intent.getStringExtra("json_payload");
        if (json == null) return;
        OSNotificationReceivedResult result = new OSNotificationReceivedResult();
        try {
            result.payload = OSNotificationPayload.fromJson(new JSONObject(json));
        } catch (JSONException e) {
            return;
        }
        result.restoring = intent.getBooleanExtra("restoring", false);
        // The return value is ignored, so nothing is shown when it is false, unlike OneSignal,
        // which then displays the notification itself.
        onNotificationProcessing(result);
    }
}
