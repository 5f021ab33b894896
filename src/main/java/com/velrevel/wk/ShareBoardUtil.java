/*
 * Opens the Umeng share board for a web page, offering several social platforms plus two extra
 * buttons that copy either the share text or just the URL to the clipboard. showShareBoard builds
 * the ShareAction with its click callback, stores it and a listener in fields, then calls show, so
 * show needs a prior showShareBoard call to have set mShareAction. Choosing a platform shares a
 * UMWeb built from the URL, title, description and thumbnail image. Results go to
 * CustomShareListener, which shows toasts and, on success for platforms outside its exclusion
 * list, reports the share to the user center with the share type.
 */
package com.velrevel.wk;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.transport.SKUserCenterAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.usercenter.request.UserShareParameters;
import com.velrevel.transport.usercenter.response.UserShareJson;
import com.velrevel.util.ToastUtils;

import java.lang.ref.WeakReference;

public class ShareBoardUtil {
    private ShareAction mShareAction;
    private UMShareListener mShareListener;

    public void showShareBoard(final BaseActivity mActivity, final String des, final String tit, final String url, final String imgUrl) {
        // Share type 3 is used by default; it is handed to the listener and sent later with the
        // share report.
        showShareBoard(mActivity, des, tit, url, imgUrl, 3);
    }

    public void showShareBoard(final BaseActivity mActivity, final String des, final String tit, final String url, final String imgUrl, final Integer type) {
        // Each call replaces the listener and the ShareAction, so one instance holds only the
        // board opened most recently.
        this.mShareListener = new CustomShareListener(mActivity, type);
        this.mShareAction = new ShareAction(mActivity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.DOUBAN).addButton("复制文本", "复制文本", "umeng_socialize_copy", "umeng_socialize_copy").addButton("复制链接", "复制链接", "umeng_socialize_copyurl", "umeng_socialize_copyurl").setShareboardclickCallback(new ShareBoardlistener() {
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                // Custom buttons are recognised by their display word, which must match the first
                // argument given to addButton above; any other click is handled as a real
                // platform.
                if (snsPlatform.mShowWord.equals("复制文本")) {
                    ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    ClipData mClipData = ClipData.newPlainText("ShareLabel", tit + "\r\n" + des + "\r\n" + url);
                    cm.setPrimaryClip(mClipData);
                    ToastUtils.showLongToast("分享内容板已复制到剪切板");
                } else if (snsPlatform.mShowWord.equals("复制链接")) {
                    ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    ClipData mClipData = ClipData.newPlainText("ShareLabel", url);
                    cm.setPrimaryClip(mClipData);
                    ToastUtils.showLongToast("分享URL板已复制到剪切板");
                } else {
                    UMWeb web = new UMWeb(url);
                    web.setThumb(new UMImage(mActivity, imgUrl));
                    web.setTitle(tit);//标题
                    web.setThumb(new UMImage(mActivity, imgUrl));  //缩略图
                    web.setDescription(des);//描述
                    // The platform comes from the clicked board item, and mShareListener is the
                    // listener created by this same showShareBoard call.
                    ShareAction shareAction = new ShareAction(mActivity).withMedia(web).setPlatform(share_media).setCallback(mShareListener);
                    shareAction.share();

                }
            }
        });
        this.show();
    }

    public void show() {
        ShareBoardConfig config = new ShareBoardConfig();
        // BG_SHAPE_NONE draws the board items without a background shape.
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        this.mShareAction.open(config);
    }

    /**
     * The weak reference does not keep the activity reachable, so a late callback may find it
     * gone; mType is the share type sent to the user center, and null skips that report.
     */
    private static class CustomShareListener implements UMShareListener {
        private WeakReference<BaseActivity> mActivity;
        private Integer mType;

        private CustomShareListener(BaseActivity activity, Integer type) {
            this.mActivity = new WeakReference(activity);
            this.mType = type;
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        public void onResult(SHARE_MEDIA platform) {
            String showWord = platform.toSnsPlatform().mShowWord;
            // WeChat favourites get their own toast and no user-center report.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                ToastUtils.showLongToast(showWord + " 收藏成功啦");
            } else if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST && platform != SHARE_MEDIA.INSTAGRAM && platform != SHARE_MEDIA.GOOGLEPLUS && platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE) {
                if (this.mType != null) {
                    UserShareParameters parameters = new UserShareParameters();
                    parameters.setType(mType);
                    SKUserCenterAgent.getInstance().user_share(parameters, new RequestListener() {
                        @Override
                        public void onComplete(BaseJsonBean jsonBean) {
                            super.onComplete(jsonBean);
                            if (BaseJsonBean.checkResult(jsonBean)) {
                                UserShareJson userShareJson = (UserShareJson) jsonBean;
                                ToastUtils.showLongToast("分享成功啦! 能赚取" + userShareJson.getResult() + "积分");
                            }
                        }
                    });
                }
            }
        }

        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Uses the same exclusion list as onResult, so excluded platforms fail without a
            // toast; the toast includes the throwable's message.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST && platform != SHARE_MEDIA.INSTAGRAM && platform != SHARE_MEDIA.GOOGLEPLUS && platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE) {
                String showWord = platform.toSnsPlatform().mShowWord;
                ToastUtils.showLongToast(showWord + " 分享失败啦!\r\n" + t.getMessage());
            }
        }

        public void onCancel(SHARE_MEDIA platform) {
            // Only this callback reads the weak reference, since Toast.makeText needs a context;
            // if the activity has been collected, the cancel shows nothing.
            BaseActivity activity = this.mActivity.get();
            if (activity != null) {
                Toast.makeText(activity, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
