/*
 * Bundles a list of GeofenceResponse items with an int code, so both can be passed around as one
 * object and read back or replaced through getters and setters.
 */
package in.talvivio.bolt.eventBus;

import in.talvivio.bolt.boltPojos.GeofenceResponse;

import java.util.List;

public class CheckGeofenceEvent {

    private List<GeofenceResponse> list;
    private int event;

    public CheckGeofenceEvent(List<GeofenceResponse> list, int event) {
        this.list = list;
        this.event = event;
    }

    public List<GeofenceResponse> getList() {
        return list;
    }

    public void setList(List<GeofenceResponse> list) {
        this.list = list;
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }
}
