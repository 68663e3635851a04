package in.talvivio.bolt.interfaces;

/**
 * Receives an address looked up for a position.
 */
public interface GetAddressReverseDelegate {
    void onResult(String result);
}
