package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Cell towers seen by a device, sent as the body of a geolocation request.
 */
public class NetworkPojo {
    @SerializedName("cellTowers")
    @Expose
    private List<CellTower> cellTowers;
}
