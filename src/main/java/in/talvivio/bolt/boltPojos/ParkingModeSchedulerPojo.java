/*
 * Turns the stored parking-mode schedule of one device into the shape Gson sends, flattening the
 * realm day objects into a plain list of strings. After construction it offers only getters.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import in.talvivio.bolt.realmModels.ParkingModeSchedulerDaysRealm;
import in.talvivio.bolt.realmModels.ParkingModeSchedulerRealm;

import java.util.ArrayList;
import java.util.List;

/**
 * The parking-mode schedule of a device: whether it is on, its days and its start and end time.
 */
public class ParkingModeSchedulerPojo {
    @SerializedName("deviceId")
    @Expose
    private int deviceId;

    /**
     * The on/off flag is a string, not a boolean, both here and in the realm row.
     */
    @SerializedName("isSchedulerOn")
    @Expose
    private String isSchedulerOn;

    @SerializedName("days")
    @Expose
    private List<String> days;

    @SerializedName("startTime")
    @Expose
    private String startTime;

    @SerializedName("endTime")
    @Expose
    private String endTime;

    public ParkingModeSchedulerPojo(ParkingModeSchedulerRealm schedulerRealm) {
        this.deviceId = schedulerRealm.getDeviceId();
        this.isSchedulerOn = schedulerRealm.getIsSchedulerOn();
        // A fresh list keeps realm objects out of the result. Days keep the realm's order, and an
        // empty day list gives an empty array rather than null.
        this.days = new ArrayList<>();
        for (ParkingModeSchedulerDaysRealm day : schedulerRealm.getDays()) {
            this.days.add(day.getString());
        }
        this.startTime = schedulerRealm.getStartTime();
        this.endTime = schedulerRealm.getEndTime();
    }

    public int getDeviceId() {
        return deviceId;
    }

    public String getIsSchedulerOn() {
        return isSchedulerOn;
    }

    public List<String> getDays() {
        return days;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
