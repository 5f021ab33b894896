// Stand-in for Umeng Share 6.x (com.umeng.socialize.ShareContent): plain holder of what is shared.
package com.umeng.socialize;

import com.umeng.socialize.media.BaseMediaObject;

public class ShareContent {
    public String mText;
    public String mTitle;
    public String mTargetUrl;
    public BaseMediaObject mMedia;
}
