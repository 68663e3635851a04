package in.talvivio.bolt.geofence;

/**
 * The shape of a geofence as read from its area text: a circle, a polygon or a polyline.
 */
public abstract class GeofenceGeometry {

    /**
     * One point of a polygon or polyline, in degrees.
     */
    public static class Coordinate {
        private double lat;
        private double lon;

        public Coordinate(double lat, double lon) {
            this.lat = lat;
            this.lon = lon;
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }
    }
}
