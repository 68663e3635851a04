package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user config row: its id and the profile picture url.
 */
public class BoltNewUserConfigPojo {
    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("user_profile_pic")
    @Expose
    private String user_profile_pic;

    public int getId() {
        return id;
    }

    public String getUser_profile_pic() {
        return user_profile_pic;
    }
}
