package in.talvivio.bolt.networks;

import static org.junit.Assert.assertEquals;

import in.talvivio.bolt.helper.API;
import in.talvivio.bolt.helper.JWTUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BackEndReachTest {

    private final OkHttpClient client = new OkHttpClient();

    @Before
    public void startServer() {
        StubServer.start();
    }

    private String post(String url, String json) throws Exception {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.get("application/json"), json)).build();
        return client.newCall(request).execute().body().string();
    }

    @Test
    public void loginAtTheAuthUrlGivesATokenTheAppDecodes() throws Exception {
        String token = new JSONObject(post(API.AUTH_URL + "login", "{\"username\":\"demo\",\"password\":\"demo123\"}")).getString("token");

        assertEquals("1", JWTUtils.decoded(token));
        assertEquals("Demo Fleet", JWTUtils.decodeName(token));
        assertEquals("admin", JWTUtils.decodeUserType(token));
    }

    @Test
    public void reverseGeocoderNamesTheNearestPlaceOfTheDataFile() throws Exception {
        JSONObject places = new JSONObject(post(API.REVERSE_GEOCODE_URL + "reverse", new JSONArray()
                .put(new JSONObject().put("id", 12012).put("lat", 12.9350).put("lng", 77.6240)).toString()));

        assertEquals("Koramangala, Bengaluru, Karnataka, India", places.getJSONObject("12012").getString("display_name"));
    }
}
