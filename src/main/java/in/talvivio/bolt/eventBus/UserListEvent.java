/*
 * Groups three string lists, the parent list, the child list and the child user ids, into one
 * object. The constructor and setters store the caller's lists by reference, not as copies, so
 * later changes the caller makes to those lists are visible through the getters.
 */
package in.talvivio.bolt.eventBus;

import java.util.ArrayList;

public class UserListEvent {
    private ArrayList<String> parentArrayList;
    private ArrayList<String> childArrayList;
    private ArrayList<String> childUserIdList;

    public UserListEvent(ArrayList<String> parentArrayList, ArrayList<String> childArrayList, ArrayList<String> childUserIdList) {
        this.parentArrayList = parentArrayList;
        this.childArrayList = childArrayList;
        this.childUserIdList = childUserIdList;
    }

    public ArrayList<String> getParentArrayList() {
        return parentArrayList;
    }

    public void setParentArrayList(ArrayList<String> parentArrayList) {
        this.parentArrayList = parentArrayList;
    }

    public ArrayList<String> getChildArrayList() {
        return childArrayList;
    }

    public void setChildArrayList(ArrayList<String> childArrayList) {
        this.childArrayList = childArrayList;
    }

    public ArrayList<String> getChildUserIdList() {
        return childUserIdList;
    }

    public void setChildUserIdList(ArrayList<String> childUserIdList) {
        this.childUserIdList = childUserIdList;
    }
}
