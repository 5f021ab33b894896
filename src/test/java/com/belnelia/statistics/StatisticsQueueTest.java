package com.belnelia.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.belnelia.statistics.database.EventDatabaseHelper;
import com.belnelia.statistics.json.StatisticalInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.velrevel.transport.framework.enums.ServiceType;
import com.velrevel.util.DataReportManager;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.WKUtilConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import testsupport.Idle;

/**
 * The statistics job: the start event of DataReportManager goes through StatisticsManager into the
 * event table first, and once the configuration names a report address it is posted there as a
 * batch with the terminal header, after which it leaves the table.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StatisticsQueueTest {
    private HttpServer server;
    private final List<String> collected = new CopyOnWriteArrayList<String>();
    private String base;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/epg/getPram", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                String q = ex.getRequestURI().getQuery();
                String pram = q != null && q.contains("serverConfig")
                        ? "{\"pramKey\":\"IDC_URL\",\"pramValue\":\"" + base + "/idc\"}"
                        : "{\"pramKey\":\"collectionStrategy\",\"pramValue\":\"interval=1&maxCount=50\"}";
                answer(ex, "{\"ret\":0,\"datas\":[" + pram + "]}");
            }
        });
        server.createContext("/idc/collect", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                collected.add(read(ex));
                answer(ex, "{\"ret\":0}");
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        StatisticsManager.getInstance(RuntimeEnvironment.getApplication()).onPause();
        server.stop(0);
    }

    private static String read(HttpExchange ex) {
        try {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                bos.write(b, 0, n);
            }
            return new String(bos.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static void answer(HttpExchange ex, String json) {
        try {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        } catch (Exception ignored) {
        }
    }

    private static int rows(Context c, String state) {
        Cursor cursor = new EventDatabaseHelper(c, null).getReadableDatabase()
                .rawQuery("SELECT COUNT(*) FROM EVENT_INFO WHERE reported = ? AND event LIKE ?",
                        new String[]{state, "%initialize%"});
        cursor.moveToFirst();
        int n = cursor.getInt(0);
        cursor.close();
        return n;
    }

    /** Lets the main looper and the clock of the report thread run (it posts its rounds with a delay). */
    private static boolean waitFor(java.util.function.BooleanSupplier done, long realMs) throws InterruptedException {
        long end = System.currentTimeMillis() + realMs;
        while (System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }

    @Test
    public void startEventIsStoredWhileOfflineAndPostedOnceTheReportAddressIsKnown() throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        WKUtilConfig.mContext = app;
        // offline: the EPG address answers nothing
        SKSharePerfance.getInstance().putString(ServiceType.EPG_URL.getValue(), "http://127.0.0.1:1/epg/");
        DataReportManager.getmInstance().initializeEvent(app);
        assertTrue("start event stored", Idle.until(() -> rows(app, "0") == 1, 5000));
        assertTrue(collected.isEmpty());

        // online: the configuration names the report address; the stored event goes out
        SKSharePerfance.getInstance().putString(ServiceType.EPG_URL.getValue(), base + "/epg/");
        DataReportManager.getmInstance().initHeader(app);
        assertTrue("event posted", waitFor(() -> !collected.isEmpty(), 10000));
        String body = collected.get(0);
        assertTrue(body, body.contains("\"tag\":\"initialize\""));
        assertTrue(body, body.contains("\"terminalType\":\"3\""));
        StatisticalInfo info = new com.google.gson.Gson().fromJson(body, StatisticalInfo.class);
        assertEquals(app.getPackageName(), info.getHeader().getPackage_name());
        // reported rows leave the queue
        assertTrue("queue emptied", waitFor(() -> rows(app, "0") == 0 && rows(app, "2") == 0, 10000));
    }
}
