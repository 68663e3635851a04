package in.talvivio.bolt.interfaces;

/**
 * Switches the tracking tab between the map and the vehicle list.
 */
public interface FragmentSwitchInterface {
    void switchFragment();
}
