/*
 * Holds a stop's position id and coordinates as Gson reads them. The address is the only settable
 * field, so it can be filled in after the object is read.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A stop of a device (legacy stop report).
 */
public class BoltStopReportPojo {
    /**
     * positionId is a long here, unlike the String position_id of BoltNewStopReportPojo.
     */
    @SerializedName("positionId")
    @Expose
    private long positionId;

    @SerializedName("latitude")
    @Expose
    private double latitude;

    @SerializedName("longitude")
    @Expose
    private double longitude;

    @SerializedName("address")
    @Expose
    private String address;

    public long getPositionId() {
        return positionId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
