// Stand-in for com.google.android.libraries.maps.model.CircleOptions of the Google Maps SDK v3 (beta).
package com.google.android.libraries.maps.model;

public final class CircleOptions {
    LatLng center;
    double radius;

    public CircleOptions() {
    }

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    /** Radius in metres. */
    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    /**
     * Colour and width are dropped here; the SDK's CircleOptions keeps them.
     */
    public CircleOptions strokeColor(int color) {
        return this;
    }

    public CircleOptions fillColor(int color) {
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        return this;
    }
}
