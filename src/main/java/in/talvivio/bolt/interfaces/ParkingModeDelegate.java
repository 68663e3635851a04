package in.talvivio.bolt.interfaces;

/**
 * Told when the parking mode of a vehicle has changed.
 */
public interface ParkingModeDelegate {
    void parkingModeUpdated();
}
