package in.talvivio.bolt.interfaces;

/**
 * Told when a marker has been written to the server.
 */
public interface MarkerAddedDelegate {
    void markerAdded();
}
