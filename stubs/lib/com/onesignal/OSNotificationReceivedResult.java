// Stand-in for OneSignal 3's OSNotificationReceivedResult (the SDK is not served to this build).
package com.onesignal;

/**
 * Has no isAppInFocus field, which OneSignal's result has.
 */
public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;
    /** True when the notification is being restored after a reboot or an app update. */
    public boolean restoring;
}
