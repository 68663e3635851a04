package in.talvivio.bolt.interfaces;

/**
 * Told when the load/unload records have been sent.
 */
public interface SendLoadUnloadDelegate {
    void loadUnloadCompleted();
}
