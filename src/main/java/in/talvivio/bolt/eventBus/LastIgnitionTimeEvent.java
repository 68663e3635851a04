/*
 * Read-only holder for one int code: the constructor sets it and there is no setter.
 */
package in.talvivio.bolt.eventBus;

public class LastIgnitionTimeEvent {
    private int event;

    public LastIgnitionTimeEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }
}
