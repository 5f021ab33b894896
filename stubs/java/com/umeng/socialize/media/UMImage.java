// Stand-in for Umeng Share 6.x (com.umeng.socialize.media.UMImage): an image given by URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends BaseMediaObject {
    private final String mUrl;

    public UMImage(Context context, String url) {
        mUrl = url;
    }

    public String asUrlImage() {
        return mUrl;
    }
}
