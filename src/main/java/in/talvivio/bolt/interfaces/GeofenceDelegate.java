package in.talvivio.bolt.interfaces;

import in.talvivio.bolt.boltPojos.GeofenceResponse;

/**
 * Receives the geofence picked from a list.
 */
public interface GeofenceDelegate {
    void onItemSelected(GeofenceResponse geofenceResponse);
}
