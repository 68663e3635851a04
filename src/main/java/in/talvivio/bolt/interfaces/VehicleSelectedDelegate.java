package in.talvivio.bolt.interfaces;

/**
 * Told when the selection of vehicles in a list has changed.
 */
public interface VehicleSelectedDelegate {
    void selectionUpdated();
}
