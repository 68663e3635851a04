/*
 * Maps a Gson response with keys insertId, unique_id and loading_type onto camelCase fields. A
 * missing insertId leaves 0, and a missing string key leaves null.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BoltLoadUnloadResponsePojo {

    @Expose
    @SerializedName("insertId")
    private int insertId;
    /**
     * The snake_case key must match the server's spelling exactly, or the field stays null.
     */
    @Expose
    @SerializedName("unique_id")
    private String uniqueId;
    @Expose
    @SerializedName("loading_type")
    private String loadingType;

    public int getInsertId() {
        return insertId;
    }

    public void setInsertId(int insertId) {
        this.insertId = insertId;
    }

    public String getLoadingType() {
        return loadingType;
    }

    public void setLoadingType(String loadingType) {
        this.loadingType = loadingType;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
