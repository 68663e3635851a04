package in.talvivio.bolt.interfaces;

/**
 * Told when the devices have been saved.
 */
public interface DevicesUpdatedDelegate {
    void devicesUpdated();
}
