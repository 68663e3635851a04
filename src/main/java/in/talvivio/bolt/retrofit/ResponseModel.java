package in.talvivio.bolt.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The envelope of the app's own API replies: {"status": "success", "data": ..., "fwd_variable": ...}.
 */
public class ResponseModel<T> {
    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("data")
    @Expose
    private T data;

    /**
     * The running distance of a path reply, sent back with the next page request.
     */
    @SerializedName("fwd_variable")
    @Expose
    private String fwdVariable;

    public String getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    public String getFwdVariable() {
        return fwdVariable;
    }
}
