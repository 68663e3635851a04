package in.talvivio.bolt.eventBus;

/**
 * Event-bus message holding one int event code about the notification list.
 */
public class NotificationEvent {
    private int event;

    public NotificationEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }
}
