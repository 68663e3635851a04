package in.talvivio.bolt.interfaces;

/**
 * Result of a device command: success, or the failing status code.
 */
public interface SendCommandDelegate {
    void requestSuccess();

    void requestFailure(int statusCode);
}
