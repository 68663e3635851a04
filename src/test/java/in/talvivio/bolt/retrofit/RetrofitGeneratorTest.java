package in.talvivio.bolt.retrofit;

import static org.junit.Assert.assertEquals;

import in.talvivio.bolt.boltPojos.Fields;
import in.talvivio.bolt.interfaces.RequestInterface;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.security.KeyStore;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.Credentials;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * The MockWebServer is reached as an HTTPS proxy, so the request keeps the host and path the client
 * builds (the JVM trusts the stand-in server's certificate, which the MockWebServer presents).
 */
@RunWith(RobolectricTestRunner.class)
public class RetrofitGeneratorTest {

    private final MockWebServer server = new MockWebServer();
    private ProxySelector previousProxySelector;

    @Before
    public void setUp() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream("stubs/server/keystore.jks")) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, "changeit".toCharArray());
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagers.getKeyManagers(), null, null);
        server.useHttps(sslContext.getSocketFactory(), true);
        server.start();

        previousProxySelector = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(server.toProxyAddress());
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        ProxySelector.setDefault(previousProxySelector);
        server.shutdown();
    }

    @Test
    public void trackServiceCallsTheLegacyApiWithBasicAuth() throws Exception {
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END).clearHeaders());
        server.enqueue(new MockResponse().setBody("{\"status\":\"success\",\"data\":\"true\"}"));

        RetrofitGenerator.createWithAuthenticationForTrack(RequestInterface.class, "demo", "demo123")
                .owlMode(new Fields("101", "engineStop")).execute();

        assertEquals("CONNECT web.tracker.example:443 HTTP/1.1", server.takeRequest(10, TimeUnit.SECONDS).getRequestLine());
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/api/v1/index.php/owlMode", request.getPath());
        assertEquals(Credentials.basic("demo", "demo123"), request.getHeader("Authorization"));
    }
}
