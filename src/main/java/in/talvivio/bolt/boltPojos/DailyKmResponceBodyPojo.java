package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** This class is model for Daily Km which consists
 * parameter for total daily km of single object
 * by using this class we can set data to this class parameter by parsing JSON response
 */
public class DailyKmResponceBodyPojo {

    @SerializedName("")
    @Expose
    private List<BoltDistanceNestedPojo> dailyKmPojos;

    private int device_id;

    private double total_distance;

    public int getDevice_id() {
        return device_id;
    }

    public void setDevice_id(int device_id) {
        this.device_id = device_id;
    }

    public List<BoltDistanceNestedPojo> getDailyKmPojos() {
        return dailyKmPojos;
    }

    public void setDailyKmPojos(List<BoltDistanceNestedPojo> dailyKmPojos) {
        this.dailyKmPojos = dailyKmPojos;
    }

    public double getTotal_distance() {
        return total_distance;
    }

    public void setTotal_distance(double total_distance) {
        this.total_distance = total_distance;
    }
}
