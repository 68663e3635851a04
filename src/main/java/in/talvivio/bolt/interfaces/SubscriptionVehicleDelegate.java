package in.talvivio.bolt.interfaces;

import java.util.ArrayList;

/**
 * Receives the device ids selected for a normal and for an AIS renewal.
 */
public interface SubscriptionVehicleDelegate {
    void itemUpdated(ArrayList<Integer> selectedNormalList, ArrayList<Integer> selectedAISList);
}
