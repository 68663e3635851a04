package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user profile: the name and the attributes holding the email.
 */
public class ProfilUpdate {
    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("attributes")
    @Expose
    private ProfileAttributes attributes;

    public String getName() {
        return name;
    }

    public ProfileAttributes getAttributes() {
        return attributes;
    }
}
