// Stand-in for com.freshchat.consumer.sdk.FreshchatMessage: a message the app sends to support, with the
// tag of the conversation it goes to.
package com.freshchat.consumer.sdk;

public class FreshchatMessage {

    private String tag;
    private String message;

    public FreshchatMessage setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public FreshchatMessage setMessage(String message) {
        this.message = message;
        return this;
    }
}
