package in.talvivio.bolt.boltPojos;

/**
 * A point of a report route.
 */
public class BoltReportPathPojo {
}
