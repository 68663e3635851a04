package in.talvivio.bolt.eventBus;

/**
 * Event-bus message holding one int event code: a chat message was sent.
 */
public class ChatSentEvent {
    private int event;

    public ChatSentEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }
}
