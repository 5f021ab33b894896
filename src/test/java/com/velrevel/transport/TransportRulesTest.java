package com.velrevel.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.SKServiceAgentConfig;
import com.velrevel.transport.framework.enums.ServiceType;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.request.GetCatalogParameters;
import com.velrevel.transport.iepg.request.GetPramParameters;
import com.velrevel.transport.iepg.request.GetSystemTimeParameters;
import com.velrevel.transport.iepg.response.CatalogInfoJson;
import com.velrevel.transport.iepg.response.SystemTimeJson;
import com.velrevel.transport.searchengine.request.SearchPromptParameters;
import com.velrevel.transport.usercenter.dto.User;
import com.velrevel.transport.ynm.request.BoxInfoParameters;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.Session;
import com.velrevel.util.WKUtilConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubs.backend.BackendServer;
import testsupport.Idle;

/** The request rules the transport jobs rest on, and their error paths. */
@RunWith(RobolectricTestRunner.class)
public class TransportRulesTest {
    private BackendServer backend;

    @Before
    public void setUp() {
        if (WKUtilConfig.mContext == null) {
            WKUtilConfig.mContext = RuntimeEnvironment.getApplication();
        }
        backend = BackendServer.start(0);
        for (Map.Entry<String, String> e : backend.serverConfig().entrySet()) {
            SKSharePerfance.getInstance().putString(e.getKey(), e.getValue());
        }
        Session.getInstance().setLogined(false);
    }

    @After
    public void tearDown() {
        backend.stop();
        Session.getInstance().setLogined(false);
    }

    @Test
    public void serviceAddressesAreNormalisedToHttpWithTrailingSlash() {
        GetSystemTimeParameters p = new GetSystemTimeParameters();
        assertEquals("http://127.0.0.1:8080/", p.checkServiceAddr("127.0.0.1:8080"));
        assertEquals("http://127.0.0.1:8080/epg/", p.checkServiceAddr("127.0.0.1:8080/epg/"));
        assertEquals("http://host/epg/", p.checkServiceAddr("http://host/epg"));
        assertEquals("https://host/", p.checkServiceAddr("https://host/"));
        assertEquals("", p.checkServiceAddr(""));
    }

    @Test
    public void baseParamsCarryTheUserAndTheTicketGoesToTheUserCentreOnly() {
        GetSystemTimeParameters epg = new GetSystemTimeParameters();
        epg.setServiceType(ServiceType.EPG_URL);
        assertFalse(epg.getBaseParamsMap().containsKey("velrevelID"));
        assertEquals(3, epg.getBaseParamsMap().get("terminalType"));

        User user = new User();
        user.setName("carol");
        user.setTicket("t-1");
        Session.getInstance().setUserInfo(user);
        Session.getInstance().setLogined(true);
        assertEquals("carol", epg.getBaseParamsMap().get("velrevelID"));
        assertNull(epg.getBaseParamsMap().get("ticket"));

        GetSystemTimeParameters fuc = new GetSystemTimeParameters();
        fuc.setServiceType(ServiceType.FUC_URL);
        assertEquals("t-1", fuc.getBaseParamsMap().get("ticket"));

        SearchPromptParameters search = new SearchPromptParameters();
        search.setServiceType(ServiceType.SEARCH_URL);
        assertTrue(search.getBaseParamsMap().containsKey("field_channelId"));
    }

