package in.talvivio.bolt.interfaces;

/**
 * Result of a geofence or parking request: success, or the failing response code.
 */
public interface GeofenceResponseDelegate {
    void onSuccess();

    void onFailure(int responseCode);
}
