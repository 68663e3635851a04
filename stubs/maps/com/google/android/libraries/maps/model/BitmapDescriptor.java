// Stand-in for com.google.android.libraries.maps.model.BitmapDescriptor of the Google Maps SDK v3 (beta):
// a marker image.
package com.google.android.libraries.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
