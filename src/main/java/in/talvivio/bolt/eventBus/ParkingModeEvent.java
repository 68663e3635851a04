package in.talvivio.bolt.eventBus;

/**
 * Event-bus message holding one int event code about the parking-mode vehicles.
 */
public class ParkingModeEvent {
    private int event;

    public ParkingModeEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }
}
