/*
 * Declares an empty class with no fields or methods, so an instance carries no data.
 */
package in.talvivio.bolt.boltPojos;

public class NotificationFilterAttributes {
}
