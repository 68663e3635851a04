/*
 * Moves one lookup request between components as a Parcel: writeToParcel flattens the six fields,
 * and CREATOR rebuilds them through the Parcel constructor on the receiving side. A Parcel stores
 * values without names, so the write order and the read order are the only thing tying each value
 * to its field, and the two methods must change together.
 */
package in.talvivio.bolt.helper;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One point pair whose place names are wanted, handed to AddressIntentService and
 * DeviceListAddressService in the "address" extra. id keys the answer event.
 */
public class AddressPojo implements Parcelable {
    private String id;
    private double startLat;
    private double startLon;
    private double endLat;
    private double endLon;
    private int index;

    public AddressPojo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: the id string, start latitude and
     * longitude, end latitude and longitude, then the index. Inserting a field in one method but
     * not the other shifts every later value.
     */
    protected AddressPojo(Parcel in) {
        id = in.readString();
        startLat = in.readDouble();
        startLon = in.readDouble();
        endLat = in.readDouble();
        endLon = in.readDouble();
        index = in.readInt();
    }

    public static final Creator<AddressPojo> CREATOR = new Creator<AddressPojo>() {
        @Override
        public AddressPojo createFromParcel(Parcel in) {
            return new AddressPojo(in);
        }

        @Override
        public AddressPojo[] newArray(int size) {
            return new AddressPojo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 signals that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeDouble(startLat);
        dest.writeDouble(startLon);
        dest.writeDouble(endLat);
        dest.writeDouble(endLon);
        dest.writeInt(index);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getStartLat() {
        return startLat;
    }

    public void setStartLat(double startLat) {
        this.startLat = startLat;
    }

    public double getStartLon() {
        return startLon;
    }

    public void setStartLon(double startLon) {
        this.startLon = startLon;
    }

    public double getEndLat() {
        return endLat;
    }

    public void setEndLat(double endLat) {
        this.endLat = endLat;
    }

    public double getEndLon() {
        return endLon;
    }

    public void setEndLon(double endLon) {
        this.endLon = endLon;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
