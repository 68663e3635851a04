/*
 * Panel showing total distance plus a maximum and an average speed, only one of which is visible
 * at a time. onCreateView fills placeholders and starts on the maximum-speed layout. Tapping the
 * visible layout swaps to the other, and updateMaximumUI writes new values.
 */
package in.talvivio.bolt.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.talvivio.bolt.R;
import in.talvivio.bolt.helper.BoltCommonMethods;

import java.text.DecimalFormat;

public class SheetMaximumFragment extends Fragment {

    @BindView(R.id.layout_sheetMaxSpeed)
    LinearLayout layout_sheetMaxSpeed;
    @BindView(R.id.layout_sheetAvgSpeed)
    LinearLayout layout_sheetAvgSpeed;
    @BindView(R.id.text_sheetMaxSpeed)
    TextView text_sheetMaxSpeed;
    @BindView(R.id.text_sheetAvgSpeed)
    TextView text_sheetAvgSpeed;
    @BindView(R.id.text_sheetTotalDistance)
    TextView text_sheetTotalDistance;


    public SheetMaximumFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_sheet_maximum, container, false);
        ButterKnife.bind(this, view);

        text_sheetTotalDistance.setText("N/A");
        text_sheetMaxSpeed.setText("0kmph");
        text_sheetAvgSpeed.setText("0kmph");

        handleMaximumSpeedUi();

        return view;
    }

    /**
     * Tapping the max layout, the visible one, switches to the average view; onClickAvgSpeed does
     * the reverse, so taps alternate between the two.
     */
    @OnClick(R.id.layout_sheetMaxSpeed)
    void onClickMaxSpeed() {

        handleAvgSpeedUi();
    }

    @OnClick(R.id.layout_sheetAvgSpeed)
    void onClickAvgSpeed() {
        handleMaximumSpeedUi();
    }

    /**
     * One layout is VISIBLE and the other GONE, so the hidden one takes no space.
     */
    private void handleMaximumSpeedUi() {

        layout_sheetMaxSpeed.setVisibility(View.VISIBLE);
        layout_sheetAvgSpeed.setVisibility(View.GONE);
    }

    private void handleAvgSpeedUi() {

        layout_sheetMaxSpeed.setVisibility(View.GONE);
        layout_sheetAvgSpeed.setVisibility(View.VISIBLE);
    }

    /**
     * Speeds come in knots and are converted with BoltCommonMethods.convertKnotsToKmph before
     * formatting; the distance string is shown unchanged. Pattern ##.# keeps at most one decimal
     * and drops a trailing zero, with kmph as a literal suffix, so 25.0 shows "25kmph" and 25.46
     * shows "25.5kmph".
     */
    public void updateMaximumUI(double maxSpeedKnots, double avgSpeedKnots, String totalDistanceInKm) {

        text_sheetTotalDistance.setText(totalDistanceInKm);

        DecimalFormat df = new DecimalFormat("##.#kmph");
        text_sheetMaxSpeed.setText(df.format(BoltCommonMethods.convertKnotsToKmph(maxSpeedKnots)));
        text_sheetAvgSpeed.setText(df.format(BoltCommonMethods.convertKnotsToKmph(avgSpeedKnots)));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
