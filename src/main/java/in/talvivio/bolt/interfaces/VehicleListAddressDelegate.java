package in.talvivio.bolt.interfaces;

/**
 * Told which list position got its address.
 */
public interface VehicleListAddressDelegate {
    void getResult(int position);
}
