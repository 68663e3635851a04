/*
 * Holds one fuel fill record, keeping amounts, price, mileage and distance as text and the time as
 * a long. It can be built empty, from explicit values, from a FuelRealm row, or from a
 * FuelDetailsResponsePojo plus a user id. Only the last of these does any conversion: it parses
 * the response's timestamp text, reformats it as the last fill date, and copies the record's own
 * quantity and amount into the last-fill fields. Every other path copies values across unchanged.
 */
package in.talvivio.bolt.boltPojos;

import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.realmModels.FuelRealm;

public class BoltFuelPojo {

    /**
     * These are plain strings, so numeric values enter and leave as text, with no parsing or range
     * check in this class.
     */
    private String userId, fuelFilled, mileage, fuelType, pricePerLitre, lastFilled, lastFillDate, lastFuelFilled, paymentType, filePath;
    private long timestamp;
    private int deviceId;
    private String totalDistance;

    public BoltFuelPojo() {
    }

    /**
     * The argument order differs from the field order: timestamp, deviceId, totalDistance and
     * mileage come before fuelFilled. Because most arguments are Strings, a swapped pair still
     * compiles.
     */
    public BoltFuelPojo(String userId, long timestamp, int deviceId, String totalDistance, String mileage, String fuelFilled, String pricePerLitre, String fuelType, String lastFilled, String lastFillDate, String lastFuelFilled, String paymentType, String filePath) {

        this.userId = userId;
        this.timestamp = timestamp;
        this.deviceId = deviceId;
        this.totalDistance = totalDistance;
        this.mileage = mileage;
        this.fuelFilled = fuelFilled;
        this.pricePerLitre = pricePerLitre;
        this.fuelType = fuelType;
        this.lastFilled = lastFilled;
        this.lastFillDate = lastFillDate;
        this.lastFuelFilled = lastFuelFilled;
        setPaymentType(paymentType);
        setFilePath(filePath);

    }

    /**
     * Copies every field from the given FuelRealm row. A null fuelRealm throws
     * NullPointerException at the first getter call.
     */
    public BoltFuelPojo(FuelRealm fuelRealm) {

        this.userId = fuelRealm.getUserId();
        this.timestamp = fuelRealm.getTimestamp();
        this.mileage = fuelRealm.getMileage();
        this.fuelFilled = fuelRealm.getFuelFilled();
        this.pricePerLitre = fuelRealm.getPricePerLitre();
        this.fuelType = fuelRealm.getFuelType();
        this.lastFilled = fuelRealm.getLastFilled();
        this.lastFillDate = fuelRealm.getLastFillDate();
        this.deviceId = fuelRealm.getDeviceId();
        this.totalDistance = fuelRealm.getTotalDistance();
        this.lastFuelFilled = fuelRealm.getLastFuelFilled();
        setPaymentType(fuelRealm.getPaymentType());
        setFilePath(fuelRealm.getFilePath());
    }

    public BoltFuelPojo(FuelDetailsResponsePojo fuelDetailsResponsePojo, String userId) {
        setUserId(userId);
        // The text is parsed with the pattern yyyy-MM-dd'T'HH:mm:ss by BoltCommonMethods.getUnix.
        // The long it returns becomes timestamp and is reused below for lastFillDate.
        long unix = BoltCommonMethods.getUnix(fuelDetailsResponsePojo.getTimestamp(), "yyyy-MM-dd'T'HH:mm:ss");
        setTimestamp(unix);
        setMileage(fuelDetailsResponsePojo.getMileage());
        setFuelFilled(fuelDetailsResponsePojo.getFuelFilled());
        setPricePerLitre(fuelDetailsResponsePojo.getPricePerLitre());
        setFuelType(fuelDetailsResponsePojo.getFuelType());
        // Integer.parseInt throws NumberFormatException when the response's device id is null,
        // empty or not a whole number, and then the constructor fails.
        setDeviceId(Integer.parseInt(fuelDetailsResponsePojo.getDeviceId()));
        setTotalDistance(fuelDetailsResponsePojo.getTotalDistance());
        setPaymentType(fuelDetailsResponsePojo.getPaymentType());
        setFilePath(fuelDetailsResponsePojo.getImageName());

        // The last-fill fields are derived from this same record. They hold the day part of its
        // own time (formatted as yyyy-MM-dd), its fuelFilled as lastFuelFilled, and its amount as
        // lastFilled.
        setLastFillDate(BoltCommonMethods.convertDate(unix, "yyyy-MM-dd", false));
        setLastFuelFilled(fuelDetailsResponsePojo.getFuelFilled());
        setLastFilled(fuelDetailsResponsePojo.getAmount());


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

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
