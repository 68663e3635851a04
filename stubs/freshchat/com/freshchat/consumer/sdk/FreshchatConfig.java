// Stand-in for com.freshchat.consumer.sdk.FreshchatConfig: the app's id, key and region domain at the
// support-chat service.
package com.freshchat.consumer.sdk;

public class FreshchatConfig {

    public FreshchatConfig(String appId, String appKey) {
    }

    public FreshchatConfig setDomain(String domain) {
        return this;
    }
}
