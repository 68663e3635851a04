// Stand-in for com.google.maps.android.PolyUtil of android-maps-utils (Maps SDK v3 variant): point-in-polygon by
// ray casting along the point's meridian, with great-circle (geodesic) or rhumb-line edges.
package com.google.maps.android;

import com.google.android.libraries.maps.model.LatLng;

import java.util.List;

public final class PolyUtil {
    private PolyUtil() {
    }

    /**
     * True when the point lies inside the polygon (closed from its last point back to its first). A ray goes north
     * from the point along its meridian; the point is inside when the ray crosses an odd number of edges.
     */
    public static boolean containsLocation(double latitude, double longitude, List<LatLng> polygon, boolean geodesic) {
        int size = polygon.size();
        if (size == 0) {
            return false;
        }
        double lat = Math.toRadians(latitude);
        double lng = Math.toRadians(longitude);
        boolean inside = false;
        LatLng previous = polygon.get(size - 1);
        for (LatLng point : polygon) {
            // Longitudes relative to the point's meridian, in [-pi, pi).
            double a = SphericalUtil.wrap(Math.toRadians(previous.longitude) - lng);
            double b = SphericalUtil.wrap(Math.toRadians(point.longitude) - lng);
            double latA = Math.toRadians(previous.latitude);
            double latB = Math.toRadians(point.latitude);
            previous = point;
            // The edge crosses the meridian (half-open, so a shared vertex counts once) on the point's side of the
            // globe, not on the opposite meridian.
            if (((a <= 0 && b > 0) || (b <= 0 && a > 0)) && Math.abs(b - a) < Math.PI) {
                if (crossingNorthOf(lat, latA, a, latB, b, geodesic)) {
                    inside = !inside;
                }
            }
        }
        return inside;
    }

    /** Whether the edge from (latA, a) to (latB, b) meets longitude 0 north of lat. */
    private static boolean crossingNorthOf(double lat, double latA, double a, double latB, double b, boolean geodesic) {
        if (geodesic) {
            // On the great circle through A and B: tan(lat(x)) = (tan latA sin(b - x) + tan latB sin(x - a)) / sin(b - a).
            double tanCrossing = (Math.tan(latA) * Math.sin(b) + Math.tan(latB) * Math.sin(-a)) / Math.sin(b - a);
            return tanCrossing > Math.tan(lat);
        }
        // A rhumb line is straight in the Mercator projection.
        double yA = mercatorY(latA);
        double yB = mercatorY(latB);
        double yCrossing = yA + (yB - yA) * (0 - a) / (b - a);
        return yCrossing > mercatorY(lat);
    }

    private static double mercatorY(double lat) {
        return Math.log(Math.tan(Math.PI / 4 + lat / 2));
    }
}
