package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the owl-mode call: the device and the command ("engineStop" or "engineResume").
 */
public class Fields {
    @SerializedName("deviceId")
    @Expose
    private String deviceId;

    @SerializedName("type")
    @Expose
    private String type;

    public Fields(String deviceId, String type) {
        this.deviceId = deviceId;
        this.type = type;
    }
}
