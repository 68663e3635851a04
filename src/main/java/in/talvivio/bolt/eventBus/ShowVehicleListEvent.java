package in.talvivio.bolt.eventBus;

/**
 * Event-bus message holding one int event code: show the vehicle list.
 */
public class ShowVehicleListEvent {
    private int event;

    public int getEvent() {
        return event;
    }
}
