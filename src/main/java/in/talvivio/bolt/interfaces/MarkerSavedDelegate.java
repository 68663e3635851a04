package in.talvivio.bolt.interfaces;

/**
 * Told whether a marker was saved.
 */
public interface MarkerSavedDelegate {
    void onMarkerSaved(boolean isSaved);
}
