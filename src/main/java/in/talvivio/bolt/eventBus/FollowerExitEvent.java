package in.talvivio.bolt.eventBus;

/**
 * Event-bus message holding one int event code: a follower left the leader's room.
 */
public class FollowerExitEvent {
    private int event;

    public FollowerExitEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }
}
