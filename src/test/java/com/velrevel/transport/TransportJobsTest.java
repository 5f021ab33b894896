package com.velrevel.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.velrevel.ffk.service.SKReminderService;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.enums.ServiceType;
import com.velrevel.transport.usercenter.dto.User;
import com.velrevel.transport.usercenter.request.RegisterByNameParameters;
import com.velrevel.transport.usercenter.request.ResourceListMessageParameters;
import com.velrevel.transport.usercenter.request.ResourceListPursuitParameters;
import com.velrevel.transport.usercenter.request.ResourcePursuitParameters;
import com.velrevel.transport.usercenter.response.ResourceListPursuiJson;
import com.velrevel.transport.usercenter.response.UsertJson;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.Session;
import com.velrevel.util.WKUtilConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubs.backend.BackendServer;
import testsupport.Idle;

/**
 * The transport jobs from the app's start, against the backend stand-in: the server bootstrap of
 * the background service, and the silent registration / auto-login whose ticket goes out on the
 * following requests.
 */
@RunWith(RobolectricTestRunner.class)
public class TransportJobsTest {
    private BackendServer backend;

    @Before
    public void setUp() {
        if (WKUtilConfig.mContext == null) {
            WKUtilConfig.mContext = RuntimeEnvironment.getApplication();
        }
        backend = BackendServer.start(0);
        SKSharePerfance.getInstance().putString(ServiceType.SERVER_CONFIG.getValue(), backend.baseUrl());
        Session.getInstance().setLogined(false);
    }

    @After
    public void tearDown() {
        backend.stop();
        Session.getInstance().setLogined(false);
        Session.getInstance().setUserInfo(null);
    }

    @Test
    public void serviceBootstrapStoresEveryServiceAddressThenTimeVersionAndTerminalConfig() {
        backend.setClockOffset(600);
        Robolectric.buildService(SKReminderService.class).create();

        assertTrue(Idle.until(() -> !"".equals(SKSharePerfance.getInstance().getString("intervalOntime", ""))
                && SKSharePerfance.getInstance().getLong("deltatime", 0) != 0
                && ApplicationUtil.dataVersion.containsKey("1|1"), 15000));
        for (Map.Entry<String, String> e : backend.serverConfig().entrySet()) {
            assertEquals(e.getKey(), e.getValue(), SKSharePerfance.getInstance().getString(e.getKey(), null));
        }
        assertEquals(backend.baseUrl() + "epg/", SKSharePerfance.getInstance().getString(ServiceType.EPG_URL.getValue(), null));
        long delta = SKSharePerfance.getInstance().getLong("deltatime", 0);
        assertTrue("server clock 600 s ahead, got " + delta, Math.abs(delta - 600) <= 5);
        // from getPram("terminalConfig"), asked after the addresses were stored
        assertEquals("30", SKSharePerfance.getInstance().getString("intervalOntime", ""));
    }

    @Test
    public void registrationSavesTheUserAndAutoLoginSendsTheTicketOnNextRequests() {
        useServicesOfTheStandIn();
        registerAndLogIn("device-0001");
        assertTrue(backend.hasAccount("device-0001"));
        String ticket = SKSharePerfance.getInstance().getString("ticket", null);
        assertNotNull(ticket);
        assertEquals("device-0001", Session.getInstance().getUserName());

        // next start: logged out in memory, the stored ticket logs the user in again
        Session.getInstance().setLogined(false);
        Session.getInstance().setUserInfo(null);
        SKManager.getInstance().autoLogin();
        assertTrue(Idle.until(() -> Session.getInstance().isLogined(), 10000));
        assertEquals(ticket, backend.lastParams("user_info").get("ticket"));
        assertEquals("device-0001", Session.getInstance().getUserInfo().getName());

        // a user-centre request that has no ticket of its own carries the session's
        AtomicReference<BaseJsonBean> answer = new AtomicReference<>();
        ResourceListMessageParameters messages = new ResourceListMessageParameters();
        messages.setTime(0L);
        SKUserCenterAgent.getInstance().resource_listMessage(messages, listener(answer));
        assertTrue(Idle.until(() -> answer.get() != null, 10000));
        assertEquals(0, answer.get().getRet());
        assertEquals(ticket, backend.lastParams("resource_listMessage").get("ticket"));
        assertEquals("device-0001", backend.lastParams("resource_listMessage").get("velrevelID"));
    }

    /** Registers the account by name, then saves the answer as the logged-in user, as the start does. */
    private static void registerAndLogIn(String name) {
        RegisterByNameParameters parameters = new RegisterByNameParameters();
        parameters.setName(name);
        parameters.setPassword("123456");
        SKUserCenterAgent.getInstance().user_registerByName(parameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                if (BaseJsonBean.checkResult(jsonBean)) {
                    User user = ((UsertJson) jsonBean).getResult();
                    user.setPassword(parameters.getPassword());
                    SKManager.getInstance().saveUserLoginInfo(user);
                }
            }
        });
        assertTrue(Idle.until(() -> Session.getInstance().isLogined(), 10000));
    }

    /** What getPram("serverConfig") stores at start, done directly. */
    private void useServicesOfTheStandIn() {
        for (Map.Entry<String, String> e : backend.serverConfig().entrySet()) {
            SKSharePerfance.getInstance().putString(e.getKey(), e.getValue());
        }
    }

    static RequestListener listener(AtomicReference<BaseJsonBean> answer) {
        return new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                answer.set(jsonBean);
            }
        };
    }

    @Test
    public void aPursuitGoesOutWithItsTypeAndItsListWithPageSizeAndType() {
        useServicesOfTheStandIn();
        registerAndLogIn("device-0002");

        AtomicReference<BaseJsonBean> pursued = new AtomicReference<>();
        ResourcePursuitParameters pursuit = new ResourcePursuitParameters();
        pursuit.setResourceId("vod1001");
        pursuit.setType(1);
        SKUserCenterAgent.getInstance().resource_pursuit(pursuit, listener(pursued));
        assertTrue(Idle.until(() -> pursued.get() != null, 10000));
        assertEquals(0, pursued.get().getRet());
        assertEquals("1", backend.lastParams("resource_pursuit").get("type"));

        AtomicReference<BaseJsonBean> listed = new AtomicReference<>();
        ResourceListPursuitParameters list = new ResourceListPursuitParameters();
        list.setPage(1);
        list.setPageSize(10);
        list.setType(1);
        SKUserCenterAgent.getInstance().resource_listPursuit(list, listener(listed));
        assertTrue(Idle.until(() -> listed.get() != null, 10000));
        assertEquals(1, ((ResourceListPursuiJson) listed.get()).getResult().size());
        Map<String, String> sent = backend.lastParams("resource_listPursuit");
        assertEquals("1", sent.get("page"));
        assertEquals("10", sent.get("pageSize"));
        assertEquals("1", sent.get("type"));
    }
}
