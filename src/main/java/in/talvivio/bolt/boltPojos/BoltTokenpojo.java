/*
 * Holds the token from the login reply as Gson reads it; there is no setter.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Login reply holding the JWT token.
 */
public class BoltTokenpojo {
    @SerializedName("token")
    @Expose
    private String token;

    public String getToken() {
        return token;
    }
}
