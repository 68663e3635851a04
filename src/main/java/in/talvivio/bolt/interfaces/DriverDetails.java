/*
 * Gson fills the two fields from the JSON keys name and uniqueid; Expose keeps them when a Gson
 * skips unexposed fields.
 */
package in.talvivio.bolt.interfaces;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The driver of a vehicle.
 */
public class DriverDetails {
    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("uniqueid")
    @Expose
    private String uniqueid;

    public String getName() {
        return name;
    }

    public String getUniqueid() {
        return uniqueid;
    }
}
