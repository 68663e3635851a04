package in.talvivio.bolt.interfaces;

/**
 * Told whether the loader should be shown while the devices are fetched.
 */
public interface DeviceTaskDelegate {
    void shouldShowLoader(boolean shouldShow);
}
