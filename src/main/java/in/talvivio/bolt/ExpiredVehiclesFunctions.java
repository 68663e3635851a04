/*
 * Fetches the user's expired vehicles with the session's bearer token and hands the list to
 * RealmManager. RealmManager receives the delegate and decides when to call it on success. Every
 * other outcome calls the delegate directly.
 */
package in.talvivio.bolt;

import android.content.Context;

import in.talvivio.bolt.boltPojos.ExpiryVehicles;
import in.talvivio.bolt.interfaces.RealmDataUpdatedDelegate;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.ResponseModel;
import in.talvivio.bolt.retrofit.RetrofitJWTMainClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Brings the user's expired vehicles into the local store, so the subscription screens can list
 * them for renewal.
 */
public class ExpiredVehiclesFunctions {

    /**
     * The delegate is called once the store is updated, or at once when the request fails.
     */
    public static void fetchExpiredListFromServer(Context context, final RealmDataUpdatedDelegate delegate) {
        SessionManager sessionManager = SessionManager.getInstance(context);
        // The call is asynchronous, so this method returns before the store changes.
        RetrofitJWTMainClient.getInstance().getExploreService().getExpiredVehicles(sessionManager.getBearerToken())
                .enqueue(new Callback<ResponseModel<List<ExpiryVehicles>>>() {
                    @Override
                    public void onResponse(Call<ResponseModel<List<ExpiryVehicles>>> call, Response<ResponseModel<List<ExpiryVehicles>>> response) {
                        // A 200 response with an empty body or null data counts as a failed
                        // request.
                        if (response.code() == 200 && response.body() != null && response.body().getData() != null) {
                            RealmManager.getInstance().checkExpiredVehicles(response.body().getData(), delegate);
                        } else {
                            // The store is left as it was, and the caller is still notified, so it
                            // does not wait.
                            delegate.realmDataUpdated();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseModel<List<ExpiryVehicles>>> call, Throwable t) {
                        delegate.realmDataUpdated();
                    }
                });
    }
}
