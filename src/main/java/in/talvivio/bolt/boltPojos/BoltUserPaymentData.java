/*
 * Copies the stored id, type, rate, tax and validity years of a payment type into Gson-annotated
 * fields, so the same object can be serialised as JSON. It is read-only afterwards.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import in.talvivio.bolt.realmModels.UserPaymentRealmModel;

/**
 * Rate and tax (percent) of one payment type.
 */
public class BoltUserPaymentData {
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("rate")
    @Expose
    private double rate;

    /**
     * tax is a double kept apart from rate; nothing in this class combines the two.
     */
    @SerializedName("tax")
    @Expose
    private double tax;

    /**
     * validityYears is a whole number of years copied from the stored row.
     */
    @SerializedName("validityYears")
    @Expose
    private int validityYears;

    public BoltUserPaymentData(UserPaymentRealmModel realmModel) {
        this.id = realmModel.getId();
        this.type = realmModel.getType();
        this.rate = realmModel.getRate();
        this.tax = realmModel.getTax();
        this.validityYears = realmModel.getValidityYears();
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public double getRate() {
        return rate;
    }

    public double getTax() {
        return tax;
    }

    public int getValidityYears() {
        return validityYears;
    }
}
