/*
 * Runs the ad-union config request c_2.a against an in-process HttpServer on loopback, pointed
 * there through the system property named by f.SERVER_PROPERTY. The server records each request's
 * method, URI and URL-decoded body, and answers the n-th request with answers[n-1]. The test first
 * checks that an unusable server value sends nothing and caches no config. It then checks that two
 * requests carry the upid and the app's package facts, that the second carries the md5 of the
 * first answer, and that the cache ends up holding the md5 of the second.
 */
package c.c.a.a.c.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;
import com.xiaomi.ad.common.network.f;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/** The ad-union config request against a server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class ConfigRequestTest {
    private final List<String> requests = new ArrayList<>();
    private HttpServer server;

    @After
    public void stopServer() {
        // Clearing the property keeps a later test from being pointed at this stopped server.
        System.clearProperty(f.SERVER_PROPERTY);
        if (server != null) {
            server.stop(0);
        }
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // BigInteger with signum 1 reads the digest as positive, and %032x pads to 32 hex digits;
        // a digest starting with byte 0x0f therefore prints as "0f…" instead of losing the leading
        // zero.
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void requestCarriesDeviceFactsAndTheLastConfigsMd5() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String[] answers = {"{\"config\":1}", "{\"config\":2}"};
        // Port 0 lets the system pick a free port, which is read back later through
        // server.getAddress().getPort().
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), StandardCharsets.UTF_8));
            // The request was just added, so size()-1 is its index: the first request gets
            // answers[0] and the second gets answers[1].
            byte[] answer = answers[requests.size() - 1].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();

        // With this value the test expects no request to reach the server and no config to be
        // cached.
        System.setProperty(f.SERVER_PROPERTY, "no server here/");
        new c_2().a(context, "upid-7");
        assertTrue(requests.isEmpty());
        assertNull(a_2.a().d());

        System.setProperty(f.SERVER_PROPERTY, "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/");
        new c_2().a(context, "upid-7");
        new c_2().a(context, "upid-7");
        assertEquals(2, requests.size());
        String first = requests.get(0);
        assertTrue(first, first.startsWith("POST /config/union/v1/initconfig "));
        assertTrue(first, first.contains("=upid-7&"));
        assertTrue(first, first.contains("=cn.selmeza.classiclinkgame.mi&=2022.04.07&"));
        // The first real request has an empty comd5 because, as checked above, no config is cached
        // yet.
        assertTrue(first, first.endsWith("&comd5="));
        // The second request carries the md5 of the first answer, the config the first request
        // cached.
        assertTrue(requests.get(1), requests.get(1).endsWith("&comd5=" + md5(answers[0])));
        assertEquals(md5(answers[1]), a_2.a().d().a);
    }
}
