package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to a forgot-password request: the user and the OTP sent to them.
 */
public class BoltForgotPassResponse {
    @SerializedName("countryCode")
    @Expose
    private String countryCode;

    @SerializedName("userId")
    @Expose
    private String userId;

    @SerializedName("OTP")
    @Expose
    private String OTP;

    public String getCountryCode() {
        return countryCode;
    }

    public String getUserId() {
        return userId;
    }

    public String getOTP() {
        return OTP;
    }
}
