package in.talvivio.bolt.eventBus;

/**
 * Event-bus message holding one int event code: the vehicle list has to be refreshed.
 */
public class UpdateVehicleListEvent {
    private int event;

    public UpdateVehicleListEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }
}
