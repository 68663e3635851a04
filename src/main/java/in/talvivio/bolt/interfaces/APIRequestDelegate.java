package in.talvivio.bolt.interfaces;

/**
 * Result of a request made for the caller: it either succeeded or failed.
 */
public interface APIRequestDelegate {
    void success();

    void failure();
}
