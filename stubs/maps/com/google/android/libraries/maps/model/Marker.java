// Stand-in for com.google.android.libraries.maps.model.Marker of the Google Maps SDK v3 (beta): a marker the
// GoogleMap stand-in keeps; it holds the position, title, snippet, rotation, visibility and tag the app set and
// shows its info window through the map.
package com.google.android.libraries.maps.model;

import com.google.android.libraries.maps.GoogleMap;

public final class Marker {
    private final GoogleMap map;
    private LatLng position;
    private String title;
    private String snippet;
    private float rotation;
    private boolean visible;
    private Object tag;

    /** Made by GoogleMap.addMarker. */
    public Marker(GoogleMap map, MarkerOptions options) {
        if (options.position == null) {
            throw new IllegalArgumentException("no position is set on the MarkerOptions");
        }
        this.map = map;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        rotation = options.rotation;
        visible = options.visible;
    }

    public void remove() {
        map.removeShape(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    /**
     * The icon and the anchor are dropped here, while the SDK's Marker redraws with them.
     */
    public void setIcon(BitmapDescriptor icon) {
    }

    public void setAnchor(float u, float v) {
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) {
            map.hideInfoWindow(this);
        }
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return map.getInfoWindowMarker() == this;
    }
}
