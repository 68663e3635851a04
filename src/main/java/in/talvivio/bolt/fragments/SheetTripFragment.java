/*
 * Panel showing a trip's distance and duration, starting at "0Km" and "0min" until updateTripUI
 * supplies values.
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

import java.text.DecimalFormat;

public class SheetTripFragment extends Fragment {

    @BindView(R.id.text_sheetTripDistance)
    TextView text_sheetTripDistance;


    @BindView(R.id.text_sheetTripDuration)
    TextView text_sheetTripDuration;

    public SheetTripFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_sheet_trip, container, false);
        ButterKnife.bind(this, view);

        text_sheetTripDistance.setText("0Km");
        text_sheetTripDuration.setText("0min");

        return view;
    }

    /**
     * Distance is taken as metres and divided by 1000, so 12345 shows "12.3Km". Duration is taken
     * as milliseconds: 5,400,000 gives mins (5400000/60000)%60 = 30 and hrs 5400000/3600000 = 1,
     * shown as "1hr 30min".
     */
    public void updateTripUI(double distance, int duration) {

        DecimalFormat df = new DecimalFormat("##.#Km");
        text_sheetTripDistance.setText(df.format(distance / 1000d));


        if (duration > 0) {
            String tempDur;
            int mins;
            int hrs;
            // Integer division truncates, so any remainder under a minute is dropped.
            mins = (duration / (1000 * 60)) % 60;
            hrs = duration / (1000 * 60 * 60);
            tempDur = hrs + "hr " + mins + "min";
            text_sheetTripDuration.setText(tempDur);
        } else {
            // Zero or negative durations fall back to "0min" without the hour part.
            text_sheetTripDuration.setText("0min");
        }
    }

}
