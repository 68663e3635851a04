package in.talvivio.bolt.eventBus;

/**
 * Event-bus message holding one int event code: the immobilized and parking vehicles have to be synced.
 */
public class SyncImmobilizeAndParkingVehicles {
    private int event;

    public SyncImmobilizeAndParkingVehicles(int event) {
        this.event = event;
    }
}
