package in.talvivio.bolt.boltPojos;

/**
 * A point of a device path.
 */
public class BoltDevicePathPojo {
}
