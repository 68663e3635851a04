package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user found by user name (the dealer at sign-up).
 */
public class UserDetails {
    @SerializedName("id")
    @Expose
    private String id;

    public String getId() {
        return id;
    }
}
