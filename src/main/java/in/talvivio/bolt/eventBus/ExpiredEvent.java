package in.talvivio.bolt.eventBus;

/**
 * Event-bus message holding one int event code: some vehicles have expired.
 */
public class ExpiredEvent {
    private int event;

    public ExpiredEvent(int event) {
        this.event = event;
    }
}
