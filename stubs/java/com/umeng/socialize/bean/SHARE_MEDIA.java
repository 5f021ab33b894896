// Stand-in for Umeng Share 6.x (com.umeng.socialize.bean.SHARE_MEDIA): the share/sign-in platforms.
package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

public enum SHARE_MEDIA {
    QQ("QQ"), QZONE("QQ空间"), WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"), WEIXIN_FAVORITE("微信收藏"),
    SINA("新浪微博"), DOUBAN("豆瓣"), SMS("短信"), EMAIL("邮件"), MORE("更多"), FLICKR("Flickr"),
    FOURSQUARE("Foursquare"), TUMBLR("Tumblr"), POCKET("Pocket"), PINTEREST("Pinterest"),
    INSTAGRAM("Instagram"), GOOGLEPLUS("Google+"), YNOTE("有道云笔记"), EVERNOTE("印象笔记");

    private final String mShowWord;

    SHARE_MEDIA(String showWord) {
        mShowWord = showWord;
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
