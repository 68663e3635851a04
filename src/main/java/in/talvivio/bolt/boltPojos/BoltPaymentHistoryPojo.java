/*
 * A read-only record of one payment as Gson reads it. Every field, including the amount and the
 * date, stays a String, so callers must parse the amount and format the date themselves.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One payment of the user.
 */
public class BoltPaymentHistoryPojo {
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("device_id")
    @Expose
    private String device_id;

    @SerializedName("amount")
    @Expose
    private String amount;

    @SerializedName("type")
    @Expose
    private String type;

    /**
     * insertDate is kept as the server's text; no date parsing happens here.
     */
    @SerializedName("insertDate")
    @Expose
    private String insertDate;

    @SerializedName("status")
    @Expose
    private String status;

    public String getId() {
        return id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }

    public String getInsertDate() {
        return insertDate;
    }

    public String getStatus() {
        return status;
    }
}
