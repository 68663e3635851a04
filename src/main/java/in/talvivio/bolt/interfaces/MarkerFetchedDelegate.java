package in.talvivio.bolt.interfaces;

import in.talvivio.bolt.boltPojos.MarkerFirebasePojo;

/**
 * Receives each marker read from the server.
 */
public interface MarkerFetchedDelegate {
    void onMarkerFetched(MarkerFirebasePojo markerFirebasePojo);
}
