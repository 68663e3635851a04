package in.talvivio.bolt.eventBus;

/**
 * Event-bus message with the result number of a settings request (1 = sent).
 */
public class TaskToSettingsFragment {
    private int number;

    public int getNumber() {
        return number;
    }
}
