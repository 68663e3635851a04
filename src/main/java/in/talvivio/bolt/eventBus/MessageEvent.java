package in.talvivio.bolt.eventBus;

/**
 * Event-bus message holding one int event code: a chat message was received and stored.
 */
public class MessageEvent {
    private int event;

    public MessageEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }
}
