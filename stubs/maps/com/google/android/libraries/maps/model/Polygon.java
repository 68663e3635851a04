// Stand-in for com.google.android.libraries.maps.model.Polygon of the Google Maps SDK v3 (beta): an area the
// GoogleMap stand-in keeps with its points and tag.
package com.google.android.libraries.maps.model;

import com.google.android.libraries.maps.GoogleMap;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
    private final GoogleMap map;
    private List<LatLng> points;
    private Object tag;

    /** Made by GoogleMap.addPolygon. */
    public Polygon(GoogleMap map, PolygonOptions options) {
        this.map = map;
        points = new ArrayList<>(options.points);
    }

    public void remove() {
        map.removeShape(this);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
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
