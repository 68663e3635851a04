package in.talvivio.bolt.eventBus;

/**
 * Event-bus message with an int event code and a text value (the vehicle name) for the
 * immobilize screens.
 */
public class TaskToOwlActivity {
    private int event;
    private String value;

    public int getEvent() {
        return event;
    }

    public String getValue() {
        return value;
    }
}
