/*
 * Wraps one int code; the constructor stores it through the setter.
 */
package in.talvivio.bolt.eventBus;

public class UserConfigUpdateEvent {

    private int event;
    public UserConfigUpdateEvent(int event) {
        this.setEvent(event);
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }
}
