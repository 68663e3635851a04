package in.talvivio.bolt.geofence;

import java.util.ArrayList;

/**
 * A closed area given by its corner points in drawing order.
 */
public class GeofencePolygon extends GeofenceGeometry {
    private ArrayList<Coordinate> coordinates;

    public GeofencePolygon(ArrayList<Coordinate> coordinates) {
        this.coordinates = coordinates;
    }

    public ArrayList<Coordinate> getCoordinates() {
        return coordinates;
    }
}
