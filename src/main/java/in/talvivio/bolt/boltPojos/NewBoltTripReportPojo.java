/*
 * Holds one trip row, bound to JSON by field name because it has no Gson annotations, so the
 * snake_case names must match the server keys exactly. The start position id and the two addresses
 * are the only values with setters and can be filled in after parsing.
 */
package in.talvivio.bolt.boltPojos;

/**
 * A trip of a device (trip report). The start and end addresses are looked up by the app.
 */
public class NewBoltTripReportPojo {
    private int device_id;
    private String start_time;
    private String end_time;
    /**
     * Duration and excessive idle time are kept as text in whatever format arrives.
     */
    private String duration;
    private double distance;
    private double avg_speed;
    private int over_speed;
    private int harsh_braking;
    private int harsh_acceleration;
    private int harsh_cornering;
    private double driving_safety_score;
    private String excessive_idle_time;
    private double start_lat;
    private double start_lng;
    private double end_lat;
    private double end_lng;
    private String start_position_id;
    /**
     * Stays null after parsing unless the JSON has a key with the same name; it is filled through
     * its setter.
     */
    private String startSetAddress;
    private String endSetAddress;

    public int getDevice_id() {
        return device_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getDuration() {
        return duration;
    }

    public double getDistance() {
        return distance;
    }

    public double getAvg_speed() {
        return avg_speed;
    }

    public int getOver_speed() {
        return over_speed;
    }

    public int getHarsh_braking() {
        return harsh_braking;
    }

    public int getHarsh_acceleration() {
        return harsh_acceleration;
    }

    public int getHarsh_cornering() {
        return harsh_cornering;
    }

    public double getDriving_safety_score() {
        return driving_safety_score;
    }

    public String getExcessive_idle_time() {
        return excessive_idle_time;
    }

    public double getStart_lat() {
        return start_lat;
    }

    public double getStart_lng() {
        return start_lng;
    }

    public double getEnd_lat() {
        return end_lat;
    }

    public double getEnd_lng() {
        return end_lng;
    }

    public String getStart_position_id() {
        return start_position_id;
    }

    /**
     * Changing this id changes which reports this one counts as equal to.
     */
    public void setStart_position_id(String start_position_id) {
        this.start_position_id = start_position_id;
    }

    public String getStartSetAddress() {
        return startSetAddress;
    }

    public void setStartSetAddress(String startSetAddress) {
        this.startSetAddress = startSetAddress;
    }

    public String getEndSetAddress() {
        return endSetAddress;
    }

    public void setEndSetAddress(String endSetAddress) {
        this.endSetAddress = endSetAddress;
    }

    /**
     * Two reports are equal when their start_position_id strings match; the adapters find a row by this id.
     */
    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false without reading
        // start_position_id.
        if (obj instanceof NewBoltTripReportPojo) {
            // This report's start_position_id must be non-null, or this throws
            // NullPointerException. Two reports with the same id but different times still count
            // as equal, for example in List.indexOf or contains.
            return start_position_id.equals(((NewBoltTripReportPojo) obj).getStart_position_id());
        } else {
            return false;
        }
    }
}
