package in.talvivio.bolt.interfaces;

import java.util.ArrayList;
import in.talvivio.bolt.boltPojos.BoltWatchContactsPojo;

/**
 * Told whether the watch contacts were edited, with the edited list.
 */
public interface WatchContactEditedDelegate {
    void isEdited(boolean isEdited, ArrayList<BoltWatchContactsPojo> contactsList);
}
