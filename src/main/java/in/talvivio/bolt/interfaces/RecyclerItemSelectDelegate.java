package in.talvivio.bolt.interfaces;

/**
 * Receives the position of the list item selected.
 */
public interface RecyclerItemSelectDelegate {
    void itemSelected(int position);
}
