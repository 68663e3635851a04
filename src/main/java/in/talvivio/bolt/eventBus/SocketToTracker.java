/*
 * Describes a change for a receiver as a list of changed ids, a kind of update and a
 * position-update flag. The int constants give the names for the values updateType takes.
 */
package in.talvivio.bolt.eventBus;

import java.util.ArrayList;

public class SocketToTracker {

    /**
     * The four codes are distinct: 0 and 3 are the connection-text codes, and 1 and 2 choose
     * between updating everything and updating only the listed ids.
     */
    public static final int UPDATE_ALL = 1, UPDATE_SELECTED = 2,
            SHOW_DISCONNECTION_TEXT = 0, SHOW_CONNECTION_TEXT = 3;

    private ArrayList<Integer> changedIds;
    private int updateType;
    private boolean isPositionUpdate;

    /**
     * This form leaves isPositionUpdate at the Java default of false.
     */
    public SocketToTracker(ArrayList<Integer> changedIds, int updateType) {
        this.changedIds = changedIds;
        this.updateType = updateType;
    }

    public SocketToTracker(ArrayList<Integer> changedIds, int updateType, boolean isPositionUpdate) {
        this.changedIds = changedIds;
        this.updateType = updateType;
        this.isPositionUpdate = isPositionUpdate;

    }

    public ArrayList<Integer> getChangedIds() {
        return changedIds;
    }

    public void setChangedIds(ArrayList<Integer> changedIds) {
        this.changedIds = changedIds;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public boolean isPositionUpdate() {
        return isPositionUpdate;
    }

    public void setPositionUpdate(boolean positionUpdate) {
        isPositionUpdate = positionUpdate;
    }
}
