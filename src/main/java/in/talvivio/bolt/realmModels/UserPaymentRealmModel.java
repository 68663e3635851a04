/*
 * Copies one BoltUserPaymentData into a Realm row keyed by its id; with only getters, new figures
 * mean building a new object from fresh data.
 */
package in.talvivio.bolt.realmModels;

import in.talvivio.bolt.boltPojos.BoltUserPaymentData;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Rate and tax (percent) of one payment type, keyed by id.
 */
public class UserPaymentRealmModel extends RealmObject {
    @PrimaryKey private String id;
    private String type;
    private double rate;
    /**
     * A percentage: with a rate of 1000 and tax 18, applying the tax to the rate adds 1000 × 18 /
     * 100 = 180.
     */
    private double tax;
    private int validityYears;

    public UserPaymentRealmModel() {
    }

    public UserPaymentRealmModel(BoltUserPaymentData data) {
        id = data.getId();
        type = data.getType();
        rate = data.getRate();
        tax = data.getTax();
        validityYears = data.getValidityYears();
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
