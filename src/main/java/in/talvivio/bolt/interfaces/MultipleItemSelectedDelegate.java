package in.talvivio.bolt.interfaces;

/**
 * Told when the selection of a multiple-choice list is confirmed.
 */
public interface MultipleItemSelectedDelegate {
    void onItemSelected();
}
