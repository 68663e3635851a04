package in.talvivio.bolt.eventBus;

/**
 * Event-bus message telling whether the other chat user is typing.
 */
public class UserTypingStatus {
    private boolean typing;

    public UserTypingStatus(boolean typing) {
        this.typing = typing;
    }

    public boolean isTyping() {
        return typing;
    }
}
