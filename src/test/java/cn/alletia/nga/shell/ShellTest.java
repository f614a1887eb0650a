/*
 * Robolectric tests for the shell helpers: personalized-state forwarding, asset-tree copying, the
 * HTTP client against a local JDK HttpServer, and the logger's level filter and configuration. The
 * logger test reads output back through Logs, which counts ShadowLog lines under a tag that
 * contain a text.
 */
package cn.alletia.nga.shell;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zenlavan.games.Logs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collections;

import cn.alletia.nga.shell.asset.AssetCopier;
import cn.alletia.nga.shell.http.HttpClient;
import cn.alletia.nga.shell.http.HttpRequest;
import cn.alletia.nga.shell.http.HttpResponse;
import cn.alletia.nga.shell.http.PostSecurity;
import cn.alletia.nga.shell.log.Logger;
import cn.alletia.nga.shell.util.ShellFile;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    @Test
    public void personalizedStateIsHeldByTheStore() {
        // Setting each state in turn shows that the store follows every call, not just the
        // supported default.
        GlobalSetting.setPersonalizedState(GlobalSetting.STATE_PERSONALIZED_UNSUPPORT);
        assertEquals(GlobalSetting.STATE_PERSONALIZED_UNSUPPORT, PersonalizedStore.getInstance().getState());
        GlobalSetting.setPersonalizedState(GlobalSetting.STATE_PERSONALIZED_SUPPORT);
        assertEquals(GlobalSetting.STATE_PERSONALIZED_SUPPORT, PersonalizedStore.getInstance().getState());
    }

    @Test
    public void assetTreeIsCopiedByItsListAndMissingListGivesFalse() throws Exception {
        // Nothing creates the out folder here; the successful copy below leaves a.txt and b.txt
        // inside it.
        File out = new File(Files.createTempDirectory("tree").toFile(), "out");
        ShellFile dsp = new ShellFile(out.getPath());

        // /tree is an asset folder whose listing drives the copy; both files must arrive byte for
        // byte, trailing newline included.
        assertTrue(AssetCopier.copyAssetTree(RuntimeEnvironment.getApplication(), new ShellFile("/tree"), dsp));
        assertEquals("first file\n", new String(Files.readAllBytes(new File(out, "a.txt").toPath()), StandardCharsets.UTF_8));
        assertEquals("second file\n", new String(Files.readAllBytes(new File(out, "b.txt").toPath()), StandardCharsets.UTF_8));

        // /none has no listing, so the copy reports false.
        assertFalse(AssetCopier.copyAssetTree(RuntimeEnvironment.getApplication(), new ShellFile("/none"), dsp));
        // A destination that is the already copied regular file a.txt also gives false.
        assertFalse(AssetCopier.copyAssetTree(RuntimeEnvironment.getApplication(), new ShellFile("/tree"), new ShellFile(new File(out, "a.txt").getPath())));
    }

    /**
     * Length -1 tells the JDK server that no body follows, which an empty reply needs; 0 would
     * mean a chunked body.
     */
    private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    @Test
    public void clientGetsFollowsRedirectsAndPostsThroughItsSecurity() throws Exception {
        // Port 0 lets the system choose a free port, read back below to build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok", exchange -> reply(exchange, 200, "hello".getBytes()));
        server.createContext("/moved", exchange -> {
            // The Location is relative, so the client has to resolve it against the request URL to
            // reach /ok.
            exchange.getResponseHeaders().set("Location", "/ok");
            reply(exchange, 302, new byte[0]);
        });
        server.createContext("/missing", exchange -> reply(exchange, 404, "gone".getBytes()));
        server.createContext("/post", exchange -> {
            // The handler base64-decodes the request, prefixes echo:, and base64-encodes the
            // reply. It mirrors the PostSecurity below, so echo:ping proves that both encrypt and
            // decrypt ran.
            byte[] plain = Base64.getDecoder().decode(exchange.getRequestBody().readAllBytes());
            reply(exchange, 200, Base64.getEncoder().encode(("echo:" + new String(plain)).getBytes()));
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        PostSecurity base64 = new PostSecurity() {
            @Override
            public byte[] encrypt(byte[] data) {
                return Base64.getEncoder().encode(data);
            }

            @Override
            public byte[] decrypt(byte[] data) {
                // The MIME decoder ignores line breaks and other characters outside the alphabet,
                // which the basic decoder rejects.
                return Base64.getMimeDecoder().decode(data);
            }
        };
        // HttpResponse::new is the ResponseFactory, so code and body come back exactly as the
        // client passes them.
        HttpClient client = new HttpClient(HttpResponse::new, base64);
        try {
            HttpResponse ok = client.execute(new HttpRequest(HttpRequest.Method.GET, base + "/ok", null));
            assertEquals(200, ok.getCode());
            assertEquals("hello", new String(ok.getBody()));

            // The 302 is followed to /ok, so the caller sees only the final body.
            HttpResponse moved = client.execute(new HttpRequest(HttpRequest.Method.GET, base + "/moved", null));
            assertEquals("hello", new String(moved.getBody()));

            // An error status returns a response rather than throwing, and its body is empty and
            // non-null although the server sent gone.
            HttpResponse missing = client.execute(new HttpRequest(HttpRequest.Method.GET, base + "/missing", null));
            assertEquals(404, missing.getCode());
            assertArrayEquals(new byte[0], missing.getBody());

            // post encrypts ping before sending and decrypts the reply, so the body read here is
            // plain text.
            HttpResponse posted = client.post(new HttpRequest(HttpRequest.Method.POST, base + "/post", "ping".getBytes()));
            assertEquals("echo:ping", new String(posted.getBody()));
        } finally {
            // Stopping in finally with no delay frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void loggerWritesAtOrAboveItsLevelAndConfigureSetsIt() {
        // At WARN, info is dropped and warn is written, both under the ShellLogger tag.
        Logger.setLevel("WARN");
        Logger.info("quiet");
        Logger.warn("loud");
        assertEquals(0, Logs.count("ShellLogger", "quiet"));
        assertEquals(1, Logs.count("ShellLogger", "loud"));

        // configure takes a prefix-to-level map and returns true here; the cn.alletia entry
        // becomes the current level, and lookupConfig for the shorter prefix cn answers DEBUG as
        // well.
        assertTrue(Logger.configure(Collections.singletonMap("cn.alletia", "DEBUG")));
        assertEquals("DEBUG", Logger.currentLevelName());
        assertEquals("DEBUG", Logger.lookupConfig("cn"));
        // debug substitutes %s like String.format, so the line holds now heard.
        Logger.debug("now %s", "heard");
        assertEquals(1, Logs.count("ShellLogger", "now heard"));
    }
}
