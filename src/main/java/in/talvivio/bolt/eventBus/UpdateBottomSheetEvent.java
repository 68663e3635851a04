package in.talvivio.bolt.eventBus;

/**
 * Event-bus message holding one int event code: the map bottom sheet data changed.
 */
public class UpdateBottomSheetEvent {
    private int event;

    public UpdateBottomSheetEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }
}
