/*
 * Lists place search results in a RecyclerView, one row per PlaceSearchModel showing its name and
 * address. Rows are inflated from item_searched_place and bound by position straight from the list
 * given to the constructor. The adapter has no click handling.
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
import in.talvivio.bolt.boltPojos.PlaceSearchModel;

import java.util.ArrayList;

/**
 * The list is kept by reference, so the caller has to notify the adapter after changing it.
 */
public class PlacesSearchAdapter extends RecyclerView.Adapter<PlacesSearchAdapter.ItemViewHolder> {
  private Context mContext;
  private ArrayList<PlaceSearchModel> placeSearchModels;

  public PlacesSearchAdapter(Context mContext, ArrayList<PlaceSearchModel> placeSearchModels) {
    this.mContext = mContext;
    this.placeSearchModels = placeSearchModels;
  }

  @NonNull
  @Override
  public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    View view = LayoutInflater.from(mContext).inflate(R.layout.item_searched_place, viewGroup, false);
    return new ItemViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, int i) {
    // Fetches the model by position for each field. An empty list binds nothing because
    // getItemCount returns zero.
    itemViewHolder.text_searchedPlaceName.setText(placeSearchModels.get(i).getPlaceName());
    itemViewHolder.text_searchedPlaceAddress.setText(placeSearchModels.get(i).getPlaceAddress());


  }

  @Override
  public int getItemCount() {
    return placeSearchModels.size();
  }

  /**
   * Its fields are filled by PlacesSearchAdapter$ItemViewHolder_ViewBinding.
   */
  class ItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.text_searchedPlaceName)
    TextView text_searchedPlaceName;
    @BindView(R.id.text_searchedPlaceAddress)
    TextView text_searchedPlaceAddress;

    ItemViewHolder(@NonNull View itemView) {
      super(itemView);
      // Binding here fails straight away if the row layout lacks either text view.
      ButterKnife.bind(this, itemView);
    }
  }
}
