/*
 * Maps one cell tower's JSON object onto five long fields through Gson, with keys identical to the
 * field names; the class is visible only inside its package.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

class CellTower {
    /**
     * Gson leaves a field at 0 when its key is absent, so 0 can mean either a missing key or a
     * real zero. The fields are long, so values beyond the int range still fit.
     */
    @SerializedName("signalStrength")
    @Expose
    private long signalStrength;

    @SerializedName("mobileNetworkCode")
    @Expose
    private long mobileNetworkCode;

    @SerializedName("mobileCountryCode")
    @Expose
    private long mobileCountryCode;

    @SerializedName("locationAreaCode")
    @Expose
    private long locationAreaCode;

    @SerializedName("cellId")
    @Expose
    private long cellId;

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
