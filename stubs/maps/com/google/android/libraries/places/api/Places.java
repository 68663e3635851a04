// Stand-in for com.google.android.libraries.places.api.Places of the Places SDK for Android: keeps whether the
// app initialised it (the key is not checked: there is no Places service here).
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {
    private static volatile boolean initialized;

    private Places() {
    }

    public static void initialize(Context context, String apiKey) {
        if (context == null || apiKey == null || apiKey.isEmpty()) {
            throw new IllegalArgumentException("context and a non-empty API key are required");
        }
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
