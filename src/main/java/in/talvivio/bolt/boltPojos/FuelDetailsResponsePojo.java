/*
 * Read-only record of one fuel fill that Gson builds from JSON. With no constructor or setter,
 * each field keeps what the server sent, or null when the key is absent.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A fuel fill of a device as the server keeps it.
 */
public class FuelDetailsResponsePojo {
    /**
     * Kept as text in the server's format; it is not parsed here.
     */
    @SerializedName("timestamp")
    @Expose
    private String timestamp;

    /**
     * Mileage, litres filled, price and amount all arrive as strings, so callers must parse them
     * and handle null or non-numeric text.
     */
    @SerializedName("mileage")
    @Expose
    private String mileage;

    @SerializedName("fuelFilled")
    @Expose
    private String fuelFilled;

    @SerializedName("pricePerLitre")
    @Expose
    private String pricePerLitre;

    @SerializedName("fuelType")
    @Expose
    private String fuelType;

    @SerializedName("deviceId")
    @Expose
    private String deviceId;

    @SerializedName("totalDistance")
    @Expose
    private String totalDistance;

    @SerializedName("paymentType")
    @Expose
    private String paymentType;

    /**
     * Holds only the image name, not the image data.
     */
    @SerializedName("imageName")
    @Expose
    private String imageName;

    @SerializedName("amount")
    @Expose
    private String amount;

    public String getTimestamp() {
        return timestamp;
    }

    public String getMileage() {
        return mileage;
    }

    public String getFuelFilled() {
        return fuelFilled;
    }

    public String getPricePerLitre() {
        return pricePerLitre;
    }

    public String getFuelType() {
        return fuelType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getTotalDistance() {
        return totalDistance;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getImageName() {
        return imageName;
    }

    public String getAmount() {
        return amount;
    }
}
