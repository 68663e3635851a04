// Stand-in for com.freshchat.consumer.sdk.FreshchatUser: the user as the support-chat service knows them.
package com.freshchat.consumer.sdk;

public class FreshchatUser {

    private String firstName;
    private String phoneCountryCode;
    private String phone;

    FreshchatUser() {
    }

    public FreshchatUser setFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public FreshchatUser setPhone(String countryCode, String phone) {
        this.phoneCountryCode = countryCode;
        this.phone = phone;
        return this;
    }
}
