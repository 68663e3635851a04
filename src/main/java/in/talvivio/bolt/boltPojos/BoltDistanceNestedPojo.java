package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Distance run on one day ("yyyy-MM-dd"), one entry of a monthly distance report.
 */
public class BoltDistanceNestedPojo {
    @SerializedName("date")
    @Expose
    private String date;

    @SerializedName("distance")
    @Expose
    private double distance;

    public String getDate() {
        return date;
    }

    public double getDistance() {
        return distance;
    }
}
