/*
 * Sends the app's API calls through Retrofit and reports each outcome to a RequestCallBack. Each
 * endpoint method enqueues its call asynchronously. On the status codes that endpoint accepts, it
 * passes the body or its data to onSuccess. A 401 goes to requestToken, and any other status
 * becomes onFailure with the HTTP code. requestToken logs in again with the supplied map and hands
 * the new token to onTokenRefresh. The original request is not repeated here, so callers must send
 * it again themselves. The class is a process-wide singleton that keeps no other state.
 */
package in.talvivio.bolt.managers;

import in.talvivio.bolt.boltPojos.BoltBottomSheetPojo;
import in.talvivio.bolt.boltPojos.BoltDeviceDistancePojo;
import in.talvivio.bolt.boltPojos.BoltNewTaskIdPojo;
import in.talvivio.bolt.boltPojos.BoltVehicleInfoUpdateResponsePojo;
import in.talvivio.bolt.boltPojos.DevicesResponse;
import in.talvivio.bolt.boltPojos.GeofenceResponse;
import in.talvivio.bolt.boltPojos.ParkingModeResponsePojo;
import in.talvivio.bolt.boltPojos.PathPositionsPojo;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.retrofit.ResponseModel;
import in.talvivio.bolt.retrofit.RetrofitJWTClient;
import in.talvivio.bolt.retrofit.RetrofitJWTMainClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RcRequestManager {
    /**
     * volatile lets a thread that skips the lock in getInstance see a fully constructed instance,
     * which double-checked locking depends on.
     */
    private static volatile RcRequestManager sRcRequestManager;

    public static RcRequestManager getInstance() {
        if (sRcRequestManager == null) {
            synchronized (RcRequestManager.class) {
                // Checked again inside the lock because another thread may have created the
                // instance while this one waited.
                if (sRcRequestManager == null) {
                    sRcRequestManager = new RcRequestManager();
                }
            }
        }
        return sRcRequestManager;
    }

    private RcRequestManager() {
        // Throws once the singleton exists, so any construction after getInstance's first one
        // fails.
        if (sRcRequestManager != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    /**
     * Hands over the raw response body unparsed, so the callback owns it and must read or close
     * it. There is no 204 case here: any status other than 200 and 401 becomes onFailure.
     */
    public void getDevPosCombinedData(String lang, HashMap<String, Object> fetchBody, HashMap<String, Object> tokenHashMap, RequestCallBack<ResponseBody> responseCallBack) {
        RetrofitJWTClient.getInstance().getExploreService().getDevicePositionData(lang, fetchBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    responseCallBack.onSuccess(response.body());
                } else if (response.code() == 401) {
                    // A 401 starts a fresh login with tokenHashMap. This request is not retried,
                    // and the callback learns the new token through onTokenRefresh.
                    requestToken(tokenHashMap, responseCallBack);
                } else {
                    responseCallBack.onFailure(response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Code 600 marks a transport failure with no HTTP response. It lies outside the
                // 100–599 range of real statuses, so callers can tell the two apart.
                responseCallBack.onFailure(600);
            }
        });
    }

    public void getDevicesData(String lang, HashMap<String, Object> fetchBody, HashMap<String, Object> tokenHashMap, RequestCallBack<List<DevicesResponse>> responseCallBack) {
        RetrofitJWTClient.getInstance().getExploreService().newGetDevices(lang, fetchBody).enqueue(new Callback<ResponseModel<List<DevicesResponse>>>() {
            @Override
            public void onResponse(Call<ResponseModel<List<DevicesResponse>>> call, Response<ResponseModel<List<DevicesResponse>>> response) {
                if (response.code() == 200) {
                    responseCallBack.onSuccess(response.body().getData());
                } else if (response.code() == 204) {
                    responseCallBack.onSuccess(new ArrayList<>());
                } else if (response.code() == 401) {
                    requestToken(tokenHashMap, responseCallBack);
                } else {
                    responseCallBack.onFailure(response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<List<DevicesResponse>>> call, Throwable t) {
                responseCallBack.onFailure(600);
            }
        });
    }

    /**
     * Sends no request body, only the language. 204 maps to an empty list, as it does for devices.
     */
    public void getParkingMode(String lang, HashMap<String, Object> tokenHashMap, RequestCallBack<List<ParkingModeResponsePojo>> responseCallBack) {
        RetrofitJWTMainClient.getInstance().getExploreService().getParkingMode(lang).enqueue(new Callback<ResponseModel<List<ParkingModeResponsePojo>>>() {
            @Override
            public void onResponse(Call<ResponseModel<List<ParkingModeResponsePojo>>> call, Response<ResponseModel<List<ParkingModeResponsePojo>>> response) {
                if (response.code() == 200) {
                    responseCallBack.onSuccess(response.body().getData());
                } else if (response.code() == 204) {
                    responseCallBack.onSuccess(new ArrayList<>());
                } else if (response.code() == 401) {
                    requestToken(tokenHashMap, responseCallBack);
                } else {
                    responseCallBack.onFailure(response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<List<ParkingModeResponsePojo>>> call, Throwable t) {
                responseCallBack.onFailure(600);
            }
        });
    }

    /**
     * Success is 200 or 201 and is reported as an empty string; the response body is never read.
     */
    public void postParkingMode(String lang, HashMap<String, Object> body, HashMap<String, Object> tokenHashMap, RequestCallBack<String> responseCallBack) {
        RetrofitJWTMainClient.getInstance().getExploreService().postParking(lang, body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                responseCallBack.onFailure(600);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200 || response.code() == 201) {
                    responseCallBack.onSuccess("");
                } else if (response.code() == 401) {
                    requestToken(tokenHashMap, responseCallBack);
                } else {
                    responseCallBack.onFailure(response.code());
                }
            }
        });
    }

    /**
     * Updates the entry identified by parkingId. Unlike the POST above, 204 rather than 201 counts
     * as success.
     */
    public void patchParkingMode(String lang, long parkingId, HashMap<String, Object> body, HashMap<String, Object> tokenHashMap, RequestCallBack<String> responseCallBack) {
        RetrofitJWTMainClient.getInstance().getExploreService().patchParking(lang, parkingId, body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                responseCallBack.onFailure(600);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200 || response.code() == 204) {
                    responseCallBack.onSuccess("");
                } else if (response.code() == 401) {
                    requestToken(tokenHashMap, responseCallBack);
                } else {
                    responseCallBack.onFailure(response.code());
                }
            }
        });
    }

    /**
     * Passes the whole ResponseModel wrapper to onSuccess instead of its data list, so the caller
     * unwraps it. A 204 has no special case and arrives as onFailure(204).
     */
    public void getPathPositions(HashMap<String, Object> body, String lang, HashMap<String, Object> tokenHashMap, RequestCallBack<ResponseModel<List<PathPositionsPojo>>> responseCallBack) {
        RetrofitJWTMainClient.getInstance().getExploreService().getPathPositions(lang, body).enqueue(new Callback<ResponseModel<List<PathPositionsPojo>>>() {
            @Override
            public void onResponse(Call<ResponseModel<List<PathPositionsPojo>>> call, Response<ResponseModel<List<PathPositionsPojo>>> response) {
                if (response.code() == 200) {
                    responseCallBack.onSuccess(response.body());
                } else if (response.code() == 401) {
                    requestToken(tokenHashMap, responseCallBack);
                } else {
                    responseCallBack.onFailure(response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<List<PathPositionsPojo>>> call, Throwable t) {
                responseCallBack.onFailure(600);
            }
        });
    }

    /**
     * Only 200 counts as success, so a 204 here reaches onFailure.
     */
    public void getDeviceInfo(String lang, HashMap<String, Object> tokenHashMap, RequestCallBack<List<BoltVehicleInfoUpdateResponsePojo>> responseCallBack) {
        RetrofitJWTMainClient.getInstance().getExploreService().getDeviceExtraInfo(lang).enqueue(new Callback<ResponseModel<List<BoltVehicleInfoUpdateResponsePojo>>>() {
            @Override
            public void onResponse(Call<ResponseModel<List<BoltVehicleInfoUpdateResponsePojo>>> call, Response<ResponseModel<List<BoltVehicleInfoUpdateResponsePojo>>> response) {
                if (response.code() == 200) {
                    responseCallBack.onSuccess(response.body().getData());
                } else if (response.code() == 401) {
                    requestToken(tokenHashMap, responseCallBack);
                } else {
                    responseCallBack.onFailure(response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<List<BoltVehicleInfoUpdateResponsePojo>>> call, Throwable t) {
                responseCallBack.onFailure(600);
            }
        });
    }

    /**
     * body is a String-to-String map, unlike the Object maps elsewhere. Success (200 or 204) is
     * reported as the literal "success".
     */
    public void patchDeviceInfo(HashMap<String, String> body, String deviceId, String lang, HashMap<String, Object> tokenHashMap, RequestCallBack<String> responseCallBack) {
        RetrofitJWTMainClient.getInstance().getExploreService().patchDeviceExtraInfo(lang, deviceId, body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                responseCallBack.onFailure(600);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200 || response.code() == 204) {
                    responseCallBack.onSuccess("success");
                } else if (response.code() == 401) {
                    requestToken(tokenHashMap, responseCallBack);
                } else {
                    responseCallBack.onFailure(response.code());
                }
            }
        });
    }

    public void getDeviceGeofence(String lang, String lat, String lng, HashMap<String, Object> tokenHashMap, RequestCallBack<List<GeofenceResponse>> responseCallBack) {
        // The arguments "area", "attributes" and 10000L are fixed; only the language and
        // coordinates change per call.
        RetrofitJWTMainClient.getInstance().getExploreService().getDeviceGeofenceNew(lang, "area", "attributes", 10000L, lat, lng).enqueue(new Callback<ResponseModel<List<GeofenceResponse>>>() {
            @Override
            public void onResponse(Call<ResponseModel<List<GeofenceResponse>>> call, Response<ResponseModel<List<GeofenceResponse>>> response) {
                if (response.code() == 200) {
                    responseCallBack.onSuccess(response.body().getData());
                } else if (response.code() == 204 || response.code() == 404) {
                    responseCallBack.onSuccess(new ArrayList<>());
                } else if (response.code() == 401) {
                    requestToken(tokenHashMap, responseCallBack);
                } else {
                    responseCallBack.onFailure(response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<List<GeofenceResponse>>> call, Throwable t) {
                responseCallBack.onFailure(600);
            }
        });
    }

    public void linkUnlinkGeofence(String lang, LinkedHashMap<String, Object> body, HashMap<String, Object> tokenHashMap, RequestCallBack<BoltNewTaskIdPojo> responseCallBack) {
        RetrofitJWTMainClient.getInstance().getExploreService().newLinkGeofence(lang, body).enqueue(new Callback<BoltNewTaskIdPojo>() {
            @Override
            public void onFailure(Call<BoltNewTaskIdPojo> call, Throwable t) {
                responseCallBack.onFailure(600);
            }

            @Override
            public void onResponse(Call<BoltNewTaskIdPojo> call, Response<BoltNewTaskIdPojo> response) {
                if (response.code() == 201 || response.code() == 200) {
                    // A 200 or 201 reply can still carry a false success flag. Then onFailure
                    // receives that 2xx code itself, e.g. onFailure(201), so failure codes here
                    // are not always error statuses.
                    if (response.body().isSuccess()) {
                        responseCallBack.onSuccess(response.body());
                    } else {
                        responseCallBack.onFailure(response.code());
                    }
                } else if (response.code() == 401) {
                    requestToken(tokenHashMap, responseCallBack);
                } else {
                    responseCallBack.onFailure(response.code());
                }
            }
        });
    }

    public void getMonthlyDistanceReport(String lang, String from, String to, String devId, HashMap<String, Object> tokenHashMap, RequestCallBack<List<BoltDeviceDistancePojo>> responseCallBack) {
        // The -330 and "{}" arguments are the same on every call; from, to and devId are forwarded
        // as given.
        RetrofitJWTMainClient.getInstance().getExploreService().getMonthlyDistanceReport(lang, from, to, devId, -330, "{}").enqueue(new Callback<ResponseModel<List<BoltDeviceDistancePojo>>>() {
            @Override
            public void onFailure(Call<ResponseModel<List<BoltDeviceDistancePojo>>> call, Throwable t) {
                responseCallBack.onFailure(600);
            }

            @Override
            public void onResponse(Call<ResponseModel<List<BoltDeviceDistancePojo>>> call, Response<ResponseModel<List<BoltDeviceDistancePojo>>> response) {
                if (response.code() == 201 || response.code() == 200) {
                    responseCallBack.onSuccess(response.body().getData());
                } else if (response.code() == 401) {
                    requestToken(tokenHashMap, responseCallBack);
                } else {
                    responseCallBack.onFailure(response.code());
                }
            }
        });
    }

    public void getBottomSheetInfo(String lang, int devId, HashMap<String, Object> tokenHashMap, RequestCallBack<BoltBottomSheetPojo> responseCallBack) {
        // Unwraps the ResponseModel and passes its single data object rather than a list.
        RetrofitJWTMainClient.getInstance().getExploreService().getBottomSheetInfo(lang, devId).enqueue(new Callback<ResponseModel<BoltBottomSheetPojo>>() {
            @Override
            public void onResponse(Call<ResponseModel<BoltBottomSheetPojo>> call, Response<ResponseModel<BoltBottomSheetPojo>> response) {
                if (response.code() == 200) {
                    responseCallBack.onSuccess(response.body().getData());
                } else if (response.code() == 401) {
                    requestToken(tokenHashMap, responseCallBack);
                } else {
                    responseCallBack.onFailure(response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<BoltBottomSheetPojo>> call, Throwable t) {
                responseCallBack.onFailure(600);
            }
        });
    }

    public void updateDeviceInfo(String lang, HashMap<String, Object> body, HashMap<String, Object> tokenHashMap, RequestCallBack<String> responseCallBack) {
        RetrofitJWTMainClient.getInstance().getExploreService().updateDeviceNew(lang, body).enqueue(new Callback<BoltNewTaskIdPojo>() {
            @Override
            public void onFailure(Call<BoltNewTaskIdPojo> call, Throwable t) {
                responseCallBack.onFailure(600);
            }

            @Override
            public void onResponse(Call<BoltNewTaskIdPojo> call, Response<BoltNewTaskIdPojo> response) {
                if (response.code() == 200 || response.code() == 201) {
                    // Reports the returned task id, or an empty string when the server omits it,
                    // so this branch never passes null to onSuccess.
                    responseCallBack.onSuccess(response.body().getTask_id() != null ? response.body().getTask_id() : "");
                } else if (response.code() == 401) {
                    requestToken(tokenHashMap, responseCallBack);
                } else {
                    responseCallBack.onFailure(response.code());
                }
            }
        });
    }

    /**
     * Logs in with fetchBody and reports the outcome. It only ever calls onFailure and
     * onTokenRefresh, so the type parameter lets any endpoint's callback be passed through. A new
     * OkHttp client and Retrofit instance, with 15-second read and connect timeouts, is built on
     * each call.
     */
    public <DYNAMIC> void requestToken(HashMap<String, Object> fetchBody, RequestCallBack<DYNAMIC> callBack) {
        // Login request and response carry credentials and tokens, so bodies are not logged
        HttpLoggingInterceptor httpLoggingInterceptor1 = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC);
        // This client is local to the call and is not shared with the JWT clients the other
        // methods use.
        OkHttpClient httpClient3 = new OkHttpClient.Builder()
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(httpLoggingInterceptor1)
                .connectTimeout(15, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit3 = new Retrofit.Builder()
                .baseUrl("https://api.fleet-service.example/api/v1/auth/")
                .client(httpClient3)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        retrofit3.create(RequestInterface.class).login(fetchBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    try {
                        // string() reads the whole body once. A malformed JSON body or a read
                        // error lands in the catch and is reported as onFailure(200).
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        String token = jsonObject.optString("token", "");
                        // A missing or empty token field counts as failure and is also reported as
                        // onFailure(200).
                        if (!token.isEmpty()) {
                            callBack.onTokenRefresh(token);
                        } else {
                            callBack.onFailure(response.code());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        callBack.onFailure(response.code());
                    }
                } else if (response.code() == 401) {
                    // A 401 from the login itself is reported through onTokenRefresh with the
                    // sentinel "unauthorized_user" instead of a token. Implementations must check
                    // for that value before using it as a token.
                    callBack.onTokenRefresh("unauthorized_user");
                } else {
                    callBack.onFailure(response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callBack.onFailure(600);
            }
        });
    }
}
