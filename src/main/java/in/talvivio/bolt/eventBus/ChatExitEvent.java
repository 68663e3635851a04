package in.talvivio.bolt.eventBus;

/**
 * Event-bus message holding one int event code: the chat room was left.
 */
public class ChatExitEvent {
    private int event;

    public ChatExitEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }
}
