package in.talvivio.bolt.networks;

import static org.junit.Assert.assertEquals;

import in.talvivio.bolt.boltPojos.BoltTokenpojo;
import in.talvivio.bolt.boltPojos.BoltUserConfigResponsePojo;
import in.talvivio.bolt.helper.JWTUtils;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.retrofit.ResponseModel;
import in.talvivio.bolt.retrofit.Retrofit2Client;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.Credentials;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BackEndReachTest {

    @Before
    public void startServer() {
        StubServer.start();
    }

    @Test
    public void loginAtTheLiteralAuthBaseGivesATokenTheAppDecodes() throws Exception {
        HashMap<String, Object> values = new HashMap<>();
        values.put("username", "demo");
        values.put("password", "demo123");
        RequestInterface api = new Retrofit.Builder().baseUrl("https://api.tracker.example/api/v1/auth/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(RequestInterface.class);

        BoltTokenpojo token = api.newsendLoginResponse(values).execute().body();

        assertEquals("1", JWTUtils.decoded(token.getToken()));
        assertEquals("Demo Fleet", JWTUtils.decodeName(token.getToken()));
    }

    @Test
    public void retrofit2ClientReadsTheUserConfigOfTheDataFile() throws Exception {
        ResponseModel<BoltUserConfigResponsePojo> config = Retrofit2Client.getInstance().getExploreService()
                .userConfigRequest(Credentials.basic("demo", "demo123"), "1").execute().body();

        assertEquals("success", config.getStatus());
        assertEquals("25", config.getData().getCallCount());
    }
}
