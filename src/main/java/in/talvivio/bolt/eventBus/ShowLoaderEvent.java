package in.talvivio.bolt.eventBus;

/**
 * Event-bus message holding one int event code: show the loader while trackers refresh.
 */
public class ShowLoaderEvent {
    private int event;

    public ShowLoaderEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }
}
