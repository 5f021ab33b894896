/*
 * Helper, created on first use, that sends VOD-related requests and reports the outcome to the
 * user with toasts. delVodComment checks login, a comment id and ownership before asking the user
 * center to delete a comment; on success it messages the caller's Handler and removes the comment
 * from the local message store. reportVodSource gathers device, network and app details into a
 * feedback request about a problem source. sendTvSourceToTv gives the chosen source to the set-top
 * box manager and, if playback starts, opens the remote-control screen and records a bookmark.
 */
package com.velrevel.ffk.vod.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.elvatro.STBManager;
import com.elvatro.STBRequestUtils;
import com.elvatro.STBUtils;
import com.velrevel.db.DbUtils;
import com.velrevel.enums.PlayTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.utils.CommonUtils;
import com.velrevel.transport.SKUserCenterAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.SKServiceAgentConfig;
import com.velrevel.transport.framework.enums.TerminalType;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.dto.AssetInfo;
import com.velrevel.transport.iepg.dto.AssetSource;
import com.velrevel.transport.iepg.dto.PlayInfo;
import com.velrevel.transport.iepg.request.FeedbackParameters;
import com.velrevel.transport.usercenter.dto.BookMarkAndFavorite;
import com.velrevel.transport.usercenter.request.ResourceDelParameters;
import com.velrevel.transport.usercenter.response.FeedbackJson;
import com.velrevel.util.DeviceUUID;
import com.velrevel.util.PackageUtils;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.Session;
import com.velrevel.util.ToastUtils;

public class VodUtils {
    /**
     * Created by the first getInstance call and held in a static field afterwards.
     */
    private static VodUtils mInstance;
    /**
     * The what-value posted to the caller's Handler after a comment is deleted on the server.
     */
    public static final int MSG_DEL_COMMENT = 1110;

    private VodUtils() {
    }

    public static VodUtils getInstance() {
        if (mInstance == null) {
            synchronized (VodUtils.class) {
                mInstance = new VodUtils();
            }
        }
        return mInstance;
    }

