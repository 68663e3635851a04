package in.talvivio.bolt.eventBus;

/**
 * Event-bus message with the address resolved for the vehicle whose id it carries.
 */
public class DeviceListAddressEvent {
    private String id;
    private String startAddress;
    private String type;

    public DeviceListAddressEvent(String id, String startAddress, String type) {
        this.id = id;
        this.startAddress = startAddress;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getStartAddress() {
        return startAddress;
    }
}
