// Stand-in for com.google.android.libraries.maps.MapsInitializer of the Google Maps SDK v3 (beta): the
// stand-in needs no set-up, so initialising always succeeds.
package com.google.android.libraries.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    /** Returns 0 (success). */
    public static synchronized int initialize(Context context) {
        if (context == null) {
            throw new NullPointerException("context must not be null");
        }
        return 0;
    }
}
