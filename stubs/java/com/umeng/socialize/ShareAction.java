// Stand-in for Umeng Share 6.x (com.umeng.socialize.ShareAction): open() shows the share board as a
// list dialog of the chosen platforms and added buttons; share() hands the text and link to the
// platform's client app with ACTION_SEND and reports onResult, or onError ("没有安装应用") when the
// phone has no such client.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    /** Message given to onError when the platform's client app is not installed on the phone. */
    public static final String NOT_INSTALLED = "没有安装应用";

    private final Activity mActivity;
    private final List<SnsPlatform> mPlatforms = new ArrayList<SnsPlatform>();
    private ShareBoardlistener mBoardListener;
    private UMShareListener mListener;
    private SHARE_MEDIA mPlatform;
    private BaseMediaObject mMedia;
    private String mText;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... medias) {
        mPlatforms.clear();
        if (medias != null) {
            for (SHARE_MEDIA m : medias) {
                mPlatforms.add(m.toSnsPlatform());
            }
        }
        return this;
    }

    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        SnsPlatform platform = new SnsPlatform();
        platform.mShowWord = showWord;
        platform.mKeyword = keyword;
        platform.mIcon = icon;
        platform.mGrayIcon = grayIcon;
        mPlatforms.add(platform);
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        mBoardListener = listener;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        mMedia = media;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public List<SnsPlatform> getDisplayList() {
        return mPlatforms;
    }

    public void open() {
        open(new ShareBoardConfig());
    }

    public void open(ShareBoardConfig config) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        String[] words = new String[mPlatforms.size()];
        for (int i = 0; i < words.length; i++) {
            words[i] = mPlatforms.get(i).mShowWord;
        }
        new AlertDialog.Builder(mActivity)
                .setTitle(config == null ? "分享到" : config.getTitleText())
                .setItems(words, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SnsPlatform platform = mPlatforms.get(which);
                        if (mBoardListener != null) {
                            mBoardListener.onclick(platform, platform.mPlatform);
                        } else if (platform.mPlatform != null) {
                            setPlatform(platform.mPlatform).share();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public void share() {
        final SHARE_MEDIA platform = mPlatform;
        final UMShareListener listener = mListener;
        if (listener == null || platform == null) {
            return;
        }
        StringBuilder text = new StringBuilder(mText == null ? "" : mText);
        if (mMedia != null) {
            for (String part : new String[]{mMedia.getTitle(), mMedia.getDescription(),
                    mMedia instanceof UMWeb ? ((UMWeb) mMedia).toUrl() : null}) {
                if (part != null) {
                    text.append(text.length() == 0 ? "" : "\n").append(part);
                }
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text.toString());
        final boolean result = platform.getClientPackage() != null && mActivity != null
                && mActivity.getPackageManager().resolveActivity(send.setPackage(platform.getClientPackage()), 0) != null;
        if (result) {
            mActivity.startActivity(send);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (result) {
                    listener.onResult(platform);
                } else {
                    listener.onError(platform, new Throwable(NOT_INSTALLED));
                }
            }
        });
    }
}
