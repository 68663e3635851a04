package in.talvivio.bolt.eventBus;

/**
 * Event-bus message holding one int event code: the map has to be set up again.
 */
public class SetUpMapEvent {
    private int event;

    public SetUpMapEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }
}
