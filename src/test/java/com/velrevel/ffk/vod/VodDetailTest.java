package com.velrevel.ffk.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velrevel.db.DbUtils;
import com.velrevel.ffk.R;
import com.velrevel.ffk.mining.activity.JiaBeiYunActivity;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.ffk.usercenter.activity.CodeLoginActivity;
import com.velrevel.ffk.vod.activity.VodCommentActivity;
import com.velrevel.ffk.vod.activity.VodCommentAddActivity;
import com.velrevel.ffk.vod.activity.VodCommentListActivity;
import com.velrevel.ffk.vod.activity.BRecommendListActivity;
import com.velrevel.ffk.vod.activity.NetworkVideoActivity;
import com.velrevel.ffk.vod.activity.VodDetailActivity;
import com.velrevel.ffk.vod.activity.VodEpisodesActivity;
import com.velrevel.ffk.vod.util.VodUtils;
import com.velrevel.transport.SKUserCenterAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.usercenter.dto.BookMarkAndFavorite;
import com.velrevel.transport.usercenter.dto.User;
import com.velrevel.transport.usercenter.request.RegisterByNameParameters;
import com.velrevel.transport.usercenter.response.UsertJson;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.Session;

import com.elvatro.STBManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubs.backend.BackendServer;
import testsupport.Idle;

