// Stand-in for com.freshchat.consumer.sdk.exception.MethodNotAllowedException: the support-chat service
// refused a call in its present state.
package com.freshchat.consumer.sdk.exception;

public class MethodNotAllowedException extends Exception {

    public MethodNotAllowedException(String message) {
        super(message);
    }
}
