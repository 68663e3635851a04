/*
 * Feeds a RecyclerView with a menu of tool labels, drawing each one as a card with an icon and
 * text and reporting taps to a RecyclerItemSelectDelegate by position. getItemViewType splits the
 * list by label: the voice-assist label gets its own layout and holder, and every other label gets
 * the normal one. onCreateViewHolder inflates the layout for that type, and onBindViewHolder picks
 * its branch with instanceof, so the two must stay in step. The constructor keeps the caller's
 * list by reference rather than copying it.
 */
package in.talvivio.bolt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.talvivio.bolt.R;
import in.talvivio.bolt.interfaces.RecyclerItemSelectDelegate;

import java.util.ArrayList;

public class BoltToolsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder; only the fact
     * that they differ matters.
     */
    private final int VIEW_NORMAL_TOOLS_MENU = 0;
    private final int VIEW_ASSIST_TOOLS_MENU = 1;

    private Context mContext;
    private RecyclerItemSelectDelegate mDelegate;
    /**
     * Labels in display order; an index into this list is what the delegate receives on a tap.
     */
    private ArrayList<String> mToolsList;

    public BoltToolsAdapter(Context aContext, ArrayList<String> toolsList, RecyclerItemSelectDelegate aDelegate) {
        mContext = aContext;
        mToolsList = toolsList;
        mDelegate = aDelegate;
    }

    @Override
    public int getItemViewType(int position) {
        // Compares against the localized resource text, so the list must hold exactly that string.
        // Example: for a list of the profile label followed by the voice-assist label, the types
        // are 0 and then 1.
        if (mToolsList.get(position).equals(mContext.getString(R.string.text_voice_assist))) {
            return VIEW_ASSIST_TOOLS_MENU;
        } else {
            return VIEW_NORMAL_TOOLS_MENU;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        if (viewType == VIEW_ASSIST_TOOLS_MENU) {
            // attachToRoot is false because RecyclerView adds the row itself; the parent is still
            // passed so the row's layout params are resolved against it.
            view = LayoutInflater.from(mContext).inflate(R.layout.new_item_row_bolt_assist_tool, parent, false);
            viewHolder = new AssistItemViewHolder(view);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.new_item_row_bolt_tools, parent, false);
            viewHolder = new ItemViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        String menuItem = mToolsList.get(position);

        if (viewHolder instanceof AssistItemViewHolder) {
            AssistItemViewHolder itemViewHolder = (AssistItemViewHolder) viewHolder;
            // The assist row always shows the microphone icon, whatever its label.
            itemViewHolder.toolsItemImage.setImageResource(R.drawable.ic_microphone);
            itemViewHolder.toolsItemLabel.setText(menuItem);

            // The card tint changes only when the app_name resource equals one fixed literal;
            // otherwise the layout's own background is kept.
            if (mContext.getResources().getString(R.string.app_name).equals("myTVS Disha")) {
                itemViewHolder.toolsItemLayout.setCardBackgroundColor(mContext.getResources().getColor(R.color.lightGreen));
            }

            itemViewHolder.toolsItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when this row was bound.
                    mDelegate.itemSelected(position);
                }
            });

        } else {
            // Stays 0 when the label matches none of the branches below, and that 0 is then passed
            // to setImageResource.
            int iconRes = 0;
            // Each label is matched against its localized string resource, and the first match
            // wins; the order matters only if two resources hold the same text.
            if (menuItem.equals(mContext.getString(R.string.text_profile))) {
                iconRes = R.drawable.ic_profile_pic_green;
            } else if (menuItem.equals(mContext.getString(R.string.xml_reports))) {
                iconRes = R.drawable.ic_report_green;
            } else if (menuItem.equals(mContext.getString(R.string.text_immobilize))) {
                iconRes = R.drawable.ic_bolt_symbol_green;
            } else if (menuItem.equals(mContext.getString(R.string.xml_app_settings))) {
                iconRes = R.drawable.ic_setting_green;
            } else if (menuItem.equals(mContext.getString(R.string.text_connect_share))) {
                iconRes = R.drawable.ic_share_unselected;
            } else if (menuItem.equals(mContext.getString(R.string.text_geofence))) {
                iconRes = R.drawable.ic_geofence_green;
            } else if (menuItem.equals(mContext.getString(R.string.text_sms_commands))) {
                iconRes = R.drawable.ic_sms_command;
            } else if (menuItem.equals(mContext.getString(R.string.text_edit_vehicle_info))) {
                iconRes = R.drawable.ic_vehicle_info;
            } else if (menuItem.equals(mContext.getString(R.string.text_faq))) {
                iconRes = R.drawable.ic_faq;
            } else if (menuItem.equals(mContext.getString(R.string.text_live_streaming))) {
                iconRes = R.drawable.ic_live_streaming;
            } else if (menuItem.equals(mContext.getString(R.string.text_load_unload))) {
                iconRes = R.drawable.ic_load_unload;
            } else if (menuItem.equals(mContext.getString(R.string.xml_help))) {
                iconRes = R.drawable.ic_bulb;
            } else if (menuItem.equals(mContext.getString(R.string.xml_logout))) {
                iconRes = R.drawable.ic_logout;
            } else if (menuItem.equals("CCTV")) {
                iconRes = R.drawable.ic_cctv;
            } else if (menuItem.equals(mContext.getString(R.string.text_roadside_assistance))) {
                iconRes = R.drawable.ic_rsa;
            } else if (menuItem.equals(mContext.getString(R.string.text_fastag))) {
                iconRes = R.drawable.ic_fastag;
            } else if (menuItem.equals(mContext.getString(R.string.dashboard))) {
                iconRes = R.drawable.ic_dashboard;
            } else if (menuItem.equals(mContext.getString(R.string.text_subscriptions))) {
                iconRes = R.drawable.ic_payment_history;
            } else if (menuItem.equals(mContext.getString(R.string.text_poi))) {
                // The point-of-interest icon has two variants, chosen by the same app_name test
                // used for the card tint.
                iconRes = mContext.getResources().getString(R.string.app_name).equals("myTVS Disha") ? R.drawable.ic_poi_greentvs : R.drawable.ic_poi_green;
            } else if (menuItem.equals(mContext.getString(R.string.admin))) {
                iconRes = R.drawable.ic_admin_panel;
            }

            // The cast holds because onCreateViewHolder builds an ItemViewHolder for every type
            // other than the assist type.
            ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
            itemViewHolder.toolsItemImage.setImageResource(iconRes);
            itemViewHolder.toolsItemLabel.setText(menuItem);

            if (mContext.getResources().getString(R.string.app_name).equals("myTVS Disha")) {
                itemViewHolder.toolsItemLayout.setCardBackgroundColor(mContext.getResources().getColor(R.color.lightGreen));
            }

            itemViewHolder.toolsItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDelegate.itemSelected(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mToolsList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_toolsItem)
        CardView toolsItemLayout;
        @BindView(R.id.img_toolsImage)
        AppCompatImageView toolsItemImage;
        @BindView(R.id.text_toolsLabel)
        TextView toolsItemLabel;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Has the same fields and ids as ItemViewHolder, but as a separate class it lets
     * onBindViewHolder tell assist rows apart with instanceof.
     */
    class AssistItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_toolsItem)
        CardView toolsItemLayout;
        @BindView(R.id.img_toolsImage)
        AppCompatImageView toolsItemImage;
        @BindView(R.id.text_toolsLabel)
        TextView toolsItemLabel;

        AssistItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
