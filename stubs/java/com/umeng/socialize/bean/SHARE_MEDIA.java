// Stand-in for Umeng Share 6.x (com.umeng.socialize.bean.SHARE_MEDIA): the share/sign-in platforms.
package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

public enum SHARE_MEDIA {
    QQ("QQ", "com.tencent.mobileqq"), QZONE("QQ空间", "com.tencent.mobileqq"), WEIXIN("微信", "com.tencent.mm"),
    WEIXIN_CIRCLE("微信朋友圈", "com.tencent.mm"), WEIXIN_FAVORITE("微信收藏", "com.tencent.mm"),
    SINA("新浪微博", "com.sina.weibo"), DOUBAN("豆瓣", "com.douban.frodo"), SMS("短信"), EMAIL("邮件"), MORE("更多"), FLICKR("Flickr"),
    FOURSQUARE("Foursquare"), TUMBLR("Tumblr"), POCKET("Pocket"), PINTEREST("Pinterest"),
    INSTAGRAM("Instagram"), GOOGLEPLUS("Google+"), YNOTE("有道云笔记"), EVERNOTE("印象笔记");

    private final String mShowWord;
    private final String mClientPackage;

    SHARE_MEDIA(String showWord) {
        this(showWord, null);
    }

    SHARE_MEDIA(String showWord, String clientPackage) {
        mShowWord = showWord;
        mClientPackage = clientPackage;
    }

    /** The package of the platform's client app that a share is handed to, or null if none. */
    public String getClientPackage() {
        return mClientPackage;
    }

    public SnsPlatform toSnsPlatform() {
        SnsPlatform platform = new SnsPlatform();
        platform.mShowWord = mShowWord;
        platform.mKeyword = name();
        platform.mPlatform = this;
        return platform;
    }

    @Override
    public String toString() {
        return name();
    }
}
