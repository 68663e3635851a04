// Stand-in for com.freshchat.consumer.sdk.FreshchatUser: the user as the support-chat service knows them.
package com.freshchat.consumer.sdk;

public class FreshchatUser {

    private String firstName;

    FreshchatUser() {
    }

    public FreshchatUser setFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public FreshchatUser setPhone(String countryCode, String phone) {
        return this;
    }
}
