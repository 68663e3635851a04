// Stand-in for com.google.android.libraries.maps.model.Circle of the Google Maps SDK v3 (beta): a circle the
// GoogleMap stand-in keeps with its centre, radius and tag.
package com.google.android.libraries.maps.model;

import com.google.android.libraries.maps.GoogleMap;

public final class Circle {
    private final GoogleMap map;
    private LatLng center;
    private double radius;
    private Object tag;

    /** Made by GoogleMap.addCircle. */
    public Circle(GoogleMap map, CircleOptions options) {
        if (options.center == null) {
            throw new IllegalArgumentException("no center is set on the CircleOptions");
        }
        if (options.radius < 0) {
            throw new IllegalArgumentException("radius is negative");
        }
        this.map = map;
        center = options.center;
        radius = options.radius;
    }

    public void remove() {
        map.removeShape(this);
    }

    public LatLng getCenter() {
        return center;
    }

    /** Radius in metres. */
    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public void setClickable(boolean clickable) {
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
