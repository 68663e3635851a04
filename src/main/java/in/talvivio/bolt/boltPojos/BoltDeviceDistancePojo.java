/*
 * Holds one device's distance summary read by Gson: a numeric device id, a list of nested entries
 * and a total. totalDistance is kept as sent; nothing here sums the nested entries.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BoltDeviceDistancePojo {

    @SerializedName("device_id")
    @Expose
    private long deviceId;
    /**
     * nested is null, not empty, when the key is missing, so callers must null-check it before
     * iterating.
     */
    @SerializedName("nested")
    @Expose
    private List<BoltDistanceNestedPojo> nested = null;
    @SerializedName("total_distance")
    @Expose
    private double totalDistance;


    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public List<BoltDistanceNestedPojo> getNested() {
        return nested;
    }

    public void setNested(List<BoltDistanceNestedPojo> nested) {
        this.nested = nested;
    }

    public double getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(double totalDistance) {
        this.totalDistance = totalDistance;
    }
}
