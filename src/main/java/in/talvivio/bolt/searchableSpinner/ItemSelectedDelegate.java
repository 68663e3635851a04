package in.talvivio.bolt.searchableSpinner;

import in.talvivio.bolt.boltPojos.TrackerData;

/**
 * Told which vehicle was picked in a searchable vehicle list.
 */
public interface ItemSelectedDelegate {
    void onItemSelected(TrackerData data);
}
