/*
 * Builds one dashboard row per tracker, showing its name, monthly and weekly distance texts, and a
 * line chart of the week's distances. Each bind asks RealmManager for the three values, keyed by
 * the tracker's device id as text. It then passes the weekly list to updateChart, which sorts it,
 * turns each record into a chart point and styles the chart before drawing. The x-axis labels read
 * back from the same sorted list, so the order produced by the sort decides both the order of the
 * points and their labels.
 */
package in.talvivio.bolt.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.BoltDistanceReportPojo;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.managers.RealmManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DashboardDistanceAdapter extends RecyclerView.Adapter<DashboardDistanceAdapter.ItemViewHolder> {

    private Context mContext;
    /**
     * Used as given. Each entry must be non-null, since bind reads its device id and name without
     * checks.
     */
    private ArrayList<TrackerData> trackerList;

    public DashboardDistanceAdapter(Context context, ArrayList<TrackerData> trackerData) {
        mContext = context;
        trackerList = trackerData;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_row_dash_distance, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DashboardDistanceAdapter.ItemViewHolder holder, int position) {
        final TrackerData trackerData = trackerList.get(position);
        // All three lookups take the id as text. The list returned here is sorted in place later,
        // inside updateChart.
        ArrayList<BoltDistanceReportPojo> distanceArray =
                RealmManager.getInstance().getWeekDistanceList(String.valueOf(trackerData.getDeviceid()));

        holder.vehicleName.setText(trackerData.getName());
        holder.txt_distanceMonthly.setText(RealmManager.getInstance().
                getMonthlyDistance(String.valueOf(trackerData.getDeviceid())));
        holder.txt_distanceWeekly.setText(RealmManager.getInstance().
                getWeeklyDistance(String.valueOf(trackerData.getDeviceid())));
        updateChart(distanceArray, holder.chart_distanceWeekly);
    }

    @Override
    public int getItemCount() {
        return trackerList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_distanceVehcileName)
        TextView vehicleName;
        @BindView(R.id.chart_distanceWeekly)
        LineChart chart_distanceWeekly;
        @BindView(R.id.txt_distanceMonthly)
        TextView txt_distanceMonthly;
        @BindView(R.id.txt_distanceWeekly)
        TextView txt_distanceWeekly;

        ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Replaces any data the chart held from an earlier bind of a recycled row with points for the
     * given records, then redraws it.
     */
    private void updateChart(final ArrayList<BoltDistanceReportPojo> distanceArray, LineChart chart) {
        ArrayList<Entry> yAxisData = new ArrayList<>();
        //sort according to time
        Collections.sort(distanceArray, new Comparator<BoltDistanceReportPojo>() {
            @Override
            public int compare(BoltDistanceReportPojo o1, BoltDistanceReportPojo o2) {
                return o1.getTimestamp().compareToIgnoreCase(o2.getTimestamp());
            }
        });

        for (int i = 0; i < distanceArray.size(); i++) {
            // Each record becomes the point (i, distance), with the record attached to it. For
            // example, sorted distances "3.5" and "7" give the points (0, 3.5) and (1, 7.0). A
            // distance that is not a number makes parseFloat throw, and the bind fails.
            yAxisData.add(new Entry(i, Float.parseFloat(distanceArray.get(i).getDistance()),
                    distanceArray.get(i)));
        }

        LineDataSet set1 = new LineDataSet(yAxisData, "Distance");

        set1.setMode(LineDataSet.Mode.LINEAR);
        set1.setCubicIntensity(0.2f);
        set1.setDrawFilled(false);
        set1.setDrawCircles(true);
        set1.setLineWidth(1.8f);
        set1.setCircleRadius(4f);
        set1.setCircleColor(Color.WHITE);
        set1.setHighLightColor(Color.WHITE);
        chart.getDescription().setEnabled(false);
        chart.getLegend().setTextColor(Color.WHITE);
        set1.setColor(mContext.getResources().getColor(R.color.lightGreen));
        set1.setDrawHorizontalHighlightIndicator(false);

        final String[] xValues = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug",
                "Sep", "Okt", "Nov", "Dec"};

        LineData data = new LineData(set1);
        data.setValueTextSize(10f);
        List<Integer> valueColor = new ArrayList<>();
        valueColor.add(Color.WHITE);
        data.setValueTextColors(valueColor);
        data.setDrawValues(true);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10f);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        // One label is requested per record, and forcing the count spaces labels evenly across the
        // range. With n points from 0 to n-1, each label therefore falls on an index.
        xAxis.setLabelCount(distanceArray.size(), true);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // The index as text is the fallback: if the value is past the end of the list, get
                // throws, the error is printed, and that number is shown instead of a start time.
                String axisValue = String.valueOf((int) value);
                try {
                    axisValue = distanceArray.get((int) value).getStartTime();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return axisValue;
            }
        });

        YAxis yAxisLeft = chart.getAxisLeft();
        yAxisLeft.setDrawLabels(true);
        yAxisLeft.setTextColor(Color.WHITE);
        yAxisLeft.setDrawAxisLine(false);
        yAxisLeft.setDrawGridLines(false);
        yAxisLeft.setDrawZeroLine(true);
        yAxisLeft.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // Labels drop the fraction, so 12.7 becomes "12 kms".
                return ((int) value + " kms");
            }
        });

        // The right axis shows only grid lines and a zero line, with no labels and no axis line.
        YAxis yAxisRight = chart.getAxisRight();
        yAxisRight.setDrawLabels(false);
        yAxisRight.setDrawAxisLine(false);
        yAxisRight.setDrawGridLines(true);
        yAxisRight.setDrawZeroLine(true);

        // invalidate after setData makes the chart redraw with the new points.
        chart.setData(data);
        chart.invalidate();
    }
}
