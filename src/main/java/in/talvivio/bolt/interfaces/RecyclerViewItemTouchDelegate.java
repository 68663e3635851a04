package in.talvivio.bolt.interfaces;

/**
 * Receives the position of the list item touched.
 */
public interface RecyclerViewItemTouchDelegate {
    void onItemTouch(int position);
}
