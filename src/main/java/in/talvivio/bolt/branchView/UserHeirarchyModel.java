/*
 * Holds the data array of child-user records. The click handler copies it into a list, and a null
 * array adds no children.
 */
package in.talvivio.bolt.branchView;

public class UserHeirarchyModel {
    UserHeirarchySubModelModel[] data;

    public UserHeirarchyModel(UserHeirarchySubModelModel[] data) {
        this.data = data;
    }

    public UserHeirarchySubModelModel[] getData() {
        return data;
    }

    public void setData(UserHeirarchySubModelModel[] data) {
        this.data = data;
    }
}
