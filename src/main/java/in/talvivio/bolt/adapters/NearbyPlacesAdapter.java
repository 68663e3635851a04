/*
 * Shows nearby-place categories as rows, each with an icon, and opens a map search for the chosen
 * category around the first selected vehicle's position. The constructor reads the first id from
 * SessionManager's selected device list and loads that tracker from RealmManager once. As a
 * result, every row uses the location held at that moment. onBindViewHolder sets the text and icon
 * through updateUI, then onClickHandler attaches a listener that maps the label to a search term
 * and launches the map app with a geo URI.
 */
package in.talvivio.bolt.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

import java.util.ArrayList;

public class NearbyPlacesAdapter extends RecyclerView.Adapter<NearbyPlacesAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<String> nearbyPlacesList;
    private TrackerData trackerData;

    public NearbyPlacesAdapter(Context context, ArrayList<String> nearbyPlacesList) {
        this.mContext = context;
        this.nearbyPlacesList = nearbyPlacesList;
        // Requires at least one selected device id; an empty list throws at get(0). The tracker is
        // looked up only here, so later position changes do not reach the rows until a new adapter
        // is built.
        int first_device_id = SessionManager.getInstance(context).getSelectedDeviceIdList().get(0);
        trackerData = RealmManager.getInstance().getTrackerByDeviceId(first_device_id);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.item_row_nearby_places,parent,false);
        ViewHolder viewHolder = new NearbyPlacesAdapter.ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        final String item = nearbyPlacesList.get(position);
        updateUI(item,holder);
        onClickHandler(item,holder);
    }

    private void onClickHandler(final String item, ViewHolder holder) {
        holder.mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String type = "";
                // Labels are matched against localized strings to choose the search keyword; a
                // label that matches none of them leaves type empty.
                if(item.equals(mContext.getString(R.string.text_gas_station))){
                    type = "petrol";
                }else if(item.equals(mContext.getString(R.string.text_restroom))){
                    type = "restroom";
                }else if (item.equals(mContext.getString(R.string.text_restaurant))){
                    type = "restaurant";
                }else if(item.equals(mContext.getString(R.string.text_medical_facility))){
                    type = "hospital";
                }else if(item.equals(mContext.getString(R.string.text_police_station))){
                    type = "police";
                }else if(item.equals(mContext.getString(R.string.text_car_repair))){
                    type = "car repair";
                }

                // Builds a geo URI from the stored coordinates and the keyword. For example,
                // latitude 10.5, longitude 20.25 and the gas station label give
                // geo:10.5,20.25?q=petrol.
                Uri gmmIntentUri = Uri.parse("geo:"+trackerData.getLatitude()+","+trackerData.getLongitude()+"?q="+type);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // Setting the package means the intent resolves only to the Google Maps app rather
                // than to any handler of geo URIs.
                mapIntent.setPackage("com.google.android.apps.maps");
                mContext.startActivity(mapIntent);
            }
        });
    }

    private void updateUI(String item, ViewHolder holder) {

        holder.toolsText.setText(item);

        // Uses the same six label strings as the click mapping, so both must be kept in step when
        // a category is added.
        if(item.equals(mContext.getString(R.string.text_gas_station))){
            holder.toolsIcon.setImageResource(R.drawable.ic_nearby_fuel_station);
        }else if(item.equals(mContext.getString(R.string.text_restroom))){
            holder.toolsIcon.setImageResource(R.drawable.ic_nearby_restroom);
        }else if (item.equals(mContext.getString(R.string.text_restaurant))){
            holder.toolsIcon.setImageResource(R.drawable.ic_nearby_restaurant);
        }else if(item.equals(mContext.getString(R.string.text_medical_facility))){
            holder.toolsIcon.setImageResource(R.drawable.ic_nearby_hospital);
        }else if(item.equals(mContext.getString(R.string.text_police_station))){
            holder.toolsIcon.setImageResource(R.drawable.ic_nearby_police);
        }else if(item.equals(mContext.getString(R.string.text_car_repair))){
            holder.toolsIcon.setImageResource(R.drawable.ic_nearby_repair);
        }
    }

    @Override
    public int getItemCount() {
        return nearbyPlacesList.size();
    }

    /**
     * Holds the container, label and icon of one row; ButterKnife.bind fills them in the
     * constructor, before any bind uses them.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.layout_mainToolsMenu)
        LinearLayout mainView;
        @BindView(R.id.text_toolsMenu)
        TextView toolsText;
        @BindView(R.id.img_toolsMenu)
        AppCompatImageView toolsIcon;

        public ViewHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
