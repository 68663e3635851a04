/*
 * Keeps one fuel-fill entry as a Realm row. The pojo constructor copies 13 fields one to one with
 * no parsing or checks. Amounts, prices, mileage and dates stay as text, so any arithmetic on them
 * has to parse the strings first. The fill time is the primary key, which makes it the identity of
 * an entry.
 */
package in.talvivio.bolt.realmModels;

import in.talvivio.bolt.boltPojos.BoltFuelPojo;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class FuelRealm extends RealmObject {
    private String userId;
    /**
     * Primary key, so two entries with the same timestamp cannot both be stored as separate rows.
     */
    @PrimaryKey private long timestamp;
    /**
     * Kept as an int here, whereas DistanceReportRealmModel keeps its device id as text.
     */
    private int deviceId;
    /**
     * Text as received, not a number; callers parse it before using it in sums.
     */
    private String totalDistance;
    private String mileage;
    private String fuelFilled;
    private String pricePerLitre;
    private String fuelType;
    /**
     * The last-fill values are copied from the pojo and never computed from earlier entries.
     */
    private String lastFilled;
    private String lastFillDate;
    private String lastFuelFilled;
    private String paymentType;
    private String filePath;

    public FuelRealm() {
    }

    /**
     * Copies every field unchanged; a null string in the pojo stays null here.
     */
    public FuelRealm(BoltFuelPojo boltFuelPojo) {
        setUserId(boltFuelPojo.getUserId());
        setTimestamp(boltFuelPojo.getTimestamp());
        setDeviceId(boltFuelPojo.getDeviceId());
        setTotalDistance(boltFuelPojo.getTotalDistance());
        setMileage(boltFuelPojo.getMileage());
        setFuelFilled(boltFuelPojo.getFuelFilled());
        setPricePerLitre(boltFuelPojo.getPricePerLitre());
        setFuelType(boltFuelPojo.getFuelType());
        setLastFilled(boltFuelPojo.getLastFilled());
        setLastFillDate(boltFuelPojo.getLastFillDate());
        setLastFuelFilled(boltFuelPojo.getLastFuelFilled());
        setPaymentType(boltFuelPojo.getPaymentType());
        setFilePath(boltFuelPojo.getFilePath());
    }

    public String getLastFillDate() {
        return lastFillDate;
    }

    public void setLastFillDate(String lastFillDate) {
        this.lastFillDate = lastFillDate;
    }

    public String getLastFilled() {
        return lastFilled;
    }

    public void setLastFilled(String lastFilled) {
        this.lastFilled = lastFilled;
    }

    public String getFuelType() {
        return fuelType;
    }

    public void setFuelType(String fuelType) {
        this.fuelType = fuelType;
    }

    public String getPricePerLitre() {
        return pricePerLitre;
    }

    public void setPricePerLitre(String pricePerLitre) {
        this.pricePerLitre = pricePerLitre;
    }

    public String getFuelFilled() {
        return fuelFilled;
    }

    public void setFuelFilled(String fuelFilled) {
        this.fuelFilled = fuelFilled;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Changing the timestamp changes the key of this entry.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(String totalDistance) {
        this.totalDistance = totalDistance;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLastFuelFilled() {
        return lastFuelFilled;
    }

    public void setLastFuelFilled(String lastFuelFilled) {
        this.lastFuelFilled = lastFuelFilled;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Stored as given; nothing here checks that the path points to a file.
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
