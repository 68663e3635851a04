/*
 * Mutable holder for one place-search result, filled through setters after the default
 * constructor.
 */
package in.talvivio.bolt.boltPojos;

/**
 * A place found by the place search.
 */
public class PlaceSearchModel {
    /**
     * The name and address stay null until they are set.
     */
    private String placeName;
    private String placeAddress;
    /**
     * Coordinates default to 0.0 until set, which is a real point, so an unset place cannot be
     * told apart from one at that spot.
     */
    private double placeLatitude;
    private double placeLongitude;

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getPlaceAddress() {
        return placeAddress;
    }

    public void setPlaceAddress(String placeAddress) {
        this.placeAddress = placeAddress;
    }

    public double getPlaceLatitude() {
        return placeLatitude;
    }

    public void setPlaceLatitude(double placeLatitude) {
        this.placeLatitude = placeLatitude;
    }

    public double getPlaceLongitude() {
        return placeLongitude;
    }

    public void setPlaceLongitude(double placeLongitude) {
        this.placeLongitude = placeLongitude;
    }
}
