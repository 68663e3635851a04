package in.talvivio.bolt.interfaces;

/**
 * Told when the stored geofence list has changed.
 */
public interface BoltGeofenceDelegate {
    void updateGeofenceList();
}
