package in.talvivio.bolt.geofence;

import in.talvivio.bolt.boltPojos.GeofenceResponse;
import in.talvivio.bolt.realmModels.GeofenceRealm;

import java.util.ArrayList;

/**
 * Reads the geometry from a geofence's area text, in the form BoltGeofenceMapActivity writes it:
 * "CIRCLE (lat lon, radius)", "POLYGON((lat lon, lat lon, ...))" or "LINESTRING (lat lon, ...)",
 * latitude first. Any other keyword, or no area, gives a null geometry.
 */
public class Geofence {
    private GeofenceGeometry geometry;

    public Geofence(GeofenceResponse geofenceResponse) {
        geometry = parseArea(geofenceResponse.getArea());
    }

    public Geofence(GeofenceRealm geofenceRealm) {
        geometry = parseArea(geofenceRealm.getArea());
    }

    public GeofenceGeometry getGeometry() {
        return geometry;
    }

    private static GeofenceGeometry parseArea(String area) {
        if (area == null || area.indexOf('(') < 0) {
            return null;
        }
        String type = area.substring(0, area.indexOf('(')).trim().toUpperCase();
        // Brackets are dropped, leaving "lat lon, lat lon, ..." or "lat lon, radius".
        String[] parts = area.substring(area.indexOf('(')).replace("(", "").replace(")", "").split(",");
        switch (type) {
            case "CIRCLE":
                String[] center = parts[0].trim().split("\\s+");
                return new GeofenceCircle(Double.parseDouble(center[0]), Double.parseDouble(center[1]),
                        Double.parseDouble(parts[1].trim()));
            case "POLYGON":
                return new GeofencePolygon(parseCoordinates(parts));
            case "LINESTRING":
                return new GeofencePolyline(parseCoordinates(parts));
            default:
                return null;
        }
    }

    private static ArrayList<GeofenceGeometry.Coordinate> parseCoordinates(String[] parts) {
        ArrayList<GeofenceGeometry.Coordinate> coordinates = new ArrayList<>();
        for (String part : parts) {
            String[] latLon = part.trim().split("\\s+");
            coordinates.add(new GeofenceGeometry.Coordinate(Double.parseDouble(latLon[0]), Double.parseDouble(latLon[1])));
        }
        return coordinates;
    }
}
