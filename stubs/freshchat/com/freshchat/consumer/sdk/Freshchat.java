// Stand-in for com.freshchat.consumer.sdk.Freshchat (a support-chat service): keeps in memory the
// configuration, the user and the messages the app sends. There is no conversation screen here:
// showConversations opens nothing. A push is the service's when its data has source=freshchat.
package com.freshchat.consumer.sdk;

import android.content.Context;

import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;

public class Freshchat {

    private static Freshchat instance;

    private FreshchatConfig config;
    private FreshchatUser user;
    private final List<FreshchatMessage> sentMessages = new ArrayList<>();

    public static synchronized Freshchat getInstance(Context context) {
        if (instance == null) instance = new Freshchat();
        return instance;
    }

    public synchronized void init(FreshchatConfig config) {
        this.config = config;
    }

    public synchronized FreshchatUser getUser() {
        if (user == null) user = new FreshchatUser();
        return user;
    }

    /** Only an initialised service takes a user. */
    public synchronized void setUser(FreshchatUser user) throws MethodNotAllowedException {
        if (config == null) throw new MethodNotAllowedException("Freshchat is not initialised");
        this.user = user;
    }

    public synchronized void setNotificationConfig(FreshchatNotificationConfig notificationConfig) {
    }

    public synchronized void setPushRegistrationToken(String token) {
    }

    public static void sendMessage(Context context, FreshchatMessage message) {
        Freshchat freshchat = getInstance(context);
        synchronized (freshchat) {
            freshchat.sentMessages.add(message);
        }
    }

    public static void showConversations(Context context) {
    }

    public static void showConversations(Context context, ConversationOptions options) {
    }

    public static boolean isFreshchatNotification(RemoteMessage message) {
        return "freshchat".equals(message.getData().get("source"));
    }

    public static void handleFcmMessage(Context context, RemoteMessage message) {
    }
}
