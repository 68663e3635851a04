package in.talvivio.bolt.eventBus;

/**
 * Event-bus message holding one int event code: the parking-mode badge needs refreshing.
 */
public class ParkinModeBadgeEvent {
    private int event;

    public ParkinModeBadgeEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }
}