/** Asset detail with episodes and favourite; comments need a login and refuse empty text; sharing. */
@RunWith(RobolectricTestRunner.class)
public class VodDetailTest {
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = BackendServer.start(0);
        // as at the app's start: the box manager is built on the main looper
        STBManager.getInstance();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Map.Entry<String, String> e : backend.serverConfig().entrySet()) {
            SKSharePerfance.getInstance().putString(e.getKey(), e.getValue());
        }
        SKSharePerfance.getInstance().putString("SERVER_CONFIG", backend.baseUrl());
        Session.getInstance().setLogined(false);
        Session.getInstance().setUserInfo(null);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static Intent detail(String code) {
        return new Intent().putExtra("resourceCode", code).putExtra("resourceName", "");
    }

    private void login() {
        RegisterByNameParameters p = new RegisterByNameParameters();
        p.setName("viewer-01");
        p.setPassword("123456");
        SKUserCenterAgent.getInstance().user_registerByName(p, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                if (BaseJsonBean.checkResult(jsonBean)) {
                    User user = ((UsertJson) jsonBean).getResult();
                    user.setPassword("123456");
                    SKManager.getInstance().saveUserLoginInfo(user);
                }
            }
        });
        assertTrue(Idle.until(() -> Session.getInstance().isLogined(), 10000));
    }

    @Test
    public void detailShowsTheAssetItsEpisodesAndKeepsTheFavourite() {
        VodDetailActivity activity = Robolectric.buildActivity(VodDetailActivity.class, detail("vod2001")).setup().get();
        TextView name = activity.findViewById(R.id.vod_name);
        assertTrue(Idle.until(() -> "山海情".contentEquals(name.getText()), 10000));
        RecyclerView episodes = activity.findViewById(R.id.recycle_episodes);
        assertTrue(Idle.until(() -> episodes.getAdapter() != null && episodes.getAdapter().getItemCount() > 1, 10000));

        // all 23 episodes on their own screen
        activity.findViewById(R.id.tv_episodes_all).performClick();
        Intent all = shadowOf(activity).getNextStartedActivity();
        assertEquals(VodEpisodesActivity.class.getName(), all.getComponent().getClassName());
        VodEpisodesActivity list = Robolectric.buildActivity(VodEpisodesActivity.class, all).setup().get();
        RecyclerView grid = list.findViewById(R.id.recycle_episodes_all);
        assertEquals(23, grid.getAdapter().getItemCount());

        activity.findViewById(R.id.vod_attention_check).performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        boolean kept = false;
        for (BookMarkAndFavorite f : DbUtils.bookMarkAndFavoriteDBHelper.findAllBookmarkOrFavorites()) {
            kept |= "vod2001".equals(f.getObjId());
        }
        assertTrue("favourite row in bookmark_and_favorite", kept);
    }

    @Test
    public void deepLinkOpensTheDetailOfItsResourceCode() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("wk://vod/detail?resourceCode=vod1004&resourceName=x"));
        VodDetailActivity activity = Robolectric.buildActivity(VodDetailActivity.class, link).setup().get();
        TextView name = activity.findViewById(R.id.vod_name);
        assertTrue(Idle.until(() -> "战狼2".contentEquals(name.getText()), 10000));
    }

    @Test
    public void columnLinkOpensTheRecommendListOfThatColumn() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("wk://vod/recommend?mColumnId=60012"));
        BRecommendListActivity activity = Robolectric.buildActivity(BRecommendListActivity.class, link).setup().get();
        android.widget.ListView list = activity.findViewById(R.id.list_view);
        assertTrue(Idle.until(() -> rows(list) == 2, 10000));
        assertEquals("60012", backend.lastParams("getRecommends").get("catalogId"));
    }

    @Test
    public void aFailedRefreshOfTheRecommendListEndsTheSpinner() {
        // the server is down, and no list of this column was cached before
        backend.stop();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("wk://vod/recommend?mColumnId=60012"));
        BRecommendListActivity activity = Robolectric.buildActivity(BRecommendListActivity.class, link).setup().get();
        com.velrevel.ffk.live.panel.PtrFrameLayout refresh = activity.findViewById(R.id.fresh_layout);
        // no header animation: the paused looper's clock does not move while it idles
        refresh.setDurationToCloseHeader(0);
        refresh.setLoadingMinTime(0);
        refresh.autoRefresh(true, 0);
        assertTrue(refresh.isRefreshing());
        assertTrue("spinner ends", Idle.until(() -> !refresh.isRefreshing(), 10000));
    }

    private static int rows(android.widget.ListView list) {
        android.widget.ListAdapter a = list.getAdapter();
        if (a instanceof android.widget.WrapperListAdapter) {
            a = ((android.widget.WrapperListAdapter) a).getWrappedAdapter();
        }
        return a == null ? -1 : a.getCount();
    }

    @Test
    public void loggedOutCommentGoesToLoginAndAnEmptyCommentIsRefused() {
        VodDetailActivity activity = Robolectric.buildActivity(VodDetailActivity.class, detail("vod2001")).setup().get();
        activity.findViewById(R.id.tv_add_comment).performClick();
        assertEquals(CodeLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        login();
        VodCommentAddActivity add = Robolectric.buildActivity(VodCommentAddActivity.class, detail("vod2001")).setup().get();
        add.sendComment();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sentCommentIsListedUnderTheAsset() {
        login();
        VodCommentAddActivity add = Robolectric.buildActivity(VodCommentAddActivity.class, detail("vod1001")).setup().get();
        TextView edit = add.findViewById(R.id.edit_content);
        edit.setText("好看的科幻片");
        add.sendComment();
        assertTrue(Idle.until(() -> backend.countRequests("resource_comment") == 1, 10000));

        Intent list = detail("vod1001");
        VodCommentListActivity comments = Robolectric.buildActivity(VodCommentListActivity.class, list).setup().get();
        android.widget.ListView listView = comments.findViewById(R.id.vod_comment_list);
        assertTrue(Idle.until(() -> listView.getAdapter() != null && listView.getAdapter().getCount() >= 1, 10000));
        boolean shown = false;
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            TextView content = listView.getAdapter().getView(i, null, listView).findViewById(R.id.vod_comment_content);
            shown |= content != null && "好看的科幻片".contentEquals(content.getText());
        }
        assertTrue("comment shown in the list", shown);
    }

    @Test
    public void aSecondSendTapWhileTheFirstIsPendingKeepsTheComment() {
        login();
        VodCommentAddActivity add = Robolectric.buildActivity(VodCommentAddActivity.class, detail("vod1001")).setup().get();
        TextView edit = add.findViewById(R.id.edit_content);
        edit.setText("值得一看");
        add.sendComment();
        add.sendComment();
        assertTrue("send result shown", Idle.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        assertEquals(1, backend.countRequests("resource_comment"));
    }

    @Test
    public void phonePlayUsesTheRememberedSourceElseTheFirst() {
        VodDetailActivity first = Robolectric.buildActivity(VodDetailActivity.class, detail("vod1001")).setup().get();
        TextView sources = first.findViewById(R.id.tv_phone_source);
        assertTrue(Idle.until(() -> "2个来源".contentEquals(sources.getText()), 10000));
        first.findViewById(R.id.tv_play_phone).performClick();
        Intent page = shadowOf(first).getNextStartedActivity();
        assertEquals(NetworkVideoActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("视客影视", page.getStringExtra("NetworkVideoTitle"));

        SKSharePerfance.getInstance().putString("CHOICED_ASSET_PHONE", "芒果TV");
        VodDetailActivity again = Robolectric.buildActivity(VodDetailActivity.class, detail("vod1001")).setup().get();
        TextView sources2 = again.findViewById(R.id.tv_phone_source);
        assertTrue(Idle.until(() -> "2个来源".contentEquals(sources2.getText()), 10000));
        again.findViewById(R.id.tv_play_phone).performClick();
        assertEquals("芒果TV", shadowOf(again).getNextStartedActivity().getStringExtra("NetworkVideoTitle"));
    }

    @Test
    public void phonePlayUsesTheFirstSourceWhenTheRememberedOneIsNotOffered() {
        // a source remembered from another title that this title does not offer
        SKSharePerfance.getInstance().putString("CHOICED_ASSET_PHONE", "优酷");
        VodDetailActivity activity = Robolectric.buildActivity(VodDetailActivity.class, detail("vod1001")).setup().get();
        TextView sources = activity.findViewById(R.id.tv_phone_source);
        assertTrue(Idle.until(() -> "2个来源".contentEquals(sources.getText()), 10000));
        activity.findViewById(R.id.tv_play_phone).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertTrue("the phone player opens", page != null);
        assertEquals("视客影视", page.getStringExtra("NetworkVideoTitle"));
    }

    @Test
    public void onlyTheAuthorsOwnCommentIsDeleted() {
        login();
        VodDetailActivity activity = Robolectric.buildActivity(VodDetailActivity.class, detail("vod1001")).setup().get();
        VodUtils.getInstance().delVodComment(activity, "c-1", "someone-else", new android.os.Handler());
        assertEquals("不能删除别人的评论", ShadowToast.getTextOfLatestToast());
        Idle.until(() -> false, 300);
        assertEquals(0, backend.countRequests("resource_deleteComment"));
    }

    @Test
    public void paidTitleIsNotPushedForALoggedOutUser() {
        VodDetailActivity activity = Robolectric.buildActivity(VodDetailActivity.class, detail("vod1003")).setup().get();
        View vip = activity.findViewById(R.id.vip_order);
        assertTrue("VIP price label shown", Idle.until(() -> vip.getVisibility() == View.VISIBLE, 10000));
        activity.findViewById(R.id.tv_play_tv).performClick();
        assertEquals(CodeLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paidTitleWithTooSmallABalanceSaysSoAndOffersToEarn() {
        login();
        VodDetailActivity activity = Robolectric.buildActivity(VodDetailActivity.class, detail("vod1003")).setup().get();
        View vip = activity.findViewById(R.id.vip_order);
        assertTrue("VIP price label shown", Idle.until(() -> vip.getVisibility() == View.VISIBLE, 10000));
        activity.findViewById(R.id.tv_play_tv).performClick();
        assertTrue("order dialog shown", Idle.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn) != null, 10000));
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn).performClick();
        // no wallet yet: the balance is 0, below the price
        Dialog pay = ShadowDialog.getLatestDialog();
        TextView why = pay.findViewById(R.id.dialog_message2);
        assertTrue(why.isShown());
        assertEquals("余额不足，无法支付本节目", why.getText().toString());
        TextView earn = pay.findViewById(R.id.sure_btn);
        assertEquals("赚取", earn.getText().toString());
        earn.performClick();
        assertEquals(JiaBeiYunActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sourceReportSendsTheCheckedCategoryEachTime() {
        VodDetailActivity activity = Robolectric.buildActivity(VodDetailActivity.class, detail("vod2001")).setup().get();
        TextView name = activity.findViewById(R.id.vod_name);
        assertTrue(Idle.until(() -> "山海情".contentEquals(name.getText()), 10000));
        activity.findViewById(R.id.tv_source_report).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        ((android.widget.RadioGroup) report.findViewById(R.id.radio_group)).getChildAt(1).performClick();
        report.findViewById(R.id.tv_report).performClick();
        assertTrue(Idle.until(() -> backend.countRequests("feedback") == 1, 10000));
        assertEquals("5", backend.lastParams("feedback").get("type"));

        // opened again, the first category is checked and is the one sent
        activity.findViewById(R.id.tv_source_report).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report).performClick();
        assertTrue(Idle.until(() -> backend.countRequests("feedback") == 2, 10000));
        assertEquals("4", backend.lastParams("feedback").get("type"));
    }

    @Test
    public void aCommentIsLikedAndAnsweredFromItsPage() {
        login();
        VodCommentAddActivity add = Robolectric.buildActivity(VodCommentAddActivity.class, detail("vod1001")).setup().get();
        ((TextView) add.findViewById(R.id.edit_content)).setText("特效很棒");
        add.sendComment();
        assertTrue(Idle.until(() -> backend.getState().comments().size() == 1, 10000));
        String id = backend.getState().comments().get(0).id;

        Intent open = new Intent().putExtra("commentId", id).putExtra("resourceId", "vod1001").putExtra("resourceName", "流浪地球");
        VodCommentActivity page = Robolectric.buildActivity(VodCommentActivity.class, open).setup().get();
        TextView content = page.findViewById(R.id.vod_comment_content);
        assertTrue(Idle.until(() -> "特效很棒".contentEquals(content.getText()), 10000));

        page.findViewById(R.id.vod_like_num).performClick();
        assertTrue("like stored", Idle.until(() -> backend.getState().comments().get(0).likedBy.size() == 1, 10000));

        ((TextView) page.findViewById(R.id.edit_content)).setText("同感");
        page.findViewById(R.id.send).performClick();
        assertTrue("reply stored", Idle.until(() -> backend.getState().comments().size() == 2
                && id.equals(backend.getState().comments().get(0).parentId), 10000));
        VodCommentActivity again = Robolectric.buildActivity(VodCommentActivity.class, open).setup().get();
        RecyclerView replies = again.findViewById(R.id.comment_replay_list);
        assertTrue(Idle.until(() -> replies.getAdapter().getItemCount() >= 1, 10000));
    }

    @Test
    public void sharingToAnInstalledClientEarnsThePointsAndAMissingClientFails() throws Exception {
        login();
        // WeChat is installed on the phone and takes shared text; Weibo is not
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        ComponentName wechat = new ComponentName("com.tencent.mm", "com.tencent.mm.ShareImgUI");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(wechat);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(wechat, send);

        VodDetailActivity activity = Robolectric.buildActivity(VodDetailActivity.class, detail("vod2001")).setup().get();
        TextView name = activity.findViewById(R.id.vod_name);
        assertTrue(Idle.until(() -> "山海情".contentEquals(name.getText()), 10000));
        activity.findViewById(R.id.vod_title_share).performClick();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        board.getListView().performItemClick(null, 3, 3);  // 新浪微博
        assertTrue(Idle.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("新浪微博 分享失败啦"), 5000));

        activity.findViewById(R.id.vod_title_share).performClick();
        board = ShadowAlertDialog.getLatestAlertDialog();
        board.getListView().performItemClick(null, 0, 0);  // 微信
        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", shared.getPackage());
        String text = shared.getStringExtra(Intent.EXTRA_TEXT);
        assertEquals("vod2001", Uri.parse(text.substring(text.lastIndexOf('\n') + 1)).getQueryParameter("resourceCode"));
        assertTrue("user_share rewarded", Idle.until(() -> "分享成功啦! 能赚取5积分".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }
}
