package in.talvivio.bolt.interfaces;

/**
 * Told when the vehicles' extra fields have been fetched.
 */
public interface UpdateExtraFieldUIDelegate {
    void updateExtraFields();
}
