// Stand-in for com.google.android.libraries.maps.CameraUpdateFactory of the Google Maps SDK v3 (beta).
// Zoom follows the Web Mercator tiling: the world is 256 dp wide at zoom 0 and doubles with each level.
package com.google.android.libraries.maps;

import com.google.android.libraries.maps.model.CameraPosition;
import com.google.android.libraries.maps.model.LatLng;
import com.google.android.libraries.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition cameraPosition) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(GoogleMap map) {
                return cameraPosition;
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(GoogleMap map) {
                CameraPosition current = map.getCameraPosition();
                return new CameraPosition(latLng, zoom, current.tilt, current.bearing);
            }
        };
    }

    /** Fits the bounds into the map's own size, less the padding (px) on each side. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(GoogleMap map) {
                // If the map has not been laid out yet, this falls back on the display's size,
                // where the Maps SDK would throw an IllegalStateException.
                return fit(bounds, map.getViewWidth(), map.getViewHeight(), padding, map.getDensity());
            }
        };
    }

    /** Fits the bounds into a width x height (px) area, less the padding (px) on each side. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(GoogleMap map) {
                return fit(bounds, width, height, padding, map.getDensity());
            }
        };
    }

    private static CameraPosition fit(LatLngBounds bounds, int width, int height, int padding, float density) {
        double west = bounds.southwest.longitude;
        double east = bounds.northeast.longitude;
        double lngSpan = ((east - west) % 360.0 + 360.0) % 360.0;
        double ySouth = mercatorY(bounds.southwest.latitude);
        double yNorth = mercatorY(bounds.northeast.latitude);
        double centerLatitude = Math.toDegrees(Math.atan(Math.sinh((ySouth + yNorth) / 2.0)));
        LatLng center = new LatLng(centerLatitude, west + lngSpan / 2.0);

        double worldAtZoom0 = 256.0 * density;
        double availableWidth = Math.max(1, width - 2 * padding);
        double availableHeight = Math.max(1, height - 2 * padding);
        double zoomForWidth = lngSpan == 0 ? Double.MAX_VALUE
                : log2(availableWidth / (worldAtZoom0 * lngSpan / 360.0));
        double zoomForHeight = yNorth == ySouth ? Double.MAX_VALUE
                : log2(availableHeight / (worldAtZoom0 * (yNorth - ySouth) / (2 * Math.PI)));
        float zoom = (float) Math.min(Math.min(zoomForWidth, zoomForHeight), GoogleMap.MAX_ZOOM);
        return new CameraPosition(center, zoom, 0f, 0f);
    }

    private static double mercatorY(double latitude) {
        double clamped = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(clamped) / 2));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
