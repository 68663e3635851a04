package in.talvivio.bolt.geofence;

/**
 * Distances on the earth's surface in metres, for points given in degrees.
 */
public class DistanceCalculator {
    private static final double EARTH_RADIUS = 6371008.8;

    /**
     * Great-circle distance by the haversine formula.
     */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /**
     * Distance from the point to the nearest point of the segment from (lat1, lon1) to (lat2, lon2).
     * The segment is laid flat in metres around the point, which holds for the short distances a
     * geofence is checked at.
     */
    public static double distanceToLine(double pointLat, double pointLon, double lat1, double lon1, double lat2, double lon2) {
        double cosLat = Math.cos(Math.toRadians(pointLat));
        double x1 = Math.toRadians(lon1 - pointLon) * cosLat * EARTH_RADIUS;
        double y1 = Math.toRadians(lat1 - pointLat) * EARTH_RADIUS;
        double dx = Math.toRadians(lon2 - pointLon) * cosLat * EARTH_RADIUS - x1;
        double dy = Math.toRadians(lat2 - pointLat) * EARTH_RADIUS - y1;
        double lengthSquared = dx * dx + dy * dy;
        // Fraction along the segment of the point nearest to the origin, kept within the segment
        double t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, -(x1 * dx + y1 * dy) / lengthSquared));
        return Math.hypot(x1 + t * dx, y1 + t * dy);
    }
}
