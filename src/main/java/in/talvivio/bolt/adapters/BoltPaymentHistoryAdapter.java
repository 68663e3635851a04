/*
 * Shows each payment record as a row with its amount, a purchase description and the time. The
 * amount string is divided by 100 for display. The record type picks the description text, and two
 * types add a vehicle name looked up in Realm by device id. Binding the final row also stores that
 * record's id and position in SessionManager.
 */
package in.talvivio.bolt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.BoltPaymentHistoryPojo;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

import java.util.List;

public class BoltPaymentHistoryAdapter extends RecyclerView.Adapter<BoltPaymentHistoryAdapter.ViewHolder> {

    private Context mContext;
    private List<BoltPaymentHistoryPojo> paymentHistoryList;
    private SessionManager mSessionManager;

    public BoltPaymentHistoryAdapter(Context context, List<BoltPaymentHistoryPojo> pojoList) {

        mContext = context;
        // Held by reference; getItemCount and onBindViewHolder read it directly.
        paymentHistoryList = pojoList;
        mSessionManager = SessionManager.getInstance(mContext);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View listItem = LayoutInflater.from(mContext).inflate(R.layout.new_item_row_payment_history, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        BoltPaymentHistoryPojo pojo = paymentHistoryList.get(position);
        if (pojo != null) {

            //save position and id of the last object
            if (position == getItemCount() - 1) {
                mSessionManager.saveLastPaymentTransactionId(pojo.getId());
                mSessionManager.saveLastPaymentTransactionPosition(position);
            }


            if (pojo.getAmount() != null && !pojo.getAmount().isEmpty()) {

                // The amount must be a whole-number string, and integer division drops the
                // remainder: "12345" becomes 123, shown as "INR 123". A non-numeric value throws
                // NumberFormatException.
                long aLong = Long.parseLong(pojo.getAmount());
                long amount = aLong / 100;
                holder.amount.setText("INR " + amount);
            }

            if (pojo.getType() != null) {

                // matches must cover the whole string; these literals contain no regex symbols, so
                // it acts as exact equality. The first two types parse device_id to find the
                // vehicle name. Any other type leaves the text unchanged.
                if (pojo.getType().matches("ROADSIDEASSISTANCE")) {
                    holder.purchase_text.setText("Purchase Roadside assistance"+" ( "+RealmManager.getInstance().getParticularDeviceResponse(Integer.parseInt(pojo.getDevice_id())).getName()+" )");
                }else if (pojo.getType().matches("RENEWAL")) {
                    holder.purchase_text.setText("Subscription Renewal"+" ( "+RealmManager.getInstance().getParticularDeviceResponse(Integer.parseInt(pojo.getDevice_id())).getName()+" )");
                }else if (pojo.getType().matches("CALLCREDITS")) {
                    holder.purchase_text.setText("Purchased calling credits");
                }
            }


            if (pojo.getInsertDate() != null) {

                // Both parts are parsed from the insert date using the pattern yyyy-MM-dd
                // HH:mm:ss, then shown as the day, " @ ", and the 12-hour time with an AM/PM
                // marker.
                String time = BoltCommonMethods.convertDate(pojo.getInsertDate(), "yyyy-MM-dd HH:mm:ss", "hh:mm a");
                String date = BoltCommonMethods.convertDate(pojo.getInsertDate(), "yyyy-MM-dd HH:mm:ss", "dd MMM, yyyy");
                holder.time.setText(date + " @ " + time);
            }
        }



    }

    @Override
    public int getItemCount() {
        return paymentHistoryList.size();
    }

    /**
     * Its three text fields are filled by ButterKnife.bind in the constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_paymentHistoryAmount)
        TextView amount;

        @BindView(R.id.purchase_text)
        TextView purchase_text;

        @BindView(R.id.text_paymentHistoryTime)
        TextView time;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
