/*
 * RecyclerView adapter for distance-report rows: each row is inflated from
 * new_item_distance_report_row, its holder caches the row's name and distance TextViews, and the
 * row count is the size of the held daily km list.
 */
package in.talvivio.bolt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.DailyKmListPojo;

import java.util.List;

public class BoltNewDailyKmAdapter extends RecyclerView.Adapter<BoltNewDailyKmAdapter.DailyKmvViewHolderm> {

    private Context mContext;
    List<DailyKmListPojo> dailyKmListPojos;


    @NonNull
    @Override
    public DailyKmvViewHolderm onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the RecyclerView's layout params
        // while leaving it to the RecyclerView to add the view.
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_item_distance_report_row, parent, false);
        return new DailyKmvViewHolderm(row);
    }

    @Override
    public int getItemCount() {
        return dailyKmListPojos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DailyKmvViewHolderm holder, int position) {
    }

    public class DailyKmvViewHolderm extends RecyclerView.ViewHolder {

        TextView text_distanceReportName, total;


        /**
         * Both TextViews are looked up once per holder, so rebinding a recycled row does not
         * repeat findViewById.
         */
        public DailyKmvViewHolderm(View itemView) {
            super(itemView);
            total = (TextView) itemView.findViewById(R.id.table_distance);
            text_distanceReportName = (TextView) itemView.findViewById(R.id.text_distanceReportName);

        }
    }
}
