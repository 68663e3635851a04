// Stand-in for com.google.android.libraries.maps.model.BitmapDescriptor of the Google Maps SDK v3 (beta):
// a marker image; it keeps what it was made from so that a test can read it.
package com.google.android.libraries.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final float hue;

    BitmapDescriptor(Bitmap bitmap, float hue) {
        this.bitmap = bitmap;
        this.hue = hue;
    }

    /** The bitmap given to fromBitmap, else null. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The hue given to defaultMarker, else -1. */
    public float getHue() {
        return hue;
    }
}
