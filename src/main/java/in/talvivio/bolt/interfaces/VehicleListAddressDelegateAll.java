package in.talvivio.bolt.interfaces;

/**
 * Told when the addresses of all vehicles have been looked up.
 */
public interface VehicleListAddressDelegateAll {
    void getResult();
}
