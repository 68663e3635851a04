package in.talvivio.bolt.interfaces;

import in.talvivio.bolt.boltPojos.TrackerData;

/**
 * Receives the vehicle picked in the search dialog; null stands for all vehicles.
 */
public interface SearchItemSelectedDelegate {
    void onItemSelected(TrackerData trackerData);
}
