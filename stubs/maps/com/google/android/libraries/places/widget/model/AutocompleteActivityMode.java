// Stand-in for com.google.android.libraries.places.widget.model.AutocompleteActivityMode of the Places SDK for
// Android.
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    OVERLAY
}
