// Stand-in for com.google.android.libraries.places.api.model.Place of the Places SDK for Android: a place as
// the AutocompleteActivity stand-in built it from what the user typed; fields not known are null.
package com.google.android.libraries.places.api.model;

import com.google.android.libraries.maps.model.LatLng;

public final class Place {
    private final String id;
    private final String name;
    private final String address;
    private final LatLng latLng;
    private final String phoneNumber;

    public Place(String id, String name, String address, LatLng latLng, String phoneNumber) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.latLng = latLng;
        this.phoneNumber = phoneNumber;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public String toString() {
        return "Place{name=" + name + ", address=" + address + ", latLng=" + latLng + "}";
    }

    public enum Field {
        ID, NAME, LAT_LNG, ADDRESS
    }
}
