// Stand-in for com.freshchat.consumer.sdk.FreshchatNotificationConfig: how the support-chat service would
// show its notifications.
package com.freshchat.consumer.sdk;

public class FreshchatNotificationConfig {

    /**
     * Each setter here ignores its value, which the real class keeps.
     */
    public FreshchatNotificationConfig setNotificationSoundEnabled(boolean enabled) {
        return this;
    }

    public FreshchatNotificationConfig setSmallIcon(int resId) {
        return this;
    }

    public FreshchatNotificationConfig setLargeIcon(int resId) {
        return this;
    }

    public FreshchatNotificationConfig launchActivityOnFinish(String activityClassName) {
        return this;
    }

    public FreshchatNotificationConfig setPriority(int priority) {
        return this;
    }
}
