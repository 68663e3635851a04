// Stand-in for com.google.android.libraries.places.widget.AutocompleteActivity of the Places SDK for Android:
// there is no Places service here, so the screen asks for the place itself: a text field for the place ("name,
// rest of the address") and an optional one for its coordinates ("latitude, longitude"). The result carries only
// the fields the caller asked for; the name is the text up to the first comma, the address the whole text.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class AutocompleteActivity extends Activity {
    public static final int RESULT_ERROR = 2;

    private EditText placeText;
    private EditText coordinatesText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        placeText = new EditText(this);
        placeText.setHint("Search a place");
        placeText.setSingleLine(true);
        placeText.setText(getIntent().getStringExtra(Autocomplete.EXTRA_INITIAL_QUERY));
        coordinatesText = new EditText(this);
        coordinatesText.setHint("Latitude, longitude (optional)");
        coordinatesText.setSingleLine(true);
        Button select = new Button(this);
        select.setText(android.R.string.ok);
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPlace();
            }
        });
        layout.addView(placeText);
        layout.addView(coordinatesText);
        layout.addView(select);
        setContentView(layout);
    }

    private void selectPlace() {
        String text = placeText.getText().toString().trim();
        if (text.isEmpty()) {
            placeText.setError("Type a place");
            return;
        }
        double[] coordinates = null;
        String coordinatesInput = coordinatesText.getText().toString().trim();
        if (!coordinatesInput.isEmpty()) {
            coordinates = parseCoordinates(coordinatesInput);
            if (coordinates == null) {
                coordinatesText.setError("Latitude, longitude");
                return;
            }
        }
        ArrayList<String> fields = getIntent().getStringArrayListExtra(Autocomplete.EXTRA_FIELDS);
        Intent result = new Intent();
        if (fields == null || fields.contains("NAME")) {
            int comma = text.indexOf(',');
            result.putExtra(Autocomplete.EXTRA_NAME, comma < 0 ? text : text.substring(0, comma).trim());
        }
        if (fields == null || fields.contains("ADDRESS")) {
            result.putExtra(Autocomplete.EXTRA_ADDRESS, text);
        }
        if (coordinates != null && (fields == null || fields.contains("LAT_LNG"))) {
            result.putExtra(Autocomplete.EXTRA_LATITUDE, coordinates[0]);
            result.putExtra(Autocomplete.EXTRA_LONGITUDE, coordinates[1]);
        }
        setResult(RESULT_OK, result);
        finish();
    }

    /** "lat, lng" in degrees, or null when it is not two numbers in range. */
    private static double[] parseCoordinates(String input) {
        String[] parts = input.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            double latitude = Double.parseDouble(parts[0].trim());
            double longitude = Double.parseDouble(parts[1].trim());
            if (Math.abs(latitude) > 90 || Math.abs(longitude) > 180) {
                return null;
            }
            return new double[]{latitude, longitude};
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
