/*
 * Holds no data; only the type of the object carries meaning.
 */
package in.talvivio.bolt.eventBus;

public class SubUserUpdate {

    public SubUserUpdate() {
    }
}