    public void delVodComment(BaseActivity context, String commentId, String comUserId, final Handler handler) {
        // When not logged in, this opens the login screen and stops, because ownership can't be
        // checked without a user.
        if (!Session.getInstance().isLogined()) {
            CommonUtils.startLoginActivity(context);
            return;
        }

        // An empty comment id ends the call silently, with no toast.
        if (SKTextUtil.isNull(commentId)) {
            return;
        }

        // 本人的评论才进行删除
        if (SKTextUtil.isNull(comUserId) || !comUserId.equals(Session.getInstance().getUserInfo().getId())) {
            // Reached when the comment has no author id or its author differs from the logged-in
            // user's id.
            ToastUtils.showShortToast(R.string.vov_can_not_del_other_comment);
            return;
        }

        ResourceDelParameters parameters = new ResourceDelParameters();
        parameters.setId(commentId);
        SKUserCenterAgent.getInstance().resource_delete(parameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                // A null response body produces neither a toast nor a Handler message.
                if (!SKTextUtil.isNull(jsonBean)) {
                    // Only ret 0 counts as success. Only then do the success toast, the
                    // MSG_DEL_COMMENT message and removal of the local copy keyed by comment id
                    // happen. Any other ret shows the server's retInfo text.
                    if (jsonBean.getRet() == 0) {
                        ToastUtils.showShortToast(R.string.delete_comment_success);
                        handler.sendEmptyMessage(MSG_DEL_COMMENT);
                        DbUtils.userMsgDBHelper.deletePart(commentId);
                    } else {
                        ToastUtils.showShortToast(jsonBean.getRetInfo());
                    }
                }
            }

            @Override
            public void onError(SKError error) {
                super.onError(error);
                ToastUtils.showShortToast("网络异常,评论删除失败");
            }
        });
    }


    /**
     * 上报视频源
     * @param context
     * @param type
     * @param resourceCode
     * @param reason
     */
    public void reportVodSource(final Context context ,int type ,String resourceCode, String reason){
        // Nothing is sent when type is 0, the resource code is empty, or the app's version name
        // can't be read.
        if(type == 0 ||
                SKTextUtil.isNull(resourceCode)||SKTextUtil.isNull(PackageUtils.getVersionName(context))){
            return;
        }
        FeedbackParameters feedbackParameters = new FeedbackParameters();
        feedbackParameters.setType(type);
        feedbackParameters.setTerminalType(TerminalType.PHONE);
        feedbackParameters.setRomVersion(PackageUtils.getSystemVersion());
        feedbackParameters.setPhoneAccess(getPhoneAccess(context));
        feedbackParameters.setPhoneBrand(PackageUtils.getDevBrand());
        feedbackParameters.setPhoneIp(PackageUtils.getLocalIpAddress());
        // The MAC and serial-number fields both carry the same device id.
        feedbackParameters.setPhoneMac(DeviceUUID.getDeviceId());
        feedbackParameters.setPhoneSerialNumber(DeviceUUID.getDeviceId());
        feedbackParameters.setPhoneModel(PackageUtils.getDevModel());
        feedbackParameters.setCustomType(SKServiceAgentConfig.getInstance().getCustomType());
        feedbackParameters.setAppVersion(PackageUtils.getVersionName(context));
        // Detail is the resource code alone, or the reason, two spaces and the code. For example,
        // reason "no picture" with code "A1" gives "no picture  A1".
        if(SKTextUtil.isNull(reason)){
            feedbackParameters.setDetail(resourceCode);
        }else{
            feedbackParameters.setDetail(reason+"  "+resourceCode);
        }


        SKUserCenterAgent.getInstance().feedback(feedbackParameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                // checkResult decides success. On success the body is cast to FeedbackJson to show
                // the server's message; otherwise a generic submit-failure toast appears. A null
                // body shows the report-failure text instead.
                if(!SKTextUtil.isNull(jsonBean)){
                    boolean bol = BaseJsonBean.checkResult(jsonBean);
                    if(bol){
                        FeedbackJson feedbackJson = (FeedbackJson)jsonBean;
                        ToastUtils.showShortToast(feedbackJson.getMessage());
                    }else{
                        //failure message;
                        ToastUtils.showShortToast(context.getString(R.string.help_tweet_submit_failure));
                    }
                }else{
                    //error message
                    ToastUtils.showShortToast(context.getString(R.string.vod_source_report_fail));
                }

            }

            @Override
            public void onError(SKError error) {
                super.onError(error);
                // Request errors show the same report-failure text as a null body.
                ToastUtils.showShortToast(R.string.vod_source_report_fail);
            }
        });

    }

    private String getPhoneAccess(Context c){
        String phoneAccess = "NONE";
        int status = PackageUtils.getNetStatus(c);
        // Maps PackageUtils network status codes to labels: 1 WIFI, 2 2G, 3 3G, 4 4G, 5 MOBILE.
        // Any other value keeps NONE.
        switch (status){
            case 1:phoneAccess="WIFI"; break;
            case 2:phoneAccess = "2G"; break;
            case 3:phoneAccess = "3G"; break;
            case 4:phoneAccess = "4G"; break;
            case 5:phoneAccess = "MOBILE"; break;
        }
        return phoneAccess;
    }

    public void sendTvSourceToTv(Activity context,AssetInfo assetInfo,AssetSource selAssertSource,String uuid) {
        // A missing asset, source or device uuid ends the call before any play request is made.
        if(SKTextUtil.isNull(assetInfo)||SKTextUtil.isNull(selAssertSource)||SKTextUtil.isNull(uuid)){
            return;
        }
        final PlayInfo playInfo = new PlayInfo();
        // Only the asset's resource code is copied into the PlayInfo that goes with the play
        // request.
        playInfo.setResourceCode(assetInfo.getResourceCode());
        if (!SKTextUtil.isNull(selAssertSource) &&!SKTextUtil.isNull(uuid)) {
            boolean success;
            // Asks the set-top box manager to play the source by its package name, name and
            // download URL on the device identified by uuid, as VOD content.
            success = STBManager.getInstance().play(selAssertSource.getPkgName(), selAssertSource.getName(), selAssertSource.getAndroidDownloadUrl(), uuid, PlayTypeEnum.VOD, context, playInfo, null);
            // Only a successful start opens the remote-control screen and adds the bookmark. A
            // failed start does nothing further and shows no message.
            if (success) {
                STBUtils.startTvRemoteActivity(context,null,false);
                if (assetInfo != null) {
                    BookMarkAndFavorite mBookMarkAndFavorite = new BookMarkAndFavorite(assetInfo, "", "2");
                    STBRequestUtils.getInstance().addBookmark(mBookMarkAndFavorite);
                }
            }
        }
    }
}
