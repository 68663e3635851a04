/*
 * Carries one device's parking-mode settings, filled either by Gson from JSON through the
 * no-argument constructor or field by field from a stored ParkingModeRealm through the other
 * constructor. The realm copy is the only place with logic: it parses the realm's stored
 * schedule-days value as JSON into a List<String> before storing it. Otherwise the fields are
 * independent and are set only through plain setters.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import in.talvivio.bolt.realmModels.ParkingModeRealm;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ParkingModeResponsePojo {

    @SerializedName("created_on")
    @Expose
    private String createdOn;
    @SerializedName("device_id")
    @Expose
    private long deviceId;
    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("parking_mode")
    @Expose
    private boolean parkingMode;
    @SerializedName("parking_schedule")
    @Expose
    private boolean parkingSchedule;
    /**
     * Starts null, and Gson leaves it null when the key is absent. The realm constructor, by
     * contrast, always stores a non-null list, so code that reads objects from both paths must
     * handle null.
     */
    @SerializedName("parking_schedule_days")
    @Expose
    private List<String> parkingScheduleDays = null;
    @SerializedName("parking_schedule_end_utc")
    @Expose
    private String parkingScheduleEndUtc;
    @SerializedName("parking_schedule_start_utc")
    @Expose
    private String parkingScheduleStartUtc;
    @SerializedName("updated_on")
    @Expose
    private String updatedOn;
    @SerializedName("user_id")
    @Expose
    private long userId;

    /**
     * Declaring the realm constructor removes Java's implicit default one, so this gives Gson a
     * no-argument constructor to call.
     */
    public ParkingModeResponsePojo(){

    }


    public ParkingModeResponsePojo(ParkingModeRealm parkingModeRealm) {
        setDeviceId(parkingModeRealm.getDeviceId());
        setCreatedOn(parkingModeRealm.getCreatedOn());
        setId(parkingModeRealm.getId());
        setParkingMode(parkingModeRealm.isParkingMode());
        setParkingSchedule(parkingModeRealm.isParkingSchedule());
        // Defaults to an empty list, so a null realm value and a parse that returns null both end
        // up as an empty list rather than null.
        List<String> stringList = new ArrayList<>();
        if(parkingModeRealm.getParkingScheduleDays() != null) {
            // The anonymous TypeToken subclass keeps the List<String> element type that erasure
            // would otherwise drop, so Gson builds strings instead of guessing element types.
            Type type = new TypeToken<List<String>>() {
            }.getType();
            // For example, a stored value of ["a","b"] yields a two-element list. Input that is
            // not valid JSON makes Gson throw, and the exception leaves this constructor before
            // the later setters run.
            List<String> listFromArrayWithGSON = new Gson().fromJson(parkingModeRealm.getParkingScheduleDays(), type);
            if(listFromArrayWithGSON != null){
                stringList = listFromArrayWithGSON;
            }
        }

        setParkingScheduleDays(stringList);
        setParkingScheduleStartUtc(parkingModeRealm.getParkingScheduleStartUtc());
        setParkingScheduleEndUtc(parkingModeRealm.getParkingScheduleEndUtc());
        setUpdatedOn(parkingModeRealm.getUpdatedOn());
        setUserId(parkingModeRealm.getUserId());


    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isParkingMode() {
        return parkingMode;
    }

    public void setParkingMode(boolean parkingMode) {
        this.parkingMode = parkingMode;
    }

    public boolean isParkingSchedule() {
        return parkingSchedule;
    }

    public void setParkingSchedule(boolean parkingSchedule) {
        this.parkingSchedule = parkingSchedule;
    }

    public List<String> getParkingScheduleDays() {
        return parkingScheduleDays;
    }

    public void setParkingScheduleDays(List<String> parkingScheduleDays) {
        this.parkingScheduleDays = parkingScheduleDays;
    }

    public String getParkingScheduleEndUtc() {
        return parkingScheduleEndUtc;
    }

    public void setParkingScheduleEndUtc(String parkingScheduleEndUtc) {
        this.parkingScheduleEndUtc = parkingScheduleEndUtc;
    }

    public String getParkingScheduleStartUtc() {
        return parkingScheduleStartUtc;
    }

    public void setParkingScheduleStartUtc(String parkingScheduleStartUtc) {
        this.parkingScheduleStartUtc = parkingScheduleStartUtc;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

}
