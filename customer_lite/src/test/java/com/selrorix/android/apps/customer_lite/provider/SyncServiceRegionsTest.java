package com.selrorix.android.apps.customer_lite.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.selrorix.android.apps.customer_lite.ApiUrls;
import com.selrorix.android.apps.customer_lite.util.LoadingUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The location screen lists the served cities from the provider, which the sync service fills
 * from the server's region list; a region's services come in when the screen asks the service
 * through its Messenger.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SyncServiceRegionsTest {

    private HttpServer server;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
        ApiUrls.setOverride("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        ApiUrls.setOverride(null);
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body;
        if (path.equals("/api/customer/lite/getRegions")) {
            body = "{\"responseStatus\":{\"code\":0},"
                    + "\"provinces\":[{\"id\":110000,\"name\":\"北京\",\"ordering\":1},{\"id\":310000,\"name\":\"上海\",\"ordering\":2}],"
                    + "\"cities\":[{\"id\":310100,\"parent_id\":310000,\"name\":\"上海\",\"ordering\":2},"
                    + "{\"id\":110100,\"parent_id\":110000,\"name\":\"北京\",\"ordering\":1},"
                    + "{\"id\":120100,\"parent_id\":120000,\"name\":\"天津\",\"deleted\":true,\"ordering\":3}],"
                    + "\"cantons\":[{\"id\":110105,\"parent_id\":110100,\"name\":\"朝阳区\"}]}";
        } else if (path.equals("/api/customer/lite/getServices")) {
            body = "{\"responseStatus\":{\"code\":0},\"services_revise\":7,\"services\":["
                    + "{\"id\":1,\"parent_id\":0,\"name\":\"保洁\",\"ordering\":1},"
                    + "{\"id\":11,\"parent_id\":1,\"name\":\"日常保洁\",\"ordering\":2},"
                    + "{\"id\":12,\"parent_id\":1,\"name\":\"深度保洁\",\"deleted\":true,\"ordering\":3}]}";
        } else {
            body = "{\"responseStatus\":{\"code\":0}}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static int count(android.net.Uri uri) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void servedCitiesComeFromTheRegionsTheSyncWrote() throws Exception {
        Robolectric.buildService(SyncService.class).create();
        waitFor(() -> count(CityContract.CONTENT_URI) == 3);

        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                CityContract.servingsUri(), new String[] {"city_id", "name", "province_id"},
                null, null, "ordering ASC")) {
            assertEquals(2, cursor.getCount());
            assertTrue(cursor.moveToFirst());
            assertEquals(110100, cursor.getInt(0));
            assertEquals("北京", cursor.getString(1));
            assertEquals(110000, cursor.getInt(2));
            assertTrue(cursor.moveToNext());
            assertEquals(310100, cursor.getInt(0));
        }
        assertEquals(1, count(CityContract.cantonsUri(110100)));
        assertEquals(1, count(ProvinceContract.citiesUri(310000)));
    }

    @Test
    public void askedUpdateWritesTheRegionServicesAndAnswersTheRevision() throws Exception {
        SyncService service = Robolectric.buildService(SyncService.class).create().get();
        final List<Message> replies = new ArrayList<>();
        Messenger reply = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(Message.obtain(msg));
            }
        });
        LoadingUtils.requestUpdate(new Messenger(service.onBind(null)), 310100, 0, reply);
        waitFor(() -> !replies.isEmpty());

        assertFalse(replies.isEmpty());
        assertEquals(SyncService.MSG_SERVICES_UPDATED, replies.get(0).what);
        assertEquals(7, replies.get(0).arg1);
        assertEquals(7, SyncService.getServicesRevise(service, 310100));
        try (Cursor cursor = service.getContentResolver().query(ServiceUris.byRegion(310100),
                new String[] {"service_id", "name"}, null, null, "ordering ASC")) {
            assertEquals(1, cursor.getCount());
            assertTrue(cursor.moveToFirst());
            assertEquals(11, cursor.getInt(0));
        }
    }
}
