package in.talvivio.bolt.interfaces;

import com.google.gson.JsonArray;

import in.talvivio.bolt.boltPojos.AlertConfigDevicePojo;
import in.talvivio.bolt.boltPojos.AlertConfigPojo;
import in.talvivio.bolt.boltPojos.BoltAppConfigResponsePojo;
import in.talvivio.bolt.boltPojos.BoltBottomSheetPojo;
import in.talvivio.bolt.boltPojos.BoltDeviceDistancePojo;
import in.talvivio.bolt.boltPojos.BoltDevicePathPojo;
import in.talvivio.bolt.boltPojos.BoltDistanceReportPojo;
import in.talvivio.bolt.boltPojos.BoltFollowerPathPojo;
import in.talvivio.bolt.boltPojos.BoltForgotPassResponse;
import in.talvivio.bolt.boltPojos.BoltGeofencePojo;
import in.talvivio.bolt.boltPojos.BoltLoadUnloadRequestPojo;
import in.talvivio.bolt.boltPojos.BoltLoadUnloadResponsePojo;
import in.talvivio.bolt.boltPojos.BoltNewStopReportPojo;
import in.talvivio.bolt.boltPojos.BoltNewSummaryReportPojo;
import in.talvivio.bolt.boltPojos.BoltNewTaskIdPojo;
import in.talvivio.bolt.boltPojos.BoltNewUserConfigPojo;
import in.talvivio.bolt.boltPojos.BoltNotificationFilterPojo;
import in.talvivio.bolt.boltPojos.BoltNotificationStatus;
import in.talvivio.bolt.boltPojos.BoltPaymentHistoryPojo;
import in.talvivio.bolt.boltPojos.BoltReportPathPojo;
import in.talvivio.bolt.boltPojos.BoltStopReportPojo;
import in.talvivio.bolt.boltPojos.BoltSummaryReportPojo;
import in.talvivio.bolt.boltPojos.BoltTokenpojo;
import in.talvivio.bolt.boltPojos.BoltTripPath;
import in.talvivio.bolt.boltPojos.BoltTripReportPojo;
import in.talvivio.bolt.boltPojos.BoltUserConfigResponsePojo;
import in.talvivio.bolt.boltPojos.BoltUserPaymentData;
import in.talvivio.bolt.boltPojos.BoltVehicleInfoUpdateResponsePojo;
import in.talvivio.bolt.boltPojos.CombinedDataResponsePojo;
import in.talvivio.bolt.boltPojos.CombinedSingleDataPojo;
import in.talvivio.bolt.boltPojos.Dataum;
import in.talvivio.bolt.boltPojos.DevicesResponse;
import in.talvivio.bolt.boltPojos.ExpiryVehicles;
import in.talvivio.bolt.boltPojos.Fields;
import in.talvivio.bolt.boltPojos.Fitter;
import in.talvivio.bolt.boltPojos.FuelDetailsResponsePojo;
import in.talvivio.bolt.boltPojos.GeofenceResponse;
import in.talvivio.bolt.boltPojos.LastIgnitionTimePojo;
import in.talvivio.bolt.boltPojos.LoginSessionResponse;
import in.talvivio.bolt.boltPojos.NetworkPojo;
import in.talvivio.bolt.boltPojos.NewBoltTripReportPojo;
import in.talvivio.bolt.boltPojos.NewParkingModeSchedulerPojo;
import in.talvivio.bolt.boltPojos.NewReachabilityReportPojo;
import in.talvivio.bolt.boltPojos.NotificationFilterResponse;
import in.talvivio.bolt.boltPojos.NotificationResponse;
import in.talvivio.bolt.boltPojos.POIModel;
import in.talvivio.bolt.boltPojos.ParkingModeResponsePojo;
import in.talvivio.bolt.boltPojos.ParkingModeSchedulerPojo;
import in.talvivio.bolt.boltPojos.PathPositionsPojo;
import in.talvivio.bolt.boltPojos.ProfilUpdate;
import in.talvivio.bolt.boltPojos.RSAPolicy;
import in.talvivio.bolt.boltPojos.RazorPay;
import in.talvivio.bolt.boltPojos.ReachabilityReport;
import in.talvivio.bolt.boltPojos.UpdateProfileResponsePojo;
import in.talvivio.bolt.boltPojos.UserDetails;
import in.talvivio.bolt.branchView.UserHeirarchyModel;
import in.talvivio.bolt.retrofit.ResponseModel;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface RequestInterface {

    /**
     * Fields in an interface are implicitly public static final. These int codes are compile-time
     * constants copied into every class that reads them, so changing a value takes effect only
     * after those classes are recompiled. Response.isSuccessful() is true for any code from 200 to
     * 299. A check through isSuccessful() therefore also accepts 201, 202 and 204 below, while a
     * comparison with this constant accepts only 200.
     */
    int RESPONSE_SUCCESS = 200;
    /**
     * 201 is the standard "Created" status. isSuccessful() accepts it, but a plain comparison with
     * RESPONSE_SUCCESS does not, so a call that can answer 201 needs its own check.
     */
    int POST_SUCCESS = 201;
    /**
     * 202 is the standard "Accepted" status, meaning the request was taken but its processing may
     * not have finished. It lies in the 2xx range, so isSuccessful() treats it as success.
     */
    int ANOTHER_RESPONSE_SUCCESS = 202;
    /**
     * 400, the standard "Bad Request" status; it falls outside 2xx, so isSuccessful() is false.
     */
    int BAD_REQUEST = 400;
    /**
     * 409, the standard "Conflict" status. It sits out of numeric order in this list, which has no
     * effect because each constant is separate.
     */
    int CONFLICT = 409;
    /**
     * 401, the standard "Unauthorized" status. It is a number and is distinct from the
     * UNAUTHORIZED_USER text below.
     */
    int UNAUTHORIZED = 401;
    /**
     * 404, the standard "Not Found" status.
     */
    int NOT_FOUND = 404;
    /**
     * 500, the standard "Internal Server Error" status.
     */
    int INTERNAL_SERVER_ERROR = 500;
    /**
     * In HTTP, 412 is "Precondition Failed". This name gives it the token-expired reading, so code
     * comparing against TOKEN_EXPIRED matches any 412 response, whatever reason the server
     * attaches.
     */
    int TOKEN_EXPIRED = 412;
    /**
     * 600 lies outside the 1xx to 5xx classes that HTTP defines, so it does not collide with any
     * standard status and cannot be mistaken for one.
     */
    int INTERNET_FAILURE = 600;
    /**
     * 503, the standard "Service Unavailable" status.
     */
    int SERVER_DOWN = 503;
    /**
     * For 204 and 205 replies, Retrofit skips the converter and returns a successful Response
     * whose body() is null. Callers must check body() for null before reading it, even though
     * isSuccessful() is true.
     */
    int NO_DATA_ON_SERVER = 204;
    /**
     * This is text, not a status code, so it is compared with equals() rather than ==, and it is
     * unrelated to the numeric UNAUTHORIZED value of 401.
     */
    String UNAUTHORIZED_USER = "unauthorized_user";

    /**
     * using the code , check whether the user has been registered or not
     *
     * @param username
     * @return
     */
    @GET("register_user")
    Call<ResponseBody> checkUser(@Query("username") String username, @Query("company_id") int company_id);

    /**
     * This shares the "register_user" path with checkUser; only the verb tells them apart. GET
     * there queries a username, and POST here sends a new registration. No Authorization header
     * parameter is declared, so no token has to be passed to make the call. The reply is parsed as
     * BoltNewTaskIdPojo, the same type returned for "update_device", "add_geo_fence",
     * "reset_odometer" and "set_owl_mode", rather than as a raw body. The map values are Object,
     * so numbers and booleans keep their own types in the serialized body instead of becoming
     * text.
     */
    @POST("register_user")
    Call<BoltNewTaskIdPojo> newRegisterUser(
            @Body HashMap<String, Object> parameter);

    /**
     * register the new user by mobile number
     *
     * @param parameters
     * @return
     */
    @POST("register")
    Call<ResponseBody> registerUser(
            @Body HashMap<String, Object> parameters);

    /**
     * register the new user by mobile number
     *
     * @param parameters
     * @return
     */
    @POST("registerNew")
    Call<ResponseBody> registerUserStrack(
            @Body HashMap<String, Object> parameters);

    /**
     * confirm and resend the otp
     *
     * @param countryCode
     * @param userName
     * @param appName
     * @return
     */
    @GET("access/{country_code}/{username}/{app_name}")
    Call<ResponseBody> checkUserEntry(@Path("country_code") String countryCode,
                                      @Path("username") String userName,
                                      @Path("app_name") String appName);

    /**
     * resend the otp if not arrived
     *
     * @param countryCode
     * @param userName
     * @param appName
     * @return
     */
    @GET("sendOTP/{code}/{mobile}/{app_name}")
    Call<ResponseModel<String>> resendOtp(@Path("code") String countryCode,
                                          @Path("mobile") String userName,
                                          @Path("app_name") String appName);

    /**
     * for the new user ,request for the otp
     *
     * @return httpResponce
     */
    @GET("login_via_sms_otp")
    Call<ResponseModel> otpRequest(@Query("username") String phone);

    /**
     * request the otp for the forgot password
     *
     * @param parameters
     * @return
     */
    @POST("accounts/forgotPassword")
    Call<ResponseModel<BoltForgotPassResponse>> requestOtp(@Body HashMap<String, String> parameters);

    /**
     * reset the password of the user
     *
     * @param parameters
     * @return
     */
    @POST("accounts/resetPassword")
    Call<ResponseBody> resetPassword(@Body HashMap<String, String> parameters);

    /**
     * get the app config to check the app version
     *
     * @param Authorization
     * @return
     */
    @GET("getAppConfig")
    Call<ResponseModel<BoltAppConfigResponsePojo>> checkAppVersion(@Header("Authorization") String Authorization);

    /**
     * call the send location for every minute
     *
     * @param Authorization
     * @param parameters
     * @return
     */
    @POST("add_device")
    Call<ResponseBody> addDevice(@Header("Authorization") String Authorization,
                                 @Body HashMap<String, Object> parameters);

    /**
     * new send location for every minute
     *
     * @param Authorization
     * @param parameters
     * @return
     */
    @POST("update_device")
    Call<BoltNewTaskIdPojo> updateDeviceNew(@Header("Authorization") String Authorization,
                                            @Body HashMap<String, Object> parameters);

    /**
     * need to call after the addDevice call ,
     * this url is contains the task id  , by using the taskid the error code will be coming from the responce
     *
     * @param Authorization
     * @param parameters
     * @return
     */
    @GET("add_device")
    Call<ResponseBody> addDevicePolling(@Header("Authorization") String Authorization,
                                        @QueryMap HashMap<String, Object> parameters);

    /**
     * call to get the taskid from raodcast server
     *
     * @param Authorization
     * @param
     * @return
     */
    @GET("get_task_status")
    Call<ResponseBody> taskPooling(@Header("Authorization") String Authorization,
                                   @QueryMap HashMap<String, Object> parameters);

    /**
     * send the moboile number after the login call.use for otp login
     *
     * @param Loginparameter
     * @return
     */
    @POST("login_via_sms_otp")
    Call<BoltTokenpojo> otp(
            @Body HashMap<String, Object> Loginparameter);

    /**
     * login using username and password
     *
     * @param logindetail
     * @return
     */
    @POST("login")
    Call<ResponseModel<LoginSessionResponse>> sendLoginResponse(
            @Body HashMap<String, Object> logindetail);

    /**
     * send the mobile number and login using the number
     *
     * @return
     */
    @POST("login")
    Call<ResponseBody> login(
            @Body HashMap<String, Object> Loginparameter);

    /**
     * login using username and password
     *
     * @param logindetail
     * @return
     */
    @POST("login")
    Call<BoltTokenpojo> newsendLoginResponse(
            @Body HashMap<String, Object> logindetail);

    /**
     * get raodcast user
     *
     * @param page
     * @param limit
     * @return
     */
    @GET("tc_users")
    Call<UserHeirarchyModel> getUserHerirachysuccess(
            @Query("__only") String name,
            @Query("__only") String email,
            @Query("__only") String mobile_no,
            @Query("__limit") int limit,
            @Query("user_id") int page,
            @Header("authorization") String token);

    /**
     * get the hierarchy of the user
     *
     * @param Authorization
     * @param userId
     * @return
     */
    @GET("users/hierarchy/{userId}")
    Call<ResponseBody> getUserHierarchy(@Header("authorization") String Authorization,
                                        @Path("userId") String userId);

    /**
     * api call for all the devices which belongs to our main user and submine devices.
     * for subuser ,the user_id will be creator name
     *
     * @param Authorization
     * @param parameters
     * @return
     */
    @GET("devices_with_expiry")
    Call<ResponseModel<List<DevicesResponse>>> newGetDevices(@Header("Authorization") String Authorization,
                                                             @QueryMap HashMap<String, Object> parameters);


    /* This api call provides the list of devices including all its properties */
    @GET("devices?__limit=50000")
    Call<ResponseModel<List<BoltVehicleInfoUpdateResponsePojo>>> getDeviceExtraInfo(@Header("Authorization") String Authorization);


    /* This api call provides the config of the user */
    @GET("user_config")
    Call<ResponseModel<List<BoltNewUserConfigPojo>>> userConfig(@Header("authorization") String token,
                                                                @Query("user_id_equal") String user_id);

    /**
     * update the config of the user
     *
     * @param token
     * @param userId
     * @param parameters
     * @return
     */
    @PATCH("user_config/{user_id_equal}")
    Call<ResponseBody> configresponce(@Header("authorization") String token,
                                      @Path("user_id_equal") int userId,
                                      @Body HashMap<String, Object> parameters);

    /**
     * update the config of the user on logout
     *
     * @param token
     * @param userId
     * @param parameters
     * @return
     */
    @PATCH("user_config/{user_id_equal}")
    Call<ResponseBody> logOut(@Header("authorization") String token,
                              @Path("user_id_equal") int userId,
                              @Body HashMap<String, Object> parameters);

    /**
     * get the config of the user
     *
     * @param Authorization
     * @param userId
     * @return
     */
    @GET("userConfig/{userId}")
    Call<ResponseModel<BoltUserConfigResponsePojo>> userConfigRequest(@Header("Authorization") String Authorization,
                                                                      @Path("userId") String userId);

    /* This api call is used to update the devices extra fields.Edit option in home screen */
    @PUT("devices/{deviceId}")
    Call<ResponseBody> updateBoltTrackerData(@Header("Authorization") String authorization,
                                             @Path("deviceId") int deviceId,
                                             @Body DevicesResponse device);

    /**
     * update the device data with the extra fields
     *
     * @param Authorization
     * @param deviceId
     * @param extraFields
     * @param parameters
     * @return
     */
    @PUT("devices/{deviceId}")
    Call<ResponseBody> updateDeviceData(@Header("Authorization") String Authorization,
                                        @Path("deviceId") String deviceId,
                                        @Query("extraFields") String extraFields,
                                        @Body HashMap<String, String> parameters);

    /**
     * provide the device details
     *
     * @param parameters
     * @return
     */
    @POST("devices")
    Call<ResponseModel<DevicesResponse>> saveDevices(
            @Body HashMap<String, Object> parameters);

    /**
     * provide the device details
     *
     * @param parameters
     * @return
     */
    @POST("newdevices")
    Call<ResponseModel<DevicesResponse>> saveDevicesNew(
            @Body HashMap<String, Object> parameters);

    /**
     * provide the userdetails details
     *
     * @param parameter
     * @return
     */
    @POST("update_user")
    Call<ResponseBody> updateName(@Header("Authorization") String Authorization,
                                  @Body LinkedHashMap<String, Integer> parameter);

    /**
     * get the upadte profile details
     *
     * @param Authorization
     * @param parameter
     * @return
     */
    @POST("update_user_profile")
    Call<BoltNewTaskIdPojo> upDateprofil(@Header("Authorization") String Authorization,
                                         @Body HashMap<String, Object> parameter);

    /**
     * delete the geofence
     *
     * @param Authorization
     * @param contentType
     * @param parameter
     * @return
     */
    @POST("delete_geo_fence")
    Call<BoltNewTaskIdPojo> deleteGeofenceNew(@Header("Authorization") String Authorization,
                                              @Header("Content-Type") String contentType,
                                              @Body HashMap<String, Integer> parameter);

    /**
     * get the user id to verify the owner for the devices
     *
     * @param cookie
     * @param Authorization
     * @return
     */
    @GET("users")
    Call<ResponseBody> getUserIds(@Header("cookie") String cookie,
                                  @Header("authorization") String Authorization);

    /**
     * get data from payment history for the end user list
     *
     * @param authorization
     * @return
     */
    @GET("payments")
    Call<ResponseModel<List<BoltPaymentHistoryPojo>>> getPaymentHistoryData(@Header("Authorization") String authorization);

    /**
     * get data from payment history for the single transction
     *
     * @param authorization
     * @param deviceId
     * @return
     */
    @GET("payments/{device_id}/{type}")
    Call<ResponseModel<List<BoltPaymentHistoryPojo>>> getSinglePaymentHistoryData(@Header("Authorization") String authorization,
                                                                                  @Path("device_id") int deviceId, @Path("type") String type);

    /**
     * get the payment details for the user
     *
     * @param authorization
     * @return
     */
    @GET("paymentRates")
    Call<ResponseModel<List<BoltUserPaymentData>>> getUserPaymentDetails(@Header("Authorization") String authorization);

    /**
     * calling the send configuration request and get the changes in socket rs
     *
     * @param Authorization
     * @param parameter
     * @return
     */
    @POST("commands/send")
    Call<ResponseBody> sendConfiguration(@Header("authorization") String Authorization,
                                         @Body HashMap<String, Object> parameter);

    /**
     * update the device 2hm value that measures the frequencey of the devices communicate with the server
     *
     * @param Authorization
     * @param id
     * @param body
     * @return
     */
    @PATCH("devices/{id}")
    Call<ResponseBody> patchDeviceExtraInfo(@Header("Authorization") String Authorization,
                                            @Path("id") String id,
                                            @Body HashMap<String, String> body);

    /**
     * patch the update driver details
     *
     * @param parameters
     * @return
     */
    @PATCH("newdevices")
    Call<ResponseBody> patchDevicesNew(
            @Body HashMap<String, Object> parameters);

    /**
     * update the user details
     *
     * @param Authorization
     * @param parameter
     * @return
     */
    @PATCH("updateUser")
    Call<ResponseBody> patchUpdateUser(@Header("Authorization") String Authorization,
                                       @Body HashMap<String, Object> parameter);

    /**
     * get the name and attributes of the user profile
     *
     * @param Authorization
     * @param userId
     * @return
     */
    @GET("tc_users/{userId}?__include=name&__include=attributes")
    Call<ProfilUpdate> getProfilUpdate(@Header("Authorization") String Authorization,
                                       @Path("userId") String userId);

    /**
     * share the vehicle details
     *
     * @param parameters
     * @return
     */
    @POST("share/device")
    Call<ResponseBody> getVehicleSharingUniqueId(
            @Body HashMap<String, Object> parameters);

    /**
     * multi timimg share the vehicle details
     *
     * @param Authorization
     * @param device_id
     * @param valid_till
     * @return
     */
    @GET("get_public_tracking_token")
    Call<ResponseModel<String>> getMultipleShare(@Header("Authorization") String Authorization,
                                                 @Query("device_id") Integer device_id,
                                                 @Query("valid_till") String valid_till,
                                                 @Query("device_name") String device_name,
                                                 @Query("category") String category);

    /**
     * get the get deviceData
     *
     * @param Authorization
     * @param imei
     * @return
     */
    @GET("getPosDevImei/{imei}")
    Call<ResponseModel<CombinedSingleDataPojo>> getSingleDeviceCombineData(@Header("Authorization") String Authorization,
                                                                           @Path("imei") String imei);

    /**
     * get the get deviceData
     *
     * @param Authorization
     * @return
     */
    @GET("getDevPos")
    Call<ResponseModel<List<CombinedDataResponsePojo>>> getCombinedTrackerDataRequest(@Header("Authorization") String Authorization);

    /**
     * get the info window details of the device
     *
     * @param Authorization
     * @param deviceId
     * @return
     */
    @GET("info_window_details")
    Call<ResponseModel<BoltBottomSheetPojo>> getBottomSheetInfo(@Header("Authorization") String Authorization,
                                                                @Query("device_id") int deviceId);

    /**
     * get the popup details of the device for the date
     *
     * @param Authorization
     * @param deviceId
     * @param date
     * @return
     */
    @GET("devicePopupDetails/{deviceId}/{date}")
    Call<ResponseModel<BoltBottomSheetPojo>> getBottomSheetItems(@Header("Authorization") String Authorization,
                                                                 @Path("deviceId") String deviceId,
                                                                 @Path("date") String date);

    /**
     * get the latest positions of the devices
     *
     * @param Authorization
     * @param parameters
     * @return
     */
    @POST("devices_latest_positions")
    Call<ResponseBody> getDevicePositionData(@Header("Authorization") String Authorization,
                                             @Body HashMap<String, Object> parameters);

    /**
     * get the positions
     *
     * @param Authorization
     * @param accept
     * @return
     */
    @GET("positions")
    Call<JsonArray> getPositions(@Header("authorization") String Authorization,
                                 @Header("accept") String accept);

    /**
     * save the geotence data
     *
     * @param Authorization
     * @param geofence
     * @return
     */
    @POST("geofences")
    Call<ResponseBody> saveGeofence(@Header("Authorization") String Authorization,
                                    @Body BoltGeofencePojo geofence);

    /**
     * save the new geofence
     *
     * @param Authorization
     * @param geofence
     * @return
     */
    @POST("add_geo_fence")
    Call<BoltNewTaskIdPojo> saveNewGeofence(@Header("Authorization") String Authorization,
                                            @Body BoltGeofencePojo geofence);

    /**
     * update the geofence
     *
     * @param Authorization
     * @param geofence
     * @param geofenceId
     * @return
     */
    @PUT("geofences/{geofenceId}")
    Call<ResponseBody> updateGeofence(@Header("Authorization") String Authorization,
                                      @Body BoltGeofencePojo geofence,
                                      @Path("geofenceId") int geofenceId);

    /**
     * update the new geofence
     *
     * @param Authorization
     * @param geofence
     * @return
     */
    @POST("update_geo_fence")
    Call<BoltNewTaskIdPojo> updateNewGeofence(@Header("Authorization") String Authorization,
                                              @Body BoltGeofencePojo geofence);

    /**
     * This deletes through the plain "geofences" resource that saveGeofence and updateGeofence
     * also use. deleteGeofenceNew instead posts the id to "delete_geo_fence" and gets a task id
     * object back. This method declares no header parameters, so the request carries only the
     * headers the client adds to every call. The int id is written into the path as decimal text;
     * for example, 57 gives "geofences/57".
     */
    @DELETE("geofences/{geofenceId}")
    Call<ResponseBody> deleteGeofence(
            @Path("geofenceId") int geofenceId);

    /**
     * link geofence api call
     *
     * @param Authorization
     * @param body
     * @return
     */
    @POST("permissions")
    Call<ResponseBody> linkGeofence(@Header("Authorization") String Authorization,
                                    @Body LinkedHashMap<String, Integer> body);

    /**
     * new link geofence api call
     *
     * @param Authorization
     * @param body
     * @return
     */
    @POST("link_unlink_geo_fence_device")
    Call<BoltNewTaskIdPojo> newLinkGeofence(@Header("Authorization") String Authorization,
                                            @Body LinkedHashMap<String, Object> body);

    @HTTP(method = "DELETE", path = "permissions", hasBody = true)
    Call<ResponseBody> unlinkGeofence(@Header("Authorization") String Authorization,
                                      @Body LinkedHashMap<String, Integer> body);

    /**
     * get the user geofence
     *
     * @param Authorization
     * @param user_id
     * @return
     */
    @GET("geofences")
    Call<List<GeofenceResponse>> getUserGeofences(@Header("Authorization") String Authorization,
                                                  @Query("userId") String user_id);

    /**
     * new geofence get the user geofence
     *
     * @param Authorization
     * @param include
     * @param include2
     * @param include3
     * @param include4
     * @param include5
     * @return
     */
    @GET("tc_geofences")
    Call<ResponseModel<List<GeofenceResponse>>> getDeviceGeofenceNew(@Header ("Authorization") String Authorization,
                                                                     @Query("__include") String include,
                                                                     @Query("__include") String include2,
                                                                     @Query("__limit") long include3,
                                                                     @Query("user_id") String include4,
                                                                     @Query("device_id") String include5);

    /**
     * get the new uses user geofence
     *
     * @param Authorization
     * @param include
     * @param include2
     * @param include3
     * @return
     */
    @GET("tc_geofences")
    Call<ResponseModel<List<GeofenceResponse>>> getUserGeofence(@Header("Authorization") String Authorization,
                                                                @Query("__include") String include,
                                                                @Query("__include") String include2,
                                                                @Query("__limit") long include3);

    /**
     * delete the poi
     *
     * @param poiId
     * @return
     */
    @DELETE("poi/{poiId}")
    Call<ResponseBody> deletePOI(@Header("Authorization") String Authorization,
                                 @Path("poiId") String poiId);

    /**
     * getting the poi list
     *
     * @param authorization
     * @param userId
     * @param limit
     * @return
     */
    @GET("poi")
    Call<ResponseModel<List<POIModel>>> getPoiList(
            @Header("Authorization") String authorization,
            @Query("user_id") String userId, @Query("__limit") int limit);

    /**
     * link POI api call
     *
     * @param Authorization
     * @param body
     * @return
     */
    @POST("poi")
    Call<ResponseBody> postPOI(@Header("Authorization") String Authorization,
                               @Body HashMap<String, String> body);

    /**
     * post the poi
     *
     * @param Authorization
     * @param body
     * @return
     */
    @POST("poi")
    Call<ResponseBody> postPoiNew(@Header("Authorization") String Authorization,
                                  @Header("Content-Type") String Content_Type,
                                  @Body HashMap<String, String> body);

    /**
     * update the poi
     *
     * @param Authorization
     * @param poiModel
     * @param poiId
     * @return
     */
    @PUT("poi/{poiId}")
    Call<ResponseBody> updatePOI(@Header("Authorization") String Authorization,
                                 @Body HashMap<String, String> poiModel,
                                 @Path("poiId") String poiId);

    /**
     * update the poi
     *
     * @param Authorization
     * @param poiModel
     * @param poiId
     * @return
     */
    @PATCH("poi/{poiId}")
    Call<ResponseModel> updateNewPoi(@Header("Authorization") String Authorization,
                                     @Body HashMap<String, String> poiModel,
                                     @Path("poiId") String poiId);

    /**
     * delete the session
     *
     * @param cookie
     * @param Authorization
     * @return
     */
    @DELETE("session")
    Call<ResponseBody> deleteSessionRequest(@Header("Cookie") String cookie,
                                            @Header("Authorization") String Authorization);

    @FormUrlEncoded
    @POST("session")
    Call<ResponseBody> sessionRequest(@Header("authorization") String Authorization, @FieldMap HashMap<String, Object> user);

    /**
     * image uploading api call
     *
     * @param partMap
     * @param files
     * @return
     */
    @Multipart
    @POST("userDocs")
    Call<ResponseModel<String>> uploadMultipleWithParams(@PartMap Map<String, RequestBody> partMap,
                                                         @Part List<MultipartBody.Part> files);

    /**
     * send the loading and unloading details
     *
     * @param parameter
     * @return
     */
    @POST("tms/loading")
    Call<ResponseModel<BoltLoadUnloadResponsePojo>> loadUnloadRequest(@Body BoltLoadUnloadRequestPojo parameter);

    /**
     * upload the loading and unloading images
     *
     * @param partMap
     * @param files
     * @return
     */
    @Multipart
    @POST("uploadDocs/tms_loading")
    Call<ResponseBody> uploadLoadUnloadImages(@PartMap Map<String, RequestBody> partMap,
                                              @Part List<MultipartBody.Part> files);

    /**
     * get last ignition time api call
     *
     * @param authorization
     * @return
     */

    @GET("ignitionOff/{userId}")
    Call<ResponseModel<List<LastIgnitionTimePojo>>> getLastIgnitiontime(@Header("Authorization") String authorization,
                                                                        @Path("userId") String userid);

    /**
     * Unlike getLastIgnitiontime above, this variant declares no Authorization header and narrows
     * the result to one device with a second path segment, yet the return type is still a list.
     * Both ids are Strings. Retrofit percent-encodes path values by default, so an id containing
     * "/" becomes "%2F" inside one segment rather than adding a level to the path. A null id makes
     * Retrofit throw IllegalArgumentException before any request is sent, because path parameters
     * cannot be null.
     */
    @GET("ignitionOff/{userId}/{deviceId}")
    Call<ResponseModel<List<LastIgnitionTimePojo>>> getSingleDeviceLastIgnitionTime(@Path("userId") String userid,
                                                                                    @Path("deviceId") String deviceId);

    /**
     * new get the report api call
     *
     * @param Authorization
     * @param encoded
     * @param encoded2
     * @param include3
     * @param include4
     * @param include5
     * @return
     */
    @GET("reports/stop")
    Call<ResponseModel<List<BoltNewStopReportPojo>>> getNewStopReports(@Header("Authorization") String Authorization,
                                                                       @Query(value = "start", encoded = true) String encoded,
                                                                       @Query(value = "end", encoded = true) String encoded2,
                                                                       @Query("device_ids") String include3,
                                                                       @Query("timezone_offset") int include4,
                                                                       @Query("inputs") String include5);

    /**
     * get new summary report api call
     *
     * @param Authorization
     * @param encoded
     * @param encoded2
     * @param include3
     * @param include4
     * @param include5
     * @return
     */
    @GET("reports/summary")
    Call<ResponseModel<List<BoltNewSummaryReportPojo>>> getNewSummaryReport(@Header("Authorization") String Authorization,
                                                                            @Query(value = "start", encoded = true) String encoded,
                                                                            @Query(value = "end", encoded = true) String encoded2,
                                                                            @Query("device_ids") String include3,
                                                                            @Query("timezone_offset") int include4,
                                                                            @Query("inputs") String include5);


    /*THis is the api interface for request network details from talvivio*/
    @GET("networkDetails/{deviceId}")
    Call<ResponseModel<NetworkPojo>> getNetworkDetails(@Header("Authorization") String Authorization,
                                                       @Path("deviceId") String deviceId);

    /**
     * get the geolocation api call
     *
     * @param networkDetails
     * @return
     */
    @POST("geolocate")
    Call<ResponseBody> getLBSLocations(@QueryMap LinkedHashMap<String, String> auth,
                                       @Body NetworkPojo networkDetails);


    /**
     * get the get autocomplete details for the searching items from the editbox
     *
     * @param inputs
     * @return
     */
    @GET("geocode/autocomplete")
    Call<ResponseBody> getOpenRouteService(@QueryMap HashMap<String, String> inputs);

    /**
     * transform the lat long using the reverse geoprcess
     *
     * @param coords
     * @return
     */
    @POST("reverse")
    Call<ResponseBody> reverseGeocode(@Body List<HashMap<String, Object>> coords);


    /**
     * send a test notification to the push notification token
     *
     * @param Authorization
     * @param token
     * @return
     */
    @GET("test_notification")
    Call<ResponseBody> textNotifaction(@Header("Authorization") String Authorization,
                                       @Query("token") String token);

    /**
     * get  mapreachability reports
     *
     * @param authorization
     * @return
     */
    @GET("notification_config")
    Call<ResponseModel<List<Dataum>>> getMapReachabilitys(@Header("Authorization") String authorization);

    /**
     * send the notification alert to the server
     *
     * @param body
     * @return
     */
    @POST("notificationSetting")
    Call<ResponseModel<String>> addNotificationFilterList(@Body HashMap<String, String> body);

    /**
     * getting the notification filter details  list from the server
     *
     * @param authorization
     * @return
     */
    @GET("notificationSetting")
    Call<ResponseModel<NotificationFilterResponse>> getNotificationFilterList(@Header("authorization") String authorization);

    /**
     * remove that filter alerts for the particular filter id
     *
     * @param type
     * @param filterid
     * @return
     */
    @DELETE("notificationSetting/{type}/{id}")
    Call<ResponseModel<String>> removeNotificationFilterList(@Path("type") String type,
                                                             @Path("id") String filterid);

    /**
     * fuel details from server
     *
     * @param token
     * @return
     */
    @GET("device_fuel")
    Call<ResponseModel<List<FuelDetailsResponsePojo>>> getFuelDetails(@Header("Authorization") String token);

    /**
     * saving the fuel details
     *
     * @param Authorization
     * @param parameter
     * @return
     */
    @POST("device_fuel")
    Call<ResponseBody> saveDeviceFuelRequest(@Header("Authorization") String Authorization,
                                             @Body HashMap<String, Object> parameter);

    /**
     * check device extra filds requests
     *
     * @param Authorization
     * @param userId
     * @return
     */
    @GET("getDevicesWithExtraFields")
    Call<ResponseModel<List<BoltVehicleInfoUpdateResponsePojo>>> getDeviceExtraFields(@Header("Authorization") String Authorization,
                                                                                      @Query("userId") String userId);

    /*Get expiry vehicles from server*/
    @GET("expiredDevices")
    Call<ResponseModel<List<ExpiryVehicles>>> getExpiredVehicles(@Header("Authorization") String token);

    /**
     * get the notification status
     *
     * @param Authorization
     * @return
     */
    @GET("get_deprecated_notification_status")
    Call<BoltNotificationStatus> getNotificationStatus(@Header("Authorization") String Authorization);

    /**
     * post  the status of the filters
     *
     * @param authorization
     * @param body
     * @return
     */
    @POST("update_deprecated_notification_status")
    Call<ResponseModel> postNotificationStatus(@Header("Authorization") String authorization,
                                               @Body HashMap<String, Object> body);

    /**
     * get the service for the vehicles to the roadside asisstance
     *
     * @param user
     * @return
     */
    @GET("service/details")
    Call<ResponseBody> getRoadsideAssitanceServices(@Header("x-api-key") String user);

    /**
     * get the service for the vehicles to the roadside asisstance
     *
     * @param user
     * @return
     */
    @GET("service/details")
    Call<ResponseBody> getRoadsideAssistanceServices(@Header("x-api-key") String user);

    /**
     * posting all the  assistance devices
     *
     * @param user
     * @param parameter
     * @return
     */
    @POST("cases")
    Call<ResponseBody> postRoadSideAssistance(@Header("x-api-key") String user,
                                              @Body HashMap<String, Object> parameter);

    /**
     * saving the case from the app to roadside asisstance
     *
     * @param user
     * @param parameter
     * @return
     */
    @POST("cases")
    Call<ResponseBody> postRoadSideAssistanceCase(@Header("x-api-key") String user,
                                                  @Body HashMap<String, Object> parameter);

    /**
     * parking mode service
     *
     * @param token
     * @return
     */
    @GET("parking_mode")
    Call<ResponseModel<List<NewParkingModeSchedulerPojo>>> getNewParkingModeSchedulerDetails(@Header("Authorization") String token);

    /**
     * new get the report api call
     *
     * @param Authorization
     * @param encoded
     * @param encoded2
     * @param include3
     * @param include4
     * @param include5
     * @return
     */
    @GET("reports/trip")
    Call<ResponseModel<List<NewBoltTripReportPojo>>> getTripReportsNew(@Header("Authorization") String Authorization,
                                                                       @Query("device_ids") String include3,
                                                                       @Query("inputs") String include5,
                                                                       @Query("timezone_offset") int include4,
                                                                       @Query(value = "end", encoded = true) String encoded2,
                                                                       @Query(value = "start", encoded = true) String encoded);


    /**
     * get the path details for the particular devices
     *
     * @param Authorization
     * @param encoded
     * @return
     */
    @GET("reports/last_trip_position_records")
    Call<ResponseModel<List<BoltTripPath>>> getTripPath(@Header("Authorization") String Authorization,
                                                        @Query("device_id") int encoded);

    /**
     * get the fitter details
     *
     * @param Authorization
     * @param fitterId
     * @return
     */
    @GET("fitterDetails/{fitterId}")
    Call<ResponseModel<List<Fitter>>> getFitterDetails(@Header("Authorization") String Authorization,
                                                       @Path("fitterId") String fitterId);

    /**
     * get the dealer details
     *
     * @param Authorization
     * @param dealerId
     * @return
     */
    @GET("dealerDetails/{dealerId}")
    Call<ResponseModel<List<Fitter>>> getDealerDetails(@Header("Authorization") String Authorization,
                                                       @Path("dealerId") String dealerId);

    /**
     * needs to use this api call to get the all user details for that particular username
     *
     * @param username
     * @return
     */
    @GET("getUserDetail/{username}")
    Call<ResponseModel<List<UserDetails>>> getUserDetails(@Path("username") String username);

    /**
     * get the user images list
     *
     * @param userName
     * @return
     */
    @GET("userDocs/{userId}")
    Call<ResponseBody> getImagesList(@Path("userId") String userName);

    /**
     * get the user iamges
     *
     * @param userName
     * @param imageNumber
     * @return
     */
    @GET("userDocs/{userId}/{picName}")
    Call<ResponseBody> getImage(@Path("userId") String userName,
                                @Path("picName") String imageNumber);

    /**
     * verify razor pay for verify the payment
     *
     * @param user
     * @param parameter
     * @return
     */

    @POST("verify_razor_payment")
    Call<ResponseBody> verifyCallCreditPayment(@Header("Authorization") String user,
                                               @Body HashMap<String, String> parameter);

    /**
     * payment orders for razor pay
     *
     * @param user
     * @param parameter
     * @return
     */
    @POST("payment_orders")
    Call<ResponseModel<RazorPay>> paymentOrder(@Header("Authorization") String user,
                                               @Body HashMap<String, Object> parameter);

    /**
     * THis is the service to submit the payment order
     *
     * @param user
     * @param parameter
     * @return
     */
    @POST("paymentOrder")
    Call<ResponseModel<String>> submitPaymentOrderId(@Header("Authorization") String user,
                                                     @Body HashMap<String, Object> parameter);

    /**
     * get the get driver details
     *
     * @param deviceId
     * @return
     */
    @GET("getDriversForDeviceId/{deviceId}")
    Call<ResponseModel<List<DriverDetails>>> getDriverDetails(@Path("deviceId") int deviceId);


    /**
     * get the alert templates of the user
     *
     * @param user
     * @param parameter
     * @return
     */
    @GET("config/alertTemplates/app/{userId}")
    Call<ResponseModel<List<AlertConfigPojo>>> getAlertConfig(@Header("Authorization") String user, @Path("userId") String parameter);

    /**
     * get the devices for the template
     *
     * @param user
     * @param parameter
     * @return
     */
    @GET("config/alertTemplates/app/device/{templateId}")
    Call<ResponseModel<List<AlertConfigDevicePojo>>> getTemplateDevices(@Header("Authorization") String user, @Path("templateId") String parameter);

    /**
     * update the so0eed limit
     *
     * @param user
     * @param body
     * @return
     */
    @POST("updateSpeedLimit")
    Call<ResponseBody> updateSpeedLimitCommand(@Header("authorization") String user,
                                               @Body HashMap<String, Object> body);

    /**
     * add new exiting template
     *
     * @param user
     * @param body
     * @return
     */
    @POST("config/alertTemplates")
    Call<ResponseBody> addNewTemplate(@Header("Authorization") String user, @Body HashMap<String, Object> body);

    /**
     * update the existing template
     *
     * @param user
     * @param body
     * @return
     */
    @PUT("config/alertTemplates/{templateId}")
    Call<ResponseBody> updateTemplate(@Header("Authorization") String user, @Body HashMap<String, Object> body, @Path("templateId") String parameter);

    /**
     * update the AC, door and siren alarm config of the user
     *
     * @param user
     * @param body
     * @return
     */
    @PUT("config/{userId}")
    Call<ResponseBody> updateACDoorSirenAlarm(@Header("Authorization") String user, @Body HashMap<String, Object> body, @Path("userId") String parameter);

    /**
     * get teh token for the notfaction
     *
     * @param Authorization
     * @return
     */
    @GET("notifications")
    Call<List<BoltNotificationFilterPojo>> getNotificationFilterRequests(@Header("Authorization") String Authorization);

    /**
     * update the user notification fialter
     *
     * @param Authorization
     * @param body
     * @param notificationID
     * @return
     */
    @PUT("notifications/{notificationId}")
    Call<ResponseBody> updateNotificationFilterStatus(@Header("Authorization") String Authorization,
                                                      @Path("notificationId") int notificationID,
                                                      @Body BoltNotificationFilterPojo body);

    /**
     * notify the notification alert
     *
     * @param user_id
     * @param parameter
     * @return
     */
    @PUT("notifications/{userId}")
    Call<ResponseBody> notifyNotiFilterChanges(@Path("userId") String user_id,
                                               @Body HashMap<String, Object> parameter);


    /* This api call creates a reachability alert */
    @POST("create_reachability_alert")
    Call<ResponseBody> postReachability(@Header("Authorization") String Authorization,
                                        @Header("Content-Type") String Content_Type,
                                        @Body HashMap<String, Object> parameters);

    /**
     * The body map only holds String values, so every field, numeric or boolean included, is
     * serialized as a string and must be converted by the caller before it is put in. The reply is
     * parsed as ResponseModel wrapping UpdateProfileResponsePojo. patchUpdateUser, by contrast,
     * sends a PATCH to "updateUser" with Object values and returns the raw body, so the two calls
     * accept and return different types even where their fields overlap. The header name is
     * lowercase; HTTP header names are case-insensitive. A null id makes Retrofit throw before
     * sending.
     */
    @PUT("users/{id}")
    Call<ResponseModel<UpdateProfileResponsePojo>> updateProfileData(@Header("authorization") String Authorization,
                                                                     @Path("id") String id,
                                                                     @Body HashMap<String, String> parameters);

    /* This api call provides reachablity infos */
    @POST("reachabilityAlerts")
    Call<ResponseBody> postReachabilityAlert(@Header("Authorization") String Authorization,
                                             @Body HashMap<String, Object> parameters);

    /* This api call provides reachablity infos */
    @GET("reachabilityAlerts/{deviceId}/{dateFrom}/{dateTo}")
    Call<ResponseModel<List<ReachabilityReport>>> getReachabilityReports(@Header("Authorization") String Authorization,
                                                                         @Path("deviceId") String deviceId,
                                                                         @Path("dateFrom") String dateFrom,
                                                                         @Path("dateTo") String dateTo);

    /* This api call provides reachablity infos */
    @GET("reachability_alerts")
    Call<ResponseModel<List<NewReachabilityReportPojo>>> getReachabilityReportsNew(@Header("Authorization") String Authorization,
                                                                                   @Query(value = "__device_id__equal") String __device_id__equal,
                                                                                   @Query(value = "__reach_date__datetime_btw", encoded = true) String encoded,
                                                                                   @Query(value = "__reach_date__datetime_btw", encoded = true) String encoded2);

    /* This api call provides follower path data*/
    @GET("followerPath/{deviceId}/{dateFrom}/{dateTo}")
    Call<ResponseModel<List<BoltFollowerPathPojo>>> getFollowerPath(@Path("deviceId") String deviceId,
                                                                    @Path("dateFrom") String dateFrom,
                                                                    @Path("dateTo") String dateTo);

    /*THis is for the distance report data */
    @GET("reports/monthly_dist/{deviceIdString}/{dateFrom}/{dateTo}")
    Call<ResponseModel<List<BoltDistanceReportPojo>>> getDistanceReport(@Header("Authorization") String token,
                                                                        @Path("deviceIdString") String deviceIdString,
                                                                        @Path("dateFrom") String dateFrom,
                                                                        @Path("dateTo") String dateTo);

    /**
     * get the monthly distance report of the devices
     *
     * @param Authorization
     * @param start
     * @param end
     * @param deviceIds
     * @param timezoneOffset
     * @param inputs
     * @return
     */
    @GET("reports/monthly_distance")
    Call<ResponseModel<List<BoltDeviceDistancePojo>>> getMonthlyDistanceReport(@Header("Authorization") String Authorization,
                                                                               @Query(value = "start", encoded = true) String start,
                                                                               @Query(value = "end", encoded = true) String end,
                                                                               @Query(value = "device_ids", encoded = true) String deviceIds,
                                                                               @Query("timezone_offset") int timezoneOffset,
                                                                               @Query("inputs") String inputs);


    /*Api call for getting devicePath Details of DP*/
    @GET("path/{deviceId}")
    Call<ResponseModel<List<BoltDevicePathPojo>>> getDevicePath(@Header("authorization") String token, @Path("deviceId") String deviceId);

    //focusing the path of the vehcile
    @GET("path/{deviceId}/{daily}")
    Call<ResponseModel<List<BoltDevicePathPojo>>> getDevicePathDaily(@Header("authorization") String token,
                                                                     @Path("deviceId") String deviceId,
                                                                     @Path("daily") String daily);


    /*Api call for getting Notification Details*/
    @GET("reports/events/{deviceId}")
    Call<ResponseModel<List<NotificationResponse>>> getNotifications(@Path("deviceId") String deviceId);

    /*Api call for getting Notification Details beforehand*/
    @GET("reports/events/{deviceId}")
    Call<ResponseModel<List<NotificationResponse>>> getNotificationsBefore(@Path("deviceId") String deviceId, @Query(value = "before") String before);

    /*Api call for New Notification Details*/
    @GET("last_500_user_events?days=10&limit=200")
    Call<ResponseModel<List<NotificationResponse>>> getNewNotifications(@Header("Authorization") String Authorization,
                                                                       @Query("device_ids") String deviceIds);


    //Get the playback route of the device for the given duration
    @GET("route/{deviceId}/{dateFrom}/{dateTo}/{duration}")
    Call<ResponseModel<List<BoltReportPathPojo>>> getPlaybackPath(@Path("deviceId") int deviceId,
                                                                  @Path("dateFrom") String dateFrom,
                                                                  @Path("dateTo") String dateTo,
                                                                  @Path("duration") String duration);

    /**
     * get the route of the device between the dates
     *
     * @param token
     * @param deviceId
     * @param dateFrom
     * @param dateTo
     * @return
     */
    @GET("route/{deviceId}/{dateFrom}/{dateTo}")
    Call<ResponseModel<List<BoltReportPathPojo>>> getReportPath(@Header("authorization") String token,
                                                                @Path("deviceId") String deviceId,
                                                                @Path("dateFrom") String dateFrom,
                                                                @Path("dateTo") String dateTo);

    /**
     * set the parking mode
     *
     * @param token
     * @param parameters
     * @return
     */
    @POST("parkingMode")
    Call<ResponseModel<Boolean>> parkingModeRequest(@Header("authorization") String token,
                                                    @Body HashMap<String, String> parameters);

    /**
     * assign the parking mode for the varioyus devices
     *
     * @param deviceId
     * @param parameters
     * @return
     */
    @PATCH("parking_mode/{id}")
    Call<ResponseBody> patchParking(@Header("Authorization") String deviceId,
                                    @Path("id") long id,
                                    @Body HashMap<String, Object> parameters);

    /*Api call for getting Trip report Details of Report*/
    @GET("reports/trips/{deviceId}/{dateFrom}/{dateTo}")
    Call<ResponseModel<List<BoltTripReportPojo>>> getTripReports(@Header("Authorization") String token,
                                                                 @Path("deviceId") String deviceId,
                                                                 @Path("dateFrom") String dateFrom,
                                                                 @Path("dateTo") String dateTo);

    /* This api call provide summary report of the devices */
    @GET("reports/summary/{deviceId}/{dateFrom}/{dateTo}")
    Call<ResponseModel<List<BoltSummaryReportPojo>>> getSummaryReports(@Header("Authorization") String token,
                                                                       @Path("deviceId") String deviceId,
                                                                       @Path("dateFrom") String dateFrom,
                                                                       @Path("dateTo") String dateTo);

    /* This api call provide stop report of the devices */
    @GET("reports/stops/{deviceId}/{dateFrom}/{dateTo}")
    Call<ResponseModel<List<BoltStopReportPojo>>> getStopReports(@Header("Authorization") String token,
                                                                 @Path("deviceId") String deviceId,
                                                                 @Path("dateFrom") String dateFrom,
                                                                 @Path("dateTo") String dateTo);

    /**
     * get the create policy in rsa
     *
     * @param apiKey
     * @param parameter
     * @return
     */
    @POST("vehicles/policies")
    Call<ResponseBody> postRSAPolicy(@Header("x-api-key") String apiKey,
                                     @Body HashMap<String, Object> parameter);

    /**
     * get the create policy in talvivio
     *
     * @param token
     * @param parameter
     * @return
     */
    @POST("policy")
    Call<ResponseBody> postRSAPolicyToTalvivio(@Header("Authorization") String token,
                                               @Body HashMap<String, Object> parameter);

    /**
     * get the policy for the particular drivce
     *
     * @param Authorization
     * @param deviceId
     * @return
     */
    @GET("policy/{deviceId}")
    Call<ResponseModel<List<RSAPolicy>>> getRSAPolicy(@Header("Authorization") String Authorization,
                                                      @Path("deviceId") int deviceId);

    /**
     * get the parking mode of the devices
     *
     * @param deviceId
     * @return
     */
    @GET("parking_mode")
    Call<ResponseModel<List<ParkingModeResponsePojo>>> getParkingMode(@Header("Authorization") String deviceId);

    /**
     * assign the parking mode for the varioyus devices
     *
     * @param deviceId
     * @param parameters
     * @return
     */
    @POST("parking_mode")
    Call<ResponseBody> postParking(@Header("Authorization") String deviceId,
                                   @Body HashMap<String, Object> parameters);

    /**
     * getparking mode scheduler details for the given device based on time
     *
     * @param deviceId
     * @return
     */
    @GET("redis/scheduling/{deviceId}")
    Call<ResponseModel<List<ParkingModeSchedulerPojo>>> getParkingModeSchedulerDetails(@Path("deviceId") String deviceId);

    /**
     * send the parking mode details of a devices with scheduling time
     *
     * @param parkingTiming
     * @return
     */
    @PUT("redis/scheduling")
    Call<ResponseBody> sendParkingModeSchedulerDetails(@Body List<ParkingModeSchedulerPojo> parkingTiming);

    /**
     * geet the alerst for the devices
     *
     * @param Authorization
     * @param parameters
     * @return
     */
    @GET("reports/position")
    Call<ResponseModel<List<PathPositionsPojo>>> getPathPositions(@Header("Authorization") String Authorization,
                                                                  @QueryMap(encoded = true) HashMap<String, Object> parameters);
    
     /*Api call for the login info of the user*/
    @POST("loginInfo/{id}")
    Call<ResponseBody> getLoginInfoRequest(@Header("authorization") String authorization,
                                           @Path("id") String id);

    /**
     * No Authorization header is declared on this call. resetOdometer below posts to
     * "reset_odometer" with a token and gets a task id object back, while this one uses PUT on
     * "resetDistance" and returns the raw body. The int id is written into the path as decimal
     * text; for example, 1234 gives "resetDistance/1234". The body map only holds String values,
     * so a numeric reading must be put in as text and is serialized as a string value.
     */
    @PUT("resetDistance/{deviceId}")
    Call<ResponseBody> resetOdometerReading(@Path("deviceId") int deviceId,
                                            @Body HashMap<String, String> parameter);

    /**
     * reset the device odometer
     * @param parameter
     * @return
     */
    @POST("reset_odometer")
    Call<BoltNewTaskIdPojo> resetOdometer(@Header("Authorization") String Authorization,
                                          @Body HashMap<String, Object> parameter);


    /**
     * Put the location with the owl mode
     *
     * @param parameter
     * @return
     */
    @POST("set_owl_mode")
    Call<BoltNewTaskIdPojo> newOwlMode(@Header("authorization") String token,
                                       @Body Fields parameter);

    /**
     * Put the location with the owl mode
     *
     * @param parameter
     * @return
     */
    @POST("owlMode")
    Call<ResponseBody> owlMode(@Body Fields parameter);


}
