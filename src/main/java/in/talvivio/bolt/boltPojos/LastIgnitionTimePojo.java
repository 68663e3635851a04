/*
 * Read-only holder that Gson fills with a device id, an event type and the ignition time, all as
 * strings; the time stays in the server's text format and is not parsed here.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The last ignition on/off time of a device.
 */
public class LastIgnitionTimePojo {
    @SerializedName("deviceId")
    @Expose
    private String deviceId;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("ignitionTime")
    @Expose
    private String ignitionTime;

    public String getDeviceId() {
        return deviceId;
    }

    public String getType() {
        return type;
    }

    public String getIgnitionTime() {
        return ignitionTime;
    }
}
