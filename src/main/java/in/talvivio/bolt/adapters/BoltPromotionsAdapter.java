/*
 * Shows a list of promotions. Each row has its title, its timestamp as a date line above a time
 * line, and an optional round icon loaded over the network. Tapping a row opens a dialog that
 * cannot be cancelled and shows the title, description and image. Tapping that image saves its
 * full URL in SessionManager and starts BoltFullScreenImageActivity. The adapter holds the
 * caller's list by reference, so changes the caller makes to it show on the next bind.
 */
package in.talvivio.bolt.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.BoltFullScreenImageActivity;
import in.talvivio.bolt.boltPojos.BoltPromotionInfoPojo;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.managers.SessionManager;

import java.util.ArrayList;
import java.util.Objects;

public class BoltPromotionsAdapter extends RecyclerView.Adapter<BoltPromotionsAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<BoltPromotionInfoPojo> promotionsList;
    private SessionManager mSessionManager;

    public BoltPromotionsAdapter(Context mContext, ArrayList<BoltPromotionInfoPojo> promotionsList){
        this.mContext = mContext;
        this.promotionsList = promotionsList;
        mSessionManager = SessionManager.getInstance(mContext);
    }

    @NonNull
    @Override
    public BoltPromotionsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.new_item_row_promotion, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BoltPromotionsAdapter.ViewHolder holder, int position) {
        // A null entry is skipped, so none of the row's views are touched for that position.
        BoltPromotionInfoPojo promotionInfoPojo = promotionsList.get(position);

        if(promotionInfoPojo != null){
            holder.promotionText.setText(promotionInfoPojo.getTitle());

            // time converter
            String formattedDate = BoltCommonMethods.convertDate(promotionInfoPojo.getTimestamp(),"dd-MM-yyyy",false);
            String timeFormattedDate = BoltCommonMethods.convertDate(promotionInfoPojo.getTimestamp(),"hh:mm a",false);

            String dateTime = formattedDate + "\n" +timeFormattedDate;
            holder.promotionTime.setText(dateTime);

            // The icon appears only when an image path is non-null and non-empty. Otherwise it is
            // set to GONE so the text takes the space, and a recycled row does not keep an old
            // icon visible.
            if(promotionInfoPojo.getImagePath() != null && !promotionInfoPojo.getImagePath().isEmpty()){
                holder.promotionIcon.setVisibility(View.VISIBLE);
                // Loads the path appended to the fixed media base URL, cropped to a circle and
                // skipping the memory cache. A failed load shows ic_active instead.
                Glide.with(mContext)
                        .setDefaultRequestOptions(new RequestOptions().skipMemoryCache(true).fitCenter().circleCrop().error(R.drawable.ic_active))
                        .load("https://media.tracker.example/"+promotionInfoPojo.getImagePath())
                        .into(holder.promotionIcon);
            }
            else{
                holder.promotionIcon.setVisibility(View.GONE);
            }

            // The lambda captures this position's pojo, so each tap opens the dialog for the item
            // bound at that moment.
            holder.mainLayout.setOnClickListener(view -> {
                    showPromotionAlertDialog(promotionInfoPojo);
            });
        }
    }

    @Override
    public int getItemCount() {
        return promotionsList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.text_notificationtext)
        TextView promotionText;
        @BindView(R.id.img_notificationType)
        AppCompatImageView promotionIcon;
        @BindView(R.id.text_notificationTime)
        TextView promotionTime;
        @BindView(R.id.layout_promotionsRowMain)
        LinearLayout mainLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Builds and shows a dialog for one promotion. The image is hidden when there is no path, and
     * the message is hidden when the description is null or empty. A null or empty title leaves
     * the title text from the layout in place.
     */
    private void showPromotionAlertDialog(BoltPromotionInfoPojo promotionInfoPojo){
        Dialog dialog = new Dialog(mContext);
        // A ColorDrawable of 0 is fully transparent, so only the layout's own background shows.
        // requestWindowFeature has to run before setContentView.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(0));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_promotion_new);
        // The back key and taps outside the dialog do not close it; the dismiss button does.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        TextView message = dialog.findViewById(R.id.text_promotionInfoMessage);
        TextView title = dialog.findViewById(R.id.text_promotionInfoTitle);
        ImageView promotionImage = dialog.findViewById(R.id.img_promotionInfoImage);

        if(promotionInfoPojo.getImagePath() != null && !promotionInfoPojo.getImagePath().isEmpty()){
            Glide.with(mContext)
                    .setDefaultRequestOptions(new RequestOptions().skipMemoryCache(true).fitCenter().error(R.drawable.image_placeholder))
                    .load("https://media.tracker.example/"+promotionInfoPojo.getImagePath())
                    .into(promotionImage);
        }
        else{
            promotionImage.setVisibility(View.GONE);
        }

        if(promotionInfoPojo.getTitle() != null && !promotionInfoPojo.getTitle().isEmpty())
            title.setText(promotionInfoPojo.getTitle());

        if(promotionInfoPojo.getDescription() == null || promotionInfoPojo.getDescription().equals(""))
            message.setVisibility(View.GONE);
        else
            message.setText(promotionInfoPojo.getDescription());

        // Stores the full image URL in the session, then starts the full-screen activity with
        // isMainActivity set to false. The dialog stays open behind it.
        promotionImage.setOnClickListener(view -> {
            mSessionManager.saveSelectedImageString("https://media.tracker.example/"+promotionInfoPojo.getImagePath());
            Intent intent = new Intent(mContext, BoltFullScreenImageActivity.class);
            intent.putExtra("isMainActivity",false);
            mContext.startActivity(intent);
        });

        dialog.findViewById(R.id.btn_dismissPromotionInfo).setOnClickListener(view -> dialog.dismiss());

        dialog.show();
    }
}
