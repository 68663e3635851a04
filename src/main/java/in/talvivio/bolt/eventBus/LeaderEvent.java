/*
 * Pairs one BoltFollowersPojo with a forFollower flag, so a receiver gets both the follower data
 * and the flag in one object.
 */
package in.talvivio.bolt.eventBus;

import in.talvivio.bolt.boltPojos.BoltFollowersPojo;

public class LeaderEvent {
    private BoltFollowersPojo event;
    private boolean forFollower;

    public LeaderEvent(BoltFollowersPojo event, boolean forFollower) {
        this.event = event;
        this.forFollower = forFollower;
    }

    public BoltFollowersPojo getEvent() {
        return event;
    }

    public void setEvent(BoltFollowersPojo event) {
        this.event = event;
    }

    public boolean isForFollower() {
        return forFollower;
    }

    public void setForFollower(boolean forFollower) {
        this.forFollower = forFollower;
    }
}
