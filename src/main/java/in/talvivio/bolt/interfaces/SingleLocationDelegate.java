package in.talvivio.bolt.interfaces;

import android.location.Location;

/**
 * Receives a single location fix of the phone.
 */
public interface SingleLocationDelegate {
    void singleLocationUpdate(Location location);
}
