/*
 * Shows a fixed set of bottom-sheet rows, each with two labelled values taken from one
 * BottomSheetTripDataPojo and chosen by adapter position. Binding sets both labels, their colors
 * and both values, and resets the alternate item to hidden on every row except row 2. It also
 * installs click listeners. On rows 0, 1 and 3, tapping a value opens an AlertDialog with a fixed
 * title and description. On row 2, tapping the first item or the alternate item swaps which of the
 * two is visible; the alternate text on that row holds the average speed, and tapping the second
 * value still opens a dialog.
 */
package in.talvivio.bolt.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.BottomSheetTripDataPojo;

public class BoltBottomSheetDataAdapter extends RecyclerView.Adapter<BoltBottomSheetDataAdapter.ListViewHolder> {
    /**
     * Context used to build every info dialog opened by a row tap.
     */
    public Context context;

    /**
     * The only data source for all rows; the getters are called at bind time, so each row shows
     * the values this object holds when that row is bound.
     */
    private BottomSheetTripDataPojo dataPojo;

    public BoltBottomSheetDataAdapter(Context context, BottomSheetTripDataPojo dataPojo) {
        this.dataPojo = dataPojo;
        this.context = context;
    }


    @NonNull
    @Override
    public ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the layout params resolve against it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sheet_data, parent, false);

        return new ListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ListViewHolder holder, int position) {
        // Cases 0 to 3 each set both labels, both label colors and both values, so a recycled
        // holder shows none of these from its previous row.
        switch (position) {
            case 0:
                holder.text_itemOneLabel.setText(dataPojo.getIgnitionTimeLabel());
                // The ignition label's color reflects ignition state: one fixed color while
                // isIgnition is true, another while it is false.
                if (dataPojo.isIgnition())
                    holder.text_itemOneLabel.setTextColor(Color.parseColor("#30AE9F"));
                else
                    holder.text_itemOneLabel.setTextColor(Color.parseColor("#FF4444"));
                holder.text_itemOne.setText(dataPojo.getIgnitionTime());
                holder.text_itemTwoLabel.setText("Idle Time");
                holder.text_itemTwoLabel.setTextColor(Color.parseColor("#C9AC00"));
                holder.text_itemTwo.setText(dataPojo.getIdleTime());
                break;
            case 1:
                holder.text_itemOneLabel.setText("Trip Dist.");

                holder.text_itemTwoLabel.setText("Trip Time.");

                holder.text_itemOneLabel.setTextColor(Color.parseColor("#CAAD35"));
                holder.text_itemTwoLabel.setTextColor(Color.parseColor("#CAAD35"));

                holder.text_itemOne.setText(dataPojo.getCurrentTripDistance());
                holder.text_itemTwo.setText(dataPojo.getCurrentTripDuration());
                break;

            case 2:
                holder.text_itemOneLabel.setText("Max Speed");

                holder.text_itemTwoLabel.setText("No. of stops");

                holder.text_itemOneLabel.setTextColor(Color.parseColor("#559DF2"));
                holder.text_itemTwoLabel.setTextColor(Color.parseColor("#30AE9F"));
                holder.text_itemOne.setText(dataPojo.getMaximumSpeed());
                holder.text_itemTwo.setText(dataPojo.getStopCountString());
                // Only row 2 fills the alternate text; it becomes visible when
                // handleSpeedLayoutVisibility hides the first item.
                holder.text_itemAnother.setText(dataPojo.getAverageSpeed());
                break;

            case 3:
                holder.text_itemOneLabel.setText("Total Daily Dist.");
                holder.text_itemOneLabel.setTextColor(Color.parseColor("#559DF2"));
                holder.text_itemOne.setText(dataPojo.getTotalDailyDist());

                holder.text_itemTwoLabel.setText("Moving Time");
                holder.text_itemTwoLabel.setTextColor(Color.parseColor("#30AE9F"));

                holder.text_itemTwo.setText(dataPojo.getMovingTime());
                break;

            case 4:
                if (dataPojo.isIgnition()) {//if current trip is running, then show current trip data
                    holder.text_itemOneLabel.setText("Current Trip Dist.");
                    holder.text_itemTwoLabel.setText("Trip Duration");


                    holder.text_itemOneLabel.setTextColor(Color.parseColor("#CAAD35"));
                    holder.text_itemTwoLabel.setTextColor(Color.parseColor("#CAAD35"));

                    holder.text_itemOne.setText(dataPojo.getCurrentTripDistance());
                    holder.text_itemTwo.setText(dataPojo.getCurrentTripDuration());
                }
                break;

        }


        // A holder previously bound to row 2 may arrive with its first item hidden; this makes the
        // first item visible again for every other row.
        if (position != 2) {
            holder.layout_sheetItemOne.setVisibility(View.VISIBLE);
            holder.layout_sheetItemAnother.setVisibility(View.GONE);
        }

        // Listeners are replaced on each bind and capture this bind's position, so click behavior
        // follows the row the holder was last bound to.
        holder.layout_sheetItemAnother.setOnClickListener(view -> {
            if (position == 2) {
                handleSpeedLayoutVisibility(holder);
            }
        });
        // On row 2 a tap toggles between the speed items; on other rows it opens a dialog that
        // describes the first value.
        holder.layout_sheetItemOne.setOnClickListener(view -> {
            if (position == 2) {
                handleSpeedLayoutVisibility(holder);
            } else {
                String title = "";
                String message = "";
                if (position == 0) {
                    title = "IGNITION TIME";
                    message = "VEHICLE'S LAST IGNITION TIME";
                } else if (position == 1) {
                    title = "TRIP DISTANCE";
                    message = "DISTANCE COVERED FOR THE ONGOING/LAST TRIP";
                } else if (position == 3) {
                    title = "TOTAL DAILY DISTANCE";
                    message = "TOTAL DISTANCE COVERED TODAY";
                }
                // An empty title means this position has no description for the first value, so no
                // dialog is shown.
                if (title.isEmpty()) {
                    return;
                }
                // The OK button only cancels the dialog and triggers no other action.
                new AlertDialog.Builder(context)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                            }
                        })
                        .create().show();
            }
        });

        // Unlike the first item, the second value has a description on row 2 as well; for example,
        // a tap on row 2 opens the stop-count dialog.
        holder.layout_sheetItemTwo.setOnClickListener(view -> {
            String title = "";
            String message = "";
            if (position == 0) {
                title = "IDLE TIME";
                message = "TOTAL IDLE TIME FOR TODAY";
            } else if (position == 1) {
                title = "TRIP DURATION";
                message = "TRIP DURATION FOR THE ONGOING/LAST TRIP";
            } else if (position == 2) {
                title = "NO. OF STOPS";
                message = "TOTAL NUMBER OF STOPS FOR TODAY";
            } else if (position == 3) {
                title = "MOVING TIME";
                message = "TOTAL MOVING TIME FOR TODAY";
            }
            // Positions outside 0 to 3 get no text assigned, so the tap does nothing.
            if (title.isEmpty()) {
                return;
            }
            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                        }
                    })
                    .create().show();
        });

    }

    /**
     * Swaps visibility between the first item and the alternate item, so exactly one of them is
     * visible afterwards. onBindViewHolder resets visibility only for rows other than 2, so the
     * swapped state stays with a holder bound to row 2.
     */
    private void handleSpeedLayoutVisibility(ListViewHolder holder) {
        if (holder.layout_sheetItemOne.getVisibility() == View.VISIBLE) {
            holder.layout_sheetItemOne.setVisibility(View.GONE);
            holder.layout_sheetItemAnother.setVisibility(View.VISIBLE);
        } else {
            holder.layout_sheetItemOne.setVisibility(View.VISIBLE);
            holder.layout_sheetItemAnother.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The row count is fixed, so positions 0 to 3 are bound whatever the data object holds.
        return 4;
    }

    /**
     * Holds the views of one row; the fields stay null until ButterKnife.bind runs in the
     * constructor.
     */
    static class ListViewHolder
            extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_sheetItemOne)
        LinearLayout layout_sheetItemOne;
        @BindView(R.id.layout_sheetItemAnother)
        LinearLayout layout_sheetItemAnother;
        @BindView(R.id.text_itemAnother)
        TextView text_itemAnother;
        @BindView(R.id.layout_sheetItemTwo)
        LinearLayout layout_sheetItemTwo;
        @BindView(R.id.text_itemOneLabel)
        TextView text_itemOneLabel;
        @BindView(R.id.text_itemOne)
        TextView text_itemOne;
        @BindView(R.id.text_itemTwoLabel)
        TextView text_itemTwoLabel;
        @BindView(R.id.text_itemTwo)
        TextView text_itemTwo;

        ListViewHolder(View itemView) {
            super(itemView);
            // Binding in the constructor means every holder returned by onCreateViewHolder already
            // has all eight views set; a missing id fails while the holder is created rather than
            // later during bind.
            ButterKnife.bind(this, itemView);
        }
    }
}
