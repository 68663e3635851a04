package in.talvivio.bolt.geofence;

import java.util.ArrayList;

/**
 * An open route given by its points in drawing order.
 */
public class GeofencePolyline extends GeofenceGeometry {
    private ArrayList<Coordinate> coordinates;

    public GeofencePolyline(ArrayList<Coordinate> coordinates) {
        this.coordinates = coordinates;
    }

    public ArrayList<Coordinate> getCoordinates() {
        return coordinates;
    }
}
