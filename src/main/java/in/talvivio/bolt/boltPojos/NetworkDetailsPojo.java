/*
 * Holds one cell network reading (country code, network code, area code, cell id and signal
 * strength) as longs that Gson maps to JSON keys of the same names.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NetworkDetailsPojo {
    /**
     * Primitive longs default to 0, so a key missing from the JSON reads as 0 and cannot be told
     * apart from a real zero.
     */
    @SerializedName("mobileCountryCode")
    @Expose
    private long mobileCountryCode;

    @SerializedName("cellId")
    @Expose
    private long cellId;


    @SerializedName("locationAreaCode")
    @Expose
    private long locationAreaCode;

    /**
     * Takes whatever number the source sends, negative or positive; no range is checked here.
     */
    @SerializedName("signalStrength")
    @Expose
    private long signalStrength;

    @SerializedName("mobileNetworkCode")
    @Expose
    private long mobileNetworkCode;


    public long getCellId() {
        return cellId;
    }

    public void setCellId(long cellId) {
        this.cellId = cellId;
    }

    public long getLocationAreaCode() {
        return locationAreaCode;
    }

    public void setLocationAreaCode(long locationAreaCode) {
        this.locationAreaCode = locationAreaCode;
    }

    public long getMobileCountryCode() {
        return mobileCountryCode;
    }

    public void setMobileCountryCode(long mobileCountryCode) {
        this.mobileCountryCode = mobileCountryCode;
    }

    public long getMobileNetworkCode() {
        return mobileNetworkCode;
    }

    public void setMobileNetworkCode(long mobileNetworkCode) {
        this.mobileNetworkCode = mobileNetworkCode;
    }

    public long getSignalStrength() {
        return signalStrength;
    }

    public void setSignalStrength(long signalStrength) {
        this.signalStrength = signalStrength;
    }
}
