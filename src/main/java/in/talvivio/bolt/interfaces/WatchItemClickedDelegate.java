package in.talvivio.bolt.interfaces;

/**
 * Receives the position and type of the watch option clicked.
 */
public interface WatchItemClickedDelegate {
    void itemClicked(int position, String type);
}
