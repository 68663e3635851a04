package in.talvivio.bolt.eventBus;

/**
 * Event-bus message telling whether the network is reachable, with a message to show.
 */
public class InternetStatus {
    private boolean status;
    private String msg;

    public InternetStatus(boolean status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    public boolean getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
