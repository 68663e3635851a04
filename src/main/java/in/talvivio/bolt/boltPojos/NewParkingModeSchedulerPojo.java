/*
 * Holds one device's parking mode settings: whether parking mode and its schedule are on, the
 * scheduled days, start and end times kept as UTC text, the ids, and the last update time. Unset
 * ints read 0 and unset booleans read false.
 */
package in.talvivio.bolt.boltPojos;

import java.util.Date;
import java.util.List;

public class NewParkingModeSchedulerPojo {
    private int device_id;

    private int id;
    /**
     * Both switches default to false, and the class does not require the schedule to be off while
     * parking mode is off, or the reverse.
     */
    private boolean parking_mode;
    private boolean parking_schedule;
    /**
     * The setter keeps the caller's list itself rather than a copy, so later changes to that list
     * show through the getter; it stays null until set.
     */
    private List<String> parking_schedule_days;
    /**
     * Start and end are unparsed text, and nothing checks that start precedes end.
     */
    private String parking_schedule_end_utc;
    private String parking_schedule_start_utc;
    /**
     * A mutable Date stored and returned by reference, so changing it after a get or set changes
     * this object's value too.
     */
    private Date updated_on;

    private int user_id;

    public int getDevice_id() {
        return device_id;
    }

    public void setDevice_id(int device_id) {
        this.device_id = device_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isParking_mode() {
        return parking_mode;
    }

    public void setParking_mode(boolean parking_mode) {
        this.parking_mode = parking_mode;
    }

    public boolean isParking_schedule() {
        return parking_schedule;
    }

    public void setParking_schedule(boolean parking_schedule) {
        this.parking_schedule = parking_schedule;
    }

    public List<String> getParking_schedule_days() {
        return parking_schedule_days;
    }

    public void setParking_schedule_days(List<String> parking_schedule_days) {
        this.parking_schedule_days = parking_schedule_days;
    }

    public String getParking_schedule_end_utc() {
        return parking_schedule_end_utc;
    }

    public void setParking_schedule_end_utc(String parking_schedule_end_utc) {
        this.parking_schedule_end_utc = parking_schedule_end_utc;
    }

    public String getParking_schedule_start_utc() {
        return parking_schedule_start_utc;
    }

    public void setParking_schedule_start_utc(String parking_schedule_start_utc) {
        this.parking_schedule_start_utc = parking_schedule_start_utc;
    }

    public Date getUpdated_on() {
        return updated_on;
    }

    public void setUpdated_on(Date updated_on) {
        this.updated_on = updated_on;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
