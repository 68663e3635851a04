/*
 * Shows fuel fill records as rows with alternating shading, each with the date, price per litre,
 * quantity filled, and total with payment type; tapping a row's bill icon opens the bill photo.
 * onCreateViewHolder stores the parent's context, and binds, toasts and the photo dialog all use
 * it, so a holder must be created before any bind. The photo dialog loads the path with Glide, and
 * tapping the photo passes that path to a full-screen activity through the session.
 */
package in.talvivio.bolt.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.BoltFullScreenImageActivity;
import in.talvivio.bolt.boltPojos.BoltFuelPojo;
import in.talvivio.bolt.managers.SessionManager;

import java.text.DecimalFormat;
import java.util.List;

public class BoltFuelHistoryAdapter extends RecyclerView.Adapter<BoltFuelHistoryAdapter.ListViewHolder>  {
    /**
     * The adapter keeps the caller's list and reads it on every bind and count, so changes to the
     * list show only after the adapter is notified.
     */
    List<BoltFuelPojo> boltFuelList;
    private Context context;
    public BoltFuelHistoryAdapter(List<BoltFuelPojo>boltFuelList){
        this.boltFuelList=boltFuelList;
    }

    @Override
    public ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stored here because the constructor receives no context.
        context=parent.getContext();
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fuel_history,parent,false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ListViewHolder holder, int position) {
        // Even positions are white and odd ones light gray, so rows 0, 1 and 2 come out white,
        // gray, white.
        if(position%2 == 0){
            holder.fuel_background.setBackgroundColor(context.getResources().getColor(R.color.white));
        }else {
            holder.fuel_background.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
        }
          holder.date.setText(boltFuelList.get(position).getLastFillDate());

            // Null or empty fields show N/A instead of a value.
            if (boltFuelList.get(position).getPricePerLitre() != null && !boltFuelList.get(position).getPricePerLitre().isEmpty()) {
                holder.price.setText(boltFuelList.get(position).getPricePerLitre());
            } else {
                holder.price.setText("N/A");
            }
            if (boltFuelList.get(position).getLastFuelFilled() != null && !boltFuelList.get(position).getLastFuelFilled().isEmpty()) {
                // The pattern keeps at most one decimal and drops a trailing zero: "12.34" shows
                // as 12.3 and "40.0" as 40. The integer part is never cut, despite the two #
                // signs.
                holder.fill.setText(new DecimalFormat("##.#").format(Double.parseDouble(boltFuelList.get(position).getLastFuelFilled())));
            } else {
                holder.fill.setText("N/A");
            }
            // The total appears only when both the amount and the payment type are present. For
            // example, "1500" with "Cash" shows 1500 with (Cash) on the next line.
            if (boltFuelList.get(position).getLastFilled() != null && !boltFuelList.get(position).getLastFilled().isEmpty() &&
                    boltFuelList.get(position).getPaymentType() != null && !boltFuelList.get(position).getPaymentType().isEmpty()) {
                holder.total.setText((new DecimalFormat("##.#").format(Double.parseDouble(boltFuelList.get(position).getLastFilled()))) + "\n(" + boltFuelList.get(position).getPaymentType() + ")");
            } else {
                holder.total.setText("N/A");
            }

        // The listener keeps this bind's position and reads the record at that index when tapped.
        // A null or empty file path shows a toast instead of the dialog.
        holder.fuelBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (boltFuelList.get(position).getFilePath() != null && !boltFuelList.get(position).getFilePath().isEmpty()) {
                    showViewImageDialog(boltFuelList.get(position).getFilePath());
                } else {
                    Toast.makeText(context, "Photo was not uploaded for this entry.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Builds a dismissible dialog around one image. The transparent background and missing title
     * leave only the layout's own frame, and a tap outside, the back key or the dismiss text
     * closes it.
     */
    private void showViewImageDialog(String fileName) {
        SessionManager mSessionManager = SessionManager.getInstance(context);
        final Dialog dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.new_dialog_view_registration_certificate);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        final ImageView image = dialog.findViewById(R.id.img_viewRegistrationCertificate);

        // Glide loads the path without the memory cache, fits it to the view, and shows the
        // placeholder drawable if loading fails.
        Glide.with(context)
                .setDefaultRequestOptions(new RequestOptions().skipMemoryCache(true).fitCenter().error(R.drawable.placeholder))
                .load(fileName)
                .into(image);

        // The dialog layout has an update action, which is hidden for bill photos.
        dialog.findViewById(R.id.txt_updateImage).setVisibility(View.GONE);

        dialog.findViewById(R.id.txt_dismissDialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full-screen activity reads the path from the session: the bill as picked,
                // which the dialog loads too.
                mSessionManager.saveSelectedImageString(fileName);
                context.startActivity(new Intent(context, BoltFullScreenImageActivity.class));
            }
        });
        dialog.show();
    }
    @Override
    public int getItemCount() {
        return boltFuelList.size();
    }

    /**
     * ButterKnife.bind fills these fields from the annotations; they stay null until that call
     * returns.
     */
    class ListViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.fuel_background)
        LinearLayout fuel_background;
        @BindView(R.id.date)
        TextView  date;
        @BindView(R.id.price)
        TextView  price;
        @BindView(R.id.fill)
        TextView  fill;
        @BindView(R.id.total)
        TextView  total;
        @BindView(R.id.img_viewFuelBill)
        AppCompatImageView fuelBill;
        ListViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
