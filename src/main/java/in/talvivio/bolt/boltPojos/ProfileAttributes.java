/*
 * Holds one email string in a package-private field.
 */
package in.talvivio.bolt.boltPojos;

public class ProfileAttributes {

    String email;

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;

    }
}
