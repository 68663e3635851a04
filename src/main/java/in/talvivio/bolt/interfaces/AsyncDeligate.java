package in.talvivio.bolt.interfaces;

/**
 * Told when a background task has finished.
 */
public interface AsyncDeligate {
    void getResult();
}
