// Stand-in for com.google.maps.android.SphericalUtil of android-maps-utils (Maps SDK v3 variant): lengths, areas
// and offsets on a sphere of the Earth's mean radius, from spherical trigonometry.
package com.google.maps.android;

import com.google.android.libraries.maps.model.LatLng;

import java.util.List;

public final class SphericalUtil {
    /** Mean radius of the Earth in metres. */
    static final double EARTH_RADIUS = 6371009;

    private SphericalUtil() {
    }

    /** The point reached by going distance metres from a start point on the given heading (degrees from north). */
    public static LatLng computeOffset(LatLng from, double distance, double heading) {
        double angle = distance / EARTH_RADIUS;
        double theta = Math.toRadians(heading);
        double lat1 = Math.toRadians(from.latitude);
        double lng1 = Math.toRadians(from.longitude);
        double sinLat2 = Math.sin(lat1) * Math.cos(angle) + Math.cos(lat1) * Math.sin(angle) * Math.cos(theta);
        double lat2 = Math.asin(sinLat2);
        double lng2 = lng1 + Math.atan2(Math.sin(theta) * Math.sin(angle) * Math.cos(lat1),
                Math.cos(angle) - Math.sin(lat1) * sinLat2);
        return new LatLng(Math.toDegrees(lat2), Math.toDegrees(lng2));
    }

    /** Length in metres of the path through the points, along great circles (haversine). */
    public static double computeLength(List<LatLng> path) {
        double length = 0;
        for (int i = 1; i < path.size(); i++) {
            length += distanceRadians(path.get(i - 1), path.get(i));
        }
        return length * EARTH_RADIUS;
    }

    /** Area in square metres of the closed polygon through the points, with great-circle edges. */
    public static double computeArea(List<LatLng> path) {
        if (path.size() < 3) {
            return 0;
        }
        // Sum, edge by edge, the signed spherical excess of the area between the edge and the equator:
        // tan(E/2) = tan(dLng/2) (tan(lat1/2) + tan(lat2/2)) / (1 + tan(lat1/2) tan(lat2/2)).
        double excess = 0;
        LatLng previous = path.get(path.size() - 1);
        for (LatLng point : path) {
            double t1 = Math.tan(Math.toRadians(previous.latitude) / 2);
            double t2 = Math.tan(Math.toRadians(point.latitude) / 2);
            double dLng = wrap(Math.toRadians(point.longitude - previous.longitude));
            excess += 2 * Math.atan2(Math.tan(dLng / 2) * (t1 + t2), 1 + t1 * t2);
            previous = point;
        }
        return Math.abs(excess) * EARTH_RADIUS * EARTH_RADIUS;
    }

    /** Central angle between two points (haversine formula). */
    static double distanceRadians(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double sinHalfLat = Math.sin((lat2 - lat1) / 2);
        double sinHalfLng = Math.sin(Math.toRadians(b.longitude - a.longitude) / 2);
        double h = sinHalfLat * sinHalfLat + Math.cos(lat1) * Math.cos(lat2) * sinHalfLng * sinHalfLng;
        return 2 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** An angle in radians brought into [-pi, pi). */
    static double wrap(double angle) {
        double turn = 2 * Math.PI;
        return ((angle + Math.PI) % turn + turn) % turn - Math.PI;
    }
}
