package in.talvivio.bolt.eventBus;

/**
 * Event-bus message holding one int event code: the vehicle extra info was saved.
 */
public class VehicleInfoUpdateEvent {
    private int event;

    public VehicleInfoUpdateEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }
}
