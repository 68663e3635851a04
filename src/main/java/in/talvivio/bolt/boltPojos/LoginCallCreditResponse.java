/*
 * Carries the call-credit part of a login response as Gson-mapped strings; each @SerializedName
 * names the JSON key, so "call_limit" fills callLimit and "call_credit_active" fills
 * callCreditActive.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginCallCreditResponse {



    @SerializedName("id")
    @Expose
    private String id;
    /**
     * The limit arrives as text and must be parsed as a number by the caller; a key absent from
     * the JSON leaves its field null.
     */
    @SerializedName("call_limit")
    @Expose
    private String callLimit;
    @SerializedName("appName")
    @Expose
    private String appName;
    @SerializedName("call_credit_active")
    @Expose
    private String callCreditActive;
    @SerializedName("call_credit_key")
    @Expose
    private String callCreditKey;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCallLimit() {
        return callLimit;
    }

    public void setCallLimit(String callLimit) {
        this.callLimit = callLimit;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getCallCreditActive() {
        return callCreditActive;
    }

    public void setCallCreditActive(String callCreditActive) {
        this.callCreditActive = callCreditActive;
    }

    public String getCallCreditKey() {
        return callCreditKey;
    }

    public void setCallCreditKey(String callCreditKey) {
        this.callCreditKey = callCreditKey;
    }

}
