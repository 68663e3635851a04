package in.talvivio.bolt.interfaces;

import java.util.List;
import in.talvivio.bolt.boltPojos.GeofenceResponse;

/**
 * Receives the geofences linked to a vehicle (empty when there are none).
 */
public interface CheckGeofenceDelegate {
    void checkGeofence(List<GeofenceResponse> geofenceResponses);
}
