package com.selrorix.android.apps.customer_lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selrorix.android.platform.Account;
import com.selrorix.android.platform.auth.core.AccountListener;
import com.selrorix.android.platform.auth.core.AuthState;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Signing in with a token makes the tracker fetch the account with that token and reach ENGAGED;
 * a token the server refuses leaves no account and no saved session. The application is created
 * lazily, once the app points at the loopback server.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SignInStateTest {

    private HttpServer server;
    private final List<String> paths = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
        ApiUrls.setOverride("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort());
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        paths.add(path);
        String token = exchange.getRequestHeaders().getFirst("Selrorix-Token");
        String body;
        if (path.equals("/api/customer/lite/getUserinfo") && "good-token".equals(token)) {
            body = "{\"responseStatus\":{\"code\":0},\"account\":{\"mobile\":\"13800000000\",\"nickname\":\"\",\"balance\":12.5}}";
        } else if (path.equals("/api/customer/lite/getUserinfo")) {
            body = "{\"responseStatus\":{\"code\":1002,\"message\":\"expired\"}}";
        } else {
            body = "{\"responseStatus\":{\"code\":0}}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @After
    public void stopServer() {
        ApiUrls.setOverride(null);
        server.stop(0);
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void tokenTheServerKnowsEngagesTheAccount() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertFalse(app.getPreferenceManager().isLoggedIn());

        app.getTracker().authorize("good-token");
        waitFor(() -> app.getTracker().getState() == AuthState.ENGAGED);

        assertEquals(AuthState.ENGAGED, app.getTracker().getState());
        AccountInfo account = app.getActiveOrder();
        assertEquals("13800000000", account.getDisplayName());
        assertEquals(12.5, account.balance, 0.001);
        assertTrue(app.getPreferenceManager().isLoggedIn());
    }

    @Test
    public void refusedTokenLeavesNoSession() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

        final boolean[] timedOut = {false};
        app.getTracker().addListener(new AccountListener() {
            @Override
            public void onStateChanged(AuthState oldState, AuthState newState) {
            }

            @Override
            public void onAccountUpdated(Account account) {
            }

            @Override
            public void onAuthorizationTimedOut() {
                timedOut[0] = true;
            }
        });
        app.getTracker().authorize("stale-token");
        waitFor(() -> timedOut[0] && paths.contains("/api/customer/lite/getMobileLocationInfo"));

        assertTrue(timedOut[0]);
        assertEquals(AuthState.NONE, app.getTracker().getState());
        assertNull(app.getActiveOrder());
        assertFalse(app.getPreferenceManager().isLoggedIn());
        assertTrue(paths.contains("/api/customer/lite/getUserinfo"));
        assertTrue(paths.contains("/api/customer/lite/getMobileLocationInfo"));
    }
}
