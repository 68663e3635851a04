package in.talvivio.bolt.eventBus;

/**
 * Event-bus message naming the setting requested for a device ("fullRow" for all of them).
 */
public class SettingResponse {
    private String requestFor;
    private int deviceId;

    public String getRequestFor() {
        return requestFor;
    }

    public int getDeviceId() {
        return deviceId;
    }
}
