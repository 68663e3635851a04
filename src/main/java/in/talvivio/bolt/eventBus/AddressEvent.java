package in.talvivio.bolt.eventBus;

/**
 * Event-bus message with the start and end address resolved for the row whose id it carries.
 */
public class AddressEvent {
    private String id;
    private String startAddress;
    private String endAddress;
    private String type;

    public AddressEvent(String id, String startAddress, String endAddress, String type) {
        this.id = id;
        this.startAddress = startAddress;
        this.endAddress = endAddress;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }
}
