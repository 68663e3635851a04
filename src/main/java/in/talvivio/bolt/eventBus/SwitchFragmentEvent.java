package in.talvivio.bolt.eventBus;

/**
 * Event-bus message holding one int event code naming the immobilize page to show.
 */
public class SwitchFragmentEvent {
    private int event;

    public SwitchFragmentEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }
}
