/*
 * Carries four version strings that Gson reads from an app configuration response: a forced-update
 * version and a current store version for each of Android and iOS. Values are kept as Strings with
 * no parsing, so callers do any version comparison. Keys missing from the JSON leave their fields
 * null.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BoltAppConfigResponsePojo {
    @SerializedName("bolt_android_force_update_version")
    @Expose
    private String boltAndroidForceUpdateVersion;
    @SerializedName("bolt_android_playstore_current_version")
    @Expose
    private String boltAndroidPlaystoreCurrentVersion;
    @SerializedName("bolt_ios_force_update_version")
    @Expose
    private String boltIosForceUpdateVersion;
    /**
     * The iOS current-version key also contains playstore and must stay as written for the field
     * to bind.
     */
    @SerializedName("bolt_ios_playstore_current_version")
    @Expose
    private String boltIosPlaystoreCurrentVersion;

    public String getBoltAndroidForceUpdateVersion() {
        return boltAndroidForceUpdateVersion;
    }

    public void setBoltAndroidForceUpdateVersion(String boltAndroidForceUpdateVersion) {
        this.boltAndroidForceUpdateVersion = boltAndroidForceUpdateVersion;
    }

    public String getBoltAndroidPlaystoreCurrentVersion() {
        return boltAndroidPlaystoreCurrentVersion;
    }

    public void setBoltAndroidPlaystoreCurrentVersion(String boltAndroidPlaystoreCurrentVersion) {
        this.boltAndroidPlaystoreCurrentVersion = boltAndroidPlaystoreCurrentVersion;
    }

    public String getBoltIosForceUpdateVersion() {
        return boltIosForceUpdateVersion;
    }

    public void setBoltIosForceUpdateVersion(String boltIosForceUpdateVersion) {
        this.boltIosForceUpdateVersion = boltIosForceUpdateVersion;
    }

    public String getBoltIosPlaystoreCurrentVersion() {
        return boltIosPlaystoreCurrentVersion;
    }

    public void setBoltIosPlaystoreCurrentVersion(String boltIosPlaystoreCurrentVersion) {
        this.boltIosPlaystoreCurrentVersion = boltIosPlaystoreCurrentVersion;
    }
}
