package in.talvivio.bolt.geofence;

/**
 * A circle given by its centre in degrees and its radius in metres.
 */
public class GeofenceCircle extends GeofenceGeometry {
    private double centerLatitude;
    private double centerLongitude;
    private double radius;

    public GeofenceCircle(double centerLatitude, double centerLongitude, double radius) {
        this.centerLatitude = centerLatitude;
        this.centerLongitude = centerLongitude;
        this.radius = radius;
    }

    public double getCenterLatitude() {
        return centerLatitude;
    }

    public double getCenterLongitude() {
        return centerLongitude;
    }

    public double getRadius() {
        return radius;
    }
}
