/*
 * Holds one watch contact with an id, a name and a mobile number; the name and the number can be
 * edited in place.
 */
package in.talvivio.bolt.boltPojos;

/**
 * A contact saved on a watch.
 */
public class BoltWatchContactsPojo {
    /**
     * id is set only by the constructor and has no getter in this class.
     */
    private int id;
    private String name;
    private String mobileNumber;

    public BoltWatchContactsPojo(int id, String name, String mobileNumber) {
        this.id = id;
        this.name = name;
        this.mobileNumber = mobileNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }
}
