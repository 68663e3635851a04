/*
 * Maps a notification's "speedLimit", "speed" and "alarm" JSON keys onto three Gson fields, with
 * "speed" filling overSpeed and "alarm" filling alarmType.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationAttributes {

    @SerializedName("speedLimit")
    @Expose
    private String  speedLimit;


    @SerializedName("speed")
    @Expose
    private String overSpeed;


    @SerializedName("alarm")
    @Expose
    private String alarmType;

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public String getSpeedLimit() {
        return speedLimit;
    }

    public void setSpeedLimit(String speedLimit) {
        this.speedLimit = speedLimit;
    }

    public String getOverSpeed() {
        // Only this getter turns null into an empty string; getSpeedLimit and getAlarmType still
        // return null when their key was absent.
        if (overSpeed==null){
            return "";
        }
        return overSpeed;
    }

    public void setOverSpeed(String overSpeed) {
        this.overSpeed = overSpeed;
    }
}