    @Test
    public void getSendsAQueryAndPostSendsAForm() {
        AtomicReference<BaseJsonBean> time = new AtomicReference<>();
        SKIepgAgent.getInstance().getSystemTime(new GetSystemTimeParameters(), listener(time));
        assertTrue(Idle.until(() -> time.get() != null, 10000));
        assertNotNull(((SystemTimeJson) time.get()).getDateTime());
        assertTrue(backend.getRequestLog().contains("GET getSystemTime"));
        assertEquals("3", backend.lastParams("getSystemTime").get("terminalType"));

        BoxInfoParameters box = new BoxInfoParameters();
        box.setSerialNumber("SN-42");
        box.setBrand("测试品牌");
        AtomicReference<BaseJsonBean> sent = new AtomicReference<>();
        SKYNMAgent.getInstance().boxInfo(box, listener(sent));
        assertTrue(Idle.until(() -> sent.get() != null, 10000));
        assertEquals(0, sent.get().getRet());
        assertTrue(backend.getRequestLog().contains("POST boxInfo"));
        assertEquals("SN-42", backend.lastParams("boxInfo").get("serialNumber"));
        assertEquals("测试品牌", backend.lastParams("boxInfo").get("brand"));
    }

    @Test
    public void gzipAnswersAreUnpacked() {
        backend.setGzip(true);
        AtomicReference<BaseJsonBean> time = new AtomicReference<>();
        SKIepgAgent.getInstance().getSystemTime(new GetSystemTimeParameters(), listener(time));
        assertTrue(Idle.until(() -> time.get() != null, 10000));
        assertNotNull(((SystemTimeJson) time.get()).getDateTime());
    }

    @Test
    public void aCachedUrlIsAnsweredFromTheCacheTableWhenTheServerIsGone() {
        SKServiceAgentConfig.getInstance().addCacheUrls("getCatalog");
        if (SKServiceAgentConfig.getInstance().getSqLiteDatabase() == null) {
            // the application opens it at start; without it, open one as it does
            SKServiceAgentConfig.getInstance().setSqLiteDatabase(SQLiteDatabase.create(null));
        }
        AtomicReference<BaseJsonBean> first = new AtomicReference<>();
        SKIepgAgent.getInstance().getCatalog(catalog(), listener(first));
        assertTrue(Idle.until(() -> first.get() != null, 10000));
        int size = ((CatalogInfoJson) first.get()).getCatalog().size();
        assertTrue(size > 0);

        backend.stop();
        AtomicReference<BaseJsonBean> second = new AtomicReference<>();
        AtomicReference<SKError> error = new AtomicReference<>();
        SKIepgAgent.getInstance().getCatalog(catalog(), new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                second.set(jsonBean);
            }

            @Override
            public void onError(SKError e) {
                error.set(e);
            }
        });
        assertTrue(Idle.until(() -> second.get() != null, 10000));
        assertEquals(size, ((CatalogInfoJson) second.get()).getCatalog().size());
        Idle.until(() -> false, 300);
        assertNull(error.get());
        backend = BackendServer.start(0);
    }

    @Test
    public void aRequestFailingItsCheckReachesOnErrorAndSendsNothing() {
        AtomicReference<SKError> error = new AtomicReference<>();
        SKIepgAgent.getInstance().getPram(new GetPramParameters(), new RequestListener() {
            @Override
            public void onError(SKError e) {
                error.set(e);
            }
        });
        assertTrue(Idle.until(() -> error.get() != null, 10000));
        assertEquals(SKError.CHECK_ERROR, error.get().getRet());
        assertEquals("PramName", error.get().getKey());
        assertEquals(0, backend.countRequests("getPram"));
    }

    @Test
    public void anUnreachableServerGivesANetworkError() {
        backend.stop();
        AtomicReference<SKError> error = new AtomicReference<>();
        SKIepgAgent.getInstance().getSystemTime(new GetSystemTimeParameters(), new RequestListener() {
            @Override
            public void onError(SKError e) {
                error.set(e);
            }
        });
        assertTrue(Idle.until(() -> error.get() != null, 15000));
        assertEquals(SKError.NETWORK_ERROR, error.get().getRet());
        backend = BackendServer.start(0);
    }

    private static GetCatalogParameters catalog() {
        GetCatalogParameters p = new GetCatalogParameters();
        p.setParentId("60002");
        p.setIteration("1");
        return p;
    }

    private static RequestListener listener(AtomicReference<BaseJsonBean> answer) {
        return new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                answer.set(jsonBean);
            }
        };
    }
}
