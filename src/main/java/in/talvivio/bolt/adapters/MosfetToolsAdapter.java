/*
 * Shows a list of tool labels as rows. Each row's icon is chosen by matching its label against
 * localized strings, and the first three rows are styled as large rounded cards while later rows
 * are plain rows with a separator. onCreateViewHolder inflates a row, and the holder binds its
 * fields. onBindViewHolder then calls updateUI for the style, sets the icon and label text, and
 * wires the row click to the delegate with the row's position. The list is held as given, so its
 * order decides which tools get the card style.
 */
package in.talvivio.bolt.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.talvivio.bolt.R;
import in.talvivio.bolt.interfaces.RecyclerItemSelectDelegate;

import java.util.ArrayList;

public class MosfetToolsAdapter extends RecyclerView.Adapter<MosfetToolsAdapter.ItemViewHolder> {

    private Context mContext;
    private ArrayList<String> mToolsList;
    private RecyclerItemSelectDelegate mDelegate;
    /**
     * Keeps references to the caller's list and delegate rather than copying them; getItemCount
     * and every bind read the list directly, so changes to it must be followed by a RecyclerView
     * notify call.
     */
    public MosfetToolsAdapter(Context mContext, ArrayList<String> toolsList, RecyclerItemSelectDelegate delegate) {
        this.mContext = mContext;
        this.mToolsList = toolsList;
        this.mDelegate=delegate;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.mosfet_tools, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position) {
        final String item = mToolsList.get(position);
        // Styling runs on every bind because holders are recycled. Each branch of updateUI sets
        // visibility, background, colour, size and font, so no style from a row bound earlier
        // carries over.
        updateUI(holder,position);

        //set icon for each tool item
        int surveyImage = 0;
        // Labels are compared with resource strings in the current locale, so the list must hold
        // text taken from those same resources or no icon is found.
        if(item.equals(mContext.getString(R.string.text_profile))){
            surveyImage = R.drawable.ic_profile;
        }else if (item.equals(mContext.getString(R.string.xml_reports))){
            surveyImage = R.drawable.ic_report_green;
        }else if (item.equals(mContext.getString(R.string.text_parking_mode))){
            surveyImage = R.drawable.ic_parking_mode;
        }else if (item.equals(mContext.getString(R.string.xml_app_settings))){
            surveyImage = R.drawable.ic_setting_green;
        }else if (item.equals(mContext.getString(R.string.text_connect_share))){
            surveyImage = R.drawable.ic_share_unselected;
        }else if (item.equals(mContext.getString(R.string.text_geofence))){
            surveyImage = R.drawable.ic_geofence_white;
        }else if (item.equals(mContext.getString(R.string.text_sms_commands))){
            surveyImage = R.drawable.ic_sms_command;
        }else if (item.equals(mContext.getString(R.string.text_edit_vehicle_info))){
            surveyImage = R.drawable.ic_vehicle_info;
        }else if (item.equals(mContext.getString(R.string.text_live_streaming))){
            surveyImage = R.drawable.ic_live_streaming;
        }else if (item.equals(mContext.getString(R.string.text_buy_now))){
            surveyImage = R.drawable.ic_buy_now;
        }else if (item.equals(mContext.getString(R.string.text_subscriptions))){
            surveyImage = R.drawable.ic_subscription;
        }else if (item.equals(mContext.getString(R.string.xml_logout))){
            surveyImage = R.drawable.ic_logout;
        }else if (item.equals(mContext.getString(R.string.text_poi))){
            surveyImage = R.drawable.ic_poi_green;
        }
        holder.toolsItemImage.setImageResource(surveyImage);

        // These are the same three positions that updateUI styles as cards, and their labels are
        // upper-cased; for example, a label "Profile" at position 0 shows as "PROFILE".
        if(position==0 || position== 1 || position == 2){
            holder.toolsItemLabel.setText(item.toUpperCase());
        }else{
            holder.toolsItemLabel.setText(item);
        }
            // The delegate receives the index into mToolsList as captured when this row was bound,
            // not the label itself.
            holder.toolsItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDelegate.itemSelected(position);
                }
            });
    }

    /**
     * Chooses a style by position alone. Rows 0 to 2 each get their own rounded background with
     * white 24sp semibold text, hide the separator and show the empty spacer. Any later row shows
     * the separator, hides the spacer, and uses a solid colour background with black 22sp regular
     * text.
     */
    private void updateUI(@NonNull ItemViewHolder holder, int position) {
        if(position==0){
            holder.layout_seperator.setVisibility(View.GONE);
            holder.layout_empty.setVisibility(View.VISIBLE);
            holder.toolsItemLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
            holder.toolsItemLabel.setTextColor(Color.WHITE);
            holder.toolsItemLabel.setTypeface(ResourcesCompat.getFont(mContext,R.font.gotham_semibold));
            holder.toolsItemLayout.setBackgroundResource(R.drawable.bg_rounded_tools_1);
        }else if(position == 1){
            holder.layout_seperator.setVisibility(View.GONE);
            holder.layout_empty.setVisibility(View.VISIBLE);
            holder.toolsItemLayout.setBackgroundResource(R.drawable.bg_rounded_tools_2);
            holder.toolsItemLabel.setTextColor(Color.WHITE);
            holder.toolsItemLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
            holder.toolsItemLabel.setTypeface(ResourcesCompat.getFont(mContext,R.font.gotham_semibold));
        }else if(position== 2){
            holder.layout_seperator.setVisibility(View.GONE);
            holder.layout_empty.setVisibility(View.VISIBLE);
            holder.toolsItemLayout.setBackgroundResource(R.drawable.bg_rounded_tools_3);
            holder.toolsItemLabel.setTextColor(Color.WHITE);
            holder.toolsItemLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,24);
            holder.toolsItemLabel.setTypeface(ResourcesCompat.getFont(mContext,R.font.gotham_semibold));
        }
        else{
            holder.layout_seperator.setVisibility(View.VISIBLE);
            holder.layout_empty.setVisibility(View.GONE);
            holder.toolsItemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.lightBlack));
            holder.toolsItemLabel.setTextColor(Color.BLACK);
            holder.toolsItemLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
            holder.toolsItemLabel.setTypeface(ResourcesCompat.getFont(mContext,R.font.gotham_regular));
        }
    }

    @Override
    public int getItemCount() {
        // An empty list yields no rows, and onBindViewHolder is then never called.
        return mToolsList.size();
    }

    /**
     * The fields are package-visible because the binder class in this package assigns them
     * directly. ButterKnife.bind in the constructor fills them, so they are usable once
     * construction returns.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_toolsRow)
        LinearLayout toolsItemLayout;
        @BindView(R.id.img_tools)
        AppCompatImageView toolsItemImage;
        @BindView(R.id.text_toolsName)
        TextView toolsItemLabel;
        @BindView(R.id.layout_seperator)
        LinearLayout layout_seperator;
        @BindView(R.id.layout_empty)
        LinearLayout layout_empty;

        ItemViewHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
