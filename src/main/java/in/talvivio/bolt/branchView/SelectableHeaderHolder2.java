/*
 * Builds rows for MyHolder2 user items and loads child users on demand from a remote hierarchy
 * endpoint. A tap shows a blocking progress dialog, stores the tapped id and name in
 * SessionManager, checks the row and posts an UpdateDeviceListEvent. It then requests that user's
 * children with the bearer token. On a 200 response with data, children not already present are
 * added under the tapped node, each with this same holder, and the fragment refreshes the tree
 * after each one. 404, 204 and failure show a toast, and every path of the callback dismisses the
 * dialog.
 */
package in.talvivio.bolt.branchView;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import com.unnamed.b.atv.model.TreeNode;

import in.talvivio.bolt.R;
import in.talvivio.bolt.eventBus.UpdateDeviceListEvent;
import in.talvivio.bolt.fragments.VehicleListFragment;
import in.talvivio.bolt.helper.BoltProgressDialog;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.SessionManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SelectableHeaderHolder2 extends TreeNode.BaseNodeViewHolder<MyHolder2.IconTreeItem> {

  /**
   * Passed on to every child holder this class creates and called with doupdateintreeview. The
   * one-argument constructor leaves it unset.
   */
  VehicleListFragment vehicleListFragment;
  /**
   * Created in createNodeView, shown when the row is tapped and dismissed by each outcome of the
   * request.
   */
  BoltProgressDialog  boltProgressDialog;
    public SelectableHeaderHolder2(Context context, VehicleListFragment vehicleListFragment) {
        super(context);
        this.vehicleListFragment =vehicleListFragment;
    }

    public SelectableHeaderHolder2(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, MyHolder2.IconTreeItem value) {
        boltProgressDialog=new BoltProgressDialog(context);
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.new_item_row_child_user, null, false);
        TextView tvValue = view.findViewById(R.id.text_childUserName);
        ImageView imageView = view.findViewById(R.id.group_childIndicator);
        AppCompatImageView childSelector = view.findViewById(R.id.group_childSelector);
        SessionManager sessionManager = SessionManager.getInstance(context);

        if (value.isSelected)
            childSelector.setImageResource(R.drawable.ic_circle_checked);
        else
            childSelector.setImageResource(R.drawable.ic_circle_unchecked);
        // The indicator stays hidden for every row, and the 404 and 204 handlers hide it again.
        imageView.setVisibility(View.GONE);
        tvValue.setText(value.name);

        // The client and service are built once per row and captured by the click listener, so
        // every tap on this row reuses them.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.example/api/v1/auth/")
                .addConverterFactory(GsonConverterFactory.create()).build();
        RequestInterface ri = retrofit.create(RequestInterface.class);

        // Selecting a node stores it and loads its child users into the tree
        node.setClickListener((node1, value1) -> {
                boltProgressDialog.showNonCancelable();
                // The tapped value's fields are copied into a new item, which the rest of the
                // handler and the callback read.
                MyHolder2.IconTreeItem  iconTreeItem=new MyHolder2.IconTreeItem(((MyHolder2.IconTreeItem) value1).email,
                        ((MyHolder2.IconTreeItem) value1).id,
                        ((MyHolder2.IconTreeItem) value1).name,
                        ((MyHolder2.IconTreeItem) value1).isSelected);
                // The id is stored as its decimal string, so id 42 is saved as "42".
                sessionManager.saveselectedtreeviewid(String.valueOf(iconTreeItem.id));
                sessionManager.saveselectedtreeviewname(iconTreeItem.name);
                // Only this row is checked, and rows checked earlier keep their icons.
                childSelector.setImageResource(R.drawable.ic_circle_checked);
                if(node1.getParent()!=null){
              TreeNode   parentNode =  node1.getParent();

                if(parentNode.getValue()!=null){
                    TreeNode parentNode1=node1.getParent();
                    MyHolder2.IconTreeItem  parentItem=(MyHolder2.IconTreeItem) parentNode.getValue();
                    MyHolder2.IconTreeItem  iconTreeItem1=new MyHolder2.IconTreeItem(parentItem.email,
                            parentItem.id,
                            parentItem.name,
                            false);
                    TreeNode  node4 =new TreeNode(iconTreeItem1).setViewHolder(new SelectableHeaderHolder2(context,vehicleListFragment));

                }



                }

                // The event is posted before the request, so the device list updates even when
                // loading the children fails.
                EventBus.getDefault().post(new UpdateDeviceListEvent(String.valueOf(iconTreeItem.id),iconTreeItem.name));

                Log.e("Response","mSessionManager.getAccessToken()");
                // A new call is made on each tap, with the tapped user's id and the session bearer
                // token.
                Call<UserHeirarchyModel> userHeirarchySuccessModelCall=ri.getUserHerirachysuccess("id","name","email",50000,      iconTreeItem.id,sessionManager.getBearerToken());
                userHeirarchySuccessModelCall.enqueue(new Callback<UserHeirarchyModel>() {
                    @Override
                    public void onResponse(Call<UserHeirarchyModel> call,
                                           Response<UserHeirarchyModel> response) {

                        Log.e("Response", "Response not null  " + response);
                        // 404 and 204 both mean no children: the dialog closes, the indicator is
                        // hidden and a toast is shown.
                        if (response.code() == 404) {
                            boltProgressDialog.dismiss();
                            imageView.setVisibility(View.GONE);
                            Toast.makeText(context,"No child user exist for selected parent",Toast.LENGTH_LONG).show();


                        }
                        if (response.code() == 204) {
                            boltProgressDialog.dismiss();
                            imageView.setVisibility(View.GONE);
                            Toast.makeText(context,"No child user exist for selected parent ",Toast.LENGTH_LONG).show();

                        }
                        if (response.code() == 200) {
                            boltProgressDialog.dismiss();


                            UserHeirarchyModel userHeirarchyModel = response.body();
                            ArrayList<UserHeirarchySubModelModel> userHeirarchyPojoList = new ArrayList<>();
                            // A null data array adds nothing, and the dialog has already been
                            // dismissed above.
                            if(userHeirarchyModel.getData()!=null){


                                for (int i = 0; i < userHeirarchyModel.getData().length; i++) {
                                    userHeirarchyPojoList.add(userHeirarchyModel.getData()[i]);
                                }
                                // Children are added only when the node's child count differs from
                                // the returned count, so repeating a tap with an unchanged list
                                // adds no rows. Otherwise each returned user whose id is not
                                // already a child is appended. For example, a node with 3 children
                                // and a response of 3 is left alone, but a response of 4 that
                                // includes those 3 adds 1 and leaves 4.
                                if (userHeirarchyPojoList.size() > 0 && node1.getChildren().size()!=userHeirarchyPojoList.size()) {

                                    for (int i = 0; i < userHeirarchyPojoList.size(); i++) {

                                        // Users already under the node are skipped, matched by
                                        // comparing their ids as strings.
                                        if (hasChildWithId(node1, String.valueOf(userHeirarchyPojoList.get(i).getId()))) {
                                            continue;
                                        }
                                        // A child is checked when its id equals the selected id.
                                        TreeNode node_t = new TreeNode(new MyHolder2.IconTreeItem(userHeirarchyPojoList.get(i).getEmail(), userHeirarchyPojoList.get(i).getId(), userHeirarchyPojoList.get(i).getName(),String.valueOf(iconTreeItem.id).equals(String.valueOf(userHeirarchyPojoList.get(i).getId())))).setViewHolder(new SelectableHeaderHolder2(context,vehicleListFragment));

                                        node1.addChild(node_t);

                                        Log.e("TAG","aa"+node1.getChildren().toString());
                                        // The refresh runs once for each child added, not once
                                        // after the loop, so three new users trigger three
                                        // refreshes.
                                        vehicleListFragment.doupdateintreeview(node1);
                                    }

                                }

                            }}
                        else {
                            // This else belongs only to the 200 check, so 404 and 204 reach it too
                            // and dismiss again.
                            boltProgressDialog.dismiss();

                        }
                    }

                    @Override
                    public void onFailure(Call<UserHeirarchyModel> call, Throwable t) {
                        // Network or conversion failures close the dialog and leave the tree
                        // unchanged.
                        boltProgressDialog.dismiss();
                        Toast.makeText(context,"Unable to fatch child user",Toast.LENGTH_LONG).show();

                    }
                });

        });

        return view;
    }

    /**
     * Compares ids as strings, so a child with id 7 matches "7". Children whose value is not a
     * MyHolder2.IconTreeItem never match, and a parent with no children returns false.
     */
    private static boolean hasChildWithId(TreeNode parent, String id) {
        for (TreeNode child : parent.getChildren()) {
            Object v = child.getValue();
            if (v instanceof MyHolder2.IconTreeItem && String.valueOf(((MyHolder2.IconTreeItem) v).id).equals(id)) {
                return true;
            }
        }
        return false;
    }


}
