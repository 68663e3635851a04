/*
 * Keeps per-user counts of devices in the on, off, idle and offline states, plus a total, as one
 * Realm row keyed by userId. Callers set the counts through the constructor or the setters and
 * read them back through the getters.
 */
package in.talvivio.bolt.realmModels;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DeviceStateCount extends RealmObject {
    @PrimaryKey
    private String userId;
    private long onCount;
    private long offCount;
    private long idleCount;
    private long offlineCount;
    /**
     * The total is stored as its own value and is not worked out from the four state counts. It
     * only matches their sum if the caller sets it that way.
     */
    private long totalCount;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getOnCount() {
        return onCount;
    }

    public void setOnCount(long onCount) {
        this.onCount = onCount;
    }

    public long getOffCount() {
        return offCount;
    }

    public void setOffCount(long offCount) {
        this.offCount = offCount;
    }

    public long getIdleCount() {
        return idleCount;
    }

    public void setIdleCount(long idleCount) {
        this.idleCount = idleCount;
    }

    public long getOfflineCount() {
        return offlineCount;
    }

    public void setOfflineCount(long offlineCount) {
        this.offlineCount = offlineCount;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * This is the no-argument constructor Realm uses. All counts start at 0 and userId starts as
     * null.
     */
    public DeviceStateCount() {
    }

    public DeviceStateCount(String userId, long onCount, long offCount, long idleCount, long offlineCount, long totalCount) {
        this.userId = userId;
        this.onCount = onCount;
        this.offCount = offCount;
        this.idleCount = idleCount;
        this.offlineCount = offlineCount;
        this.totalCount = totalCount;
    }
}
