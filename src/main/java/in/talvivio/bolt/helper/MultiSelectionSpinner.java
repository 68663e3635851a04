/*
 * Subclasses AppCompatSpinner and overrides nothing; its only constructor is the two-argument one
 * that layout inflation calls.
 */
package in.talvivio.bolt.helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * Spinner type for picking several entries.
 */
public class MultiSelectionSpinner extends AppCompatSpinner {

    public MultiSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
