/*
 * Panel showing an ignition time label, its time value and a stop count. onCreateView binds the
 * three TextViews and fills the placeholders "N/A" and "0" until another component calls
 * updateIgnitionUI.
 */
package in.talvivio.bolt.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.talvivio.bolt.R;

public class SheetIgnitionFragment extends Fragment {

    @BindView(R.id.text_sheetIgnitionTimeLabel)
    TextView text_sheetIgnitionTimeLabel;
    @BindView(R.id.text_sheetIgnitionTime)
    TextView text_sheetIgnitionTime;
    @BindView(R.id.text_sheetStopCount)
    TextView text_sheetStopCount;

    public SheetIgnitionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_sheet_ignition, container, false);
        ButterKnife.bind(this, view);

        text_sheetIgnitionTime.setText("N/A");
        text_sheetStopCount.setText("0");

        return view;
    }

    /**
     * Overwrites all three texts; the views exist only after onCreateView has bound them, so
     * calling earlier finds null fields. The stop count becomes text by string concatenation, e.g.
     * 3 becomes "3".
     */
    public void updateIgnitionUI(String lblText, String timeText, int stopAbout) {

        text_sheetIgnitionTimeLabel.setText(lblText);

        text_sheetIgnitionTime.setText(timeText);

        text_sheetStopCount.setText("" + stopAbout);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
