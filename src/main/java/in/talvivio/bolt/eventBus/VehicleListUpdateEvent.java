/*
 * Bundles an int code, a list-updated flag and a response code. A receiver thus learns in one
 * object whether the list changed and what response came back.
 */
package in.talvivio.bolt.eventBus;

public class VehicleListUpdateEvent {

    private int event;
    private boolean isListUpdated;
    private int responseCode;

    public VehicleListUpdateEvent(int event, boolean isListUpdated, int responseCode) {
        this.event = event;
        this.isListUpdated = isListUpdated;
        this.responseCode = responseCode;
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public boolean isListUpdated() {
        return isListUpdated;
    }

    public void setListUpdated(boolean listUpdated) {
        isListUpdated = listUpdated;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }
}
