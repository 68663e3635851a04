/*
 * Shows POIModel titles in a RecyclerView and deletes a POI through a remote request.
 * onCreateViewHolder also captures the parent's Context and the SessionManager, and removeItem and
 * deletePoi depend on both. A holder must therefore be created before removeItem is called.
 * removeItem checks connectivity, then deletePoi sends the delete request. On success it removes
 * the Realm copy and reloads the list from Realm. On a 401 response the user is logged out.
 */
package in.talvivio.bolt.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.POIModel;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PoiListAdapter extends RecyclerView.Adapter<PoiListAdapter.ViewHolder> {

    /**
     * Set in onCreateViewHolder and used for toasts and the progress dialog. The response
     * callbacks cast it to Activity.
     */
    private Context context;
    /**
     * After a successful delete, clear() empties the list that was passed in, and the field then
     * switches to the list read from Realm.
     */
    private List<POIModel> poiModels;
    private SessionManager mSessionManager;


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_geofenceName)
        public TextView geofenceName;
        @BindView(R.id.layout_geofenceData)
        public RelativeLayout foregroundLayout;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Keeps the caller's list reference. context and mSessionManager stay null until the first
     * holder is created.
     */
    public PoiListAdapter(List<POIModel> poiModels) {
        this.poiModels = poiModels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {

        // Taken from the parent because the constructor receives no Context. Each new holder
        // overwrites it with the same value.
        context = parent.getContext();
        mSessionManager = SessionManager.getInstance(context);

        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_poi, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        POIModel item = poiModels.get(position);

        holder.geofenceName.setText(item.getTitle());

    }

    @Override
    public int getItemCount() {
        return poiModels.size();
    }

    public void removeItem(final int position) {

        // Nothing is removed locally at this point. The row changes only after the server confirms
        // the delete.
        if (mSessionManager.isInternetAvailable()) {
            deletePoi(poiModels.get(position), position);
        } else {
            Toast.makeText(context, context.getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private void deletePoi(final POIModel poiModel, final int position) {
        // The dialog cannot be cancelled, so the user waits until one of the callbacks dismisses
        // it.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Deleting POI");
        progressDialog.show();

        String credential = Credentials.basic(mSessionManager.getUsername(), mSessionManager.getPassword());

        // BASIC keeps the bearer token and response bodies out of the log
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor()
                .setLevel(HttpLoggingInterceptor.Level.BASIC);

        // Each delete builds its own client and Retrofit instance, with 45-second connect and read
        // timeouts.
        OkHttpClient clientAuth = new OkHttpClient.Builder().readTimeout(45, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .connectTimeout(45, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.service.example/api/v1/auth/")
                .client(clientAuth)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        final RequestInterface requestInterface = retrofit.create(RequestInterface.class);

        // Sends the session's bearer token and the POI id. enqueue runs the call in the background
        // and delivers the callback on the main thread.
        Call<ResponseBody> call = requestInterface.deletePOI(mSessionManager.getBearerToken(), poiModel.getId());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog is dismissed only while the Activity still exists, so a dialog whose
                // window is gone is never touched.
                if (!((Activity) context).isDestroyed()) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }
                // Both 200 and 204 count as success because the response body is never read.
                if (response.code() == 200 || response.code() == 204) {
                    Toast.makeText(context, R.string.toast_poi_deleted_successfully, Toast.LENGTH_SHORT)
                            .show();
                    // Deletes the record by id and then rereads the whole list, so the rows mirror
                    // Realm instead of removing a single position.
                    RealmManager.getInstance().deletePoiModel(poiModel.getId());

                    poiModels.clear();
                    poiModels = RealmManager.getInstance().getPoiModels();
                    notifyDataSetChanged();
                } else if (response.code() == 401) {
                    // Rejected credentials end the session instead of showing the retry toast.
                    BoltCommonMethods.logoutUnauthorizedUser(context);
                } else {
                    Toast.makeText(context, context.getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT)
                            .show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Covers network errors and requests that could not be sent. The item stays in
                // both the list and Realm.
                if (!((Activity) context).isDestroyed()) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }
                Toast.makeText(context, context.getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT)
                        .show();
            }
        });

    }
}
