package in.talvivio.bolt.branchView;

/**
 * A child user in the user tree.
 */
public class UserHeirarchySubModelModel {
    private int id;
    private String name;
    private String email;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
