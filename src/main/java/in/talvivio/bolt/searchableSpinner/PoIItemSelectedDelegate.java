package in.talvivio.bolt.searchableSpinner;

/**
 * Told which point-of-interest type was picked in a searchable list.
 */
public interface PoIItemSelectedDelegate {
    void onItemSelected(String type);
}
