/*
 * Wraps one int code; the constructor stores it through the setter.
 */
package in.talvivio.bolt.eventBus;

public class UpdateExtraFieldEvent {

    private int event;

    public UpdateExtraFieldEvent(int event) {
        this.setEvent(event);
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }
}
