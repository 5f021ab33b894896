package com.velrevel.ffk.mining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;

import com.velrevel.ffk.mining.activity.AdEventActivity;
import com.velrevel.ffk.mining.activity.NetworkShopActivity;
import com.velrevel.transport.framework.enums.ServiceType;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.wk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;
import testsupport.Idle;

/** Ad events ("做任务、赚积分") from the backend stand-in's ad service, and the shop page. */
@RunWith(RobolectricTestRunner.class)
public class AdEventAndShopTest {
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = BackendServer.start(0);
        SKSharePerfance.getInstance().putString(ServiceType.WEB3J_RES_URL.getValue(), backend.baseUrl() + "ad/");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void adEventListIsFilledFromTheAdService() {
        AdEventActivity ads = Robolectric.buildActivity(AdEventActivity.class).setup().get();
        GridView grid = ads.findViewById(R.id.sub_catalog_gridview);
        assertTrue(Idle.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0, 10000));
    }

    @Test
    public void shopPageLoadsTheMallAddressInItsWebView() {
        String mall = backend.baseUrl() + "fuc//user_toMall?m=mobile&c=main&a=index&ticket=t1";
        Intent intent = new Intent().putExtra("title", "商城").putExtra("urlValue", mall);
        NetworkShopActivity shop = Robolectric.buildActivity(NetworkShopActivity.class, intent).setup().get();
        WebView web = shop.findViewById(R.id.help_course_webView);
        assertEquals(mall, shadowOf(web).getLastLoadedUrl());
    }
}
