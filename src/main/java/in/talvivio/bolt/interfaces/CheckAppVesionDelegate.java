package in.talvivio.bolt.interfaces;

/**
 * Told when the app version config has been fetched and stored.
 */
public interface CheckAppVesionDelegate {
    void checkAppVersion();
}
