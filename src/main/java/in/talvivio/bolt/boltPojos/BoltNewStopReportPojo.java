/*
 * Holds one stop of a device: when it started, how long it lasted, its coordinates, location,
 * address and type. The fields carry no Gson annotations, so any Gson mapping uses the field names
 * exactly as they stand. Only position_id takes part in equality.
 */
package in.talvivio.bolt.boltPojos;

/**
 * A stop of a device (stop report).
 */
public class BoltNewStopReportPojo {
    private int device_id;
    private String position_id;
    private String start_time;
    private String duration;
    private double latitude;
    private double longitude;
    private String location;
    private String address;
    private long type;

    public int getDevice_id() {
        return device_id;
    }

    public String getPosition_id() {
        return position_id;
    }

    public void setPosition_id(String position_id) {
        this.position_id = position_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getDuration() {
        return duration;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getType() {
        return type;
    }

    /**
     * Two reports are equal when their position_id strings match; the adapters find a row by this id.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof BoltNewStopReportPojo) {
            // position_id must be set on this object before equals is called; a null id on the
            // other object simply compares unequal.
            return position_id.equals(((BoltNewStopReportPojo) obj).getPosition_id());
        } else {
            return false;
        }
    }
}
