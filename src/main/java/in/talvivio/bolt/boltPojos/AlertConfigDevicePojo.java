package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A device linked to an alert template.
 */
public class AlertConfigDevicePojo {
    @SerializedName("deviceid")
    @Expose
    private String deviceid;

    public String getDeviceid() {
        return deviceid;
    }
}
