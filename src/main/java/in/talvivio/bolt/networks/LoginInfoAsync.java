/*
 * Fetches login information for the given id and copies the user's settings into SessionManager.
 * It is not an AsyncTask: getLoginInfo enqueues the call on Retrofit2Client's shared service and
 * returns at once. On HTTP 200, each field of data.user is stored only if present: the assistant
 * email, login type, default device id, read-only flag, and door, AC and siren alarm states parsed
 * from alarm_settings. delegate.success is called for every 200, even if parsing fails or the
 * status isn't "success". Other HTTP codes and transport errors call failure.
 */
package in.talvivio.bolt.networks;

import in.talvivio.bolt.interfaces.APIRequestDelegate;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.Retrofit2Client;

import java.io.IOException;

import okhttp3.Credentials;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginInfoAsync
{
    private SessionManager mSessionManager;
    private APIRequestDelegate delegate;
    private String id;

    public LoginInfoAsync(String id, SessionManager mSessionManager, APIRequestDelegate delegate)
    {
        this.mSessionManager = mSessionManager;
        this.delegate = delegate;
        this.id = id;
    }


    public void getLoginInfo()
    {
        // The username and password saved in the session become a Basic authorization value for
        // this request.
        String userCredentials = Credentials.basic(
                mSessionManager.getUsername(), mSessionManager.getPassword());
        Retrofit2Client.getInstance().getExploreService().getLoginInfoRequest(userCredentials, id).enqueue(new Callback<ResponseBody>()
        {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
//              response retrieved successfully
                if (response.code() == 200)
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // When status is not "success", no settings are stored, but success is
                        // still reported below because the HTTP code was 200.
                        if (jsonObject.optString("status").equals("success"))
                        {
                            JSONObject dataObject = jsonObject.optJSONObject("data");
                            JSONObject userObject = dataObject.optJSONObject("user");
                            // Each key is checked with has(), so a field missing from the response
                            // leaves the earlier session value unchanged.
                            if (userObject != null && userObject.has("google_assistant_email"))
                            {
                                mSessionManager.setGoogleAssistantEmail(userObject.getString("google_assistant_email"));
                            }
                            if (userObject != null && userObject.has("login"))
                            {
                                mSessionManager.saveAdminLoginType(userObject.getString("login"));
                            }
                            if (userObject != null && userObject.has("default_device_id"))
                            {
                                // optInt falls back to 0 when default_device_id can't be read as
                                // an integer.
                                mSessionManager.setGoogleAssistantDeviceId(userObject.optInt("default_device_id", 0));
                            }
                            if (userObject != null && userObject.has("readonly"))
                            {
                                // Only the exact string "1" marks the user read-only; "0", "true"
                                // or any other value stores false.
                                mSessionManager.setIsReadOnly(userObject.optString("readonly", "0").equals("1"));
                            }
                            // alarm_settings holds JSON inside a string. org.json's optString
                            // gives "" for a missing key and "null" for a JSON null, so both cases
                            // skip the alarm update.
                            if (userObject != null && !userObject.optString("alarm_settings").equals("null") && !userObject.optString("alarm_settings").equals(""))
                            {
                                // For example, {"type":"ac","alarm":"on"} sets AC to true and door
                                // and siren to false. Since there is a single type field, at most
                                // one of the three states can be true at once.
                                JSONObject alarmSettingsObject = new JSONObject(userObject.optString("alarm_settings"));
                                if (alarmSettingsObject.optString("type", "").equals("door") && alarmSettingsObject.optString("alarm", "off").equals("on"))
                                    mSessionManager.setDoorState(true);
                                else mSessionManager.setDoorState(false);
                                if (alarmSettingsObject.optString("type", "").equals("ac") && alarmSettingsObject.optString("alarm", "off").equals("on"))
                                    mSessionManager.setAcState(true);
                                else mSessionManager.setAcState(false);
                                if (alarmSettingsObject.optString("type", "").equals("siren") && alarmSettingsObject.optString("alarm", "off").equals("on"))
                                    mSessionManager.setSirenState(true);
                                else mSessionManager.setSirenState(false);
                            }
                        }
                    }
                    catch (JSONException | IOException e)
                    {
                        // Parse and read errors are only printed, and any fields stored before the
                        // error stay stored.
                        e.printStackTrace();
                    }
                    // This call sits outside the try, so the caller gets success for any 200
                    // response, whatever happened during parsing.
                    delegate.success();
                }
                else
                {
                    delegate.failure();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t)
            {
                delegate.failure();
            }
        });
    }

}
