/*
 * An ImageView that loads its own content through Glide from a web URL, a local file path or a raw
 * resource, with an optional center crop, circle or rounded-corner transform. Every loader first
 * checks the context with checkParam and loads nothing for a null context or a finishing or
 * destroyed activity. Most URL loaders share builder. It uses a default small image as the
 * placeholder and the error image, and as the substitute for an empty URL.
 */
package com.velrevel.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.velrevel.module.util.R;
import com.velrevel.util.imageload.GlideCircleTransform;
import com.velrevel.util.imageload.GlideRoundTransform;
import com.velrevel.util.log.SKLog;

public class CustormImageView extends ImageView {
    private static final String TAG = "CustormImageView";

    public CustormImageView(Context context) {
        super(context);
    }

    public CustormImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * http地址
     *
     * @param context 上下文
     * @param url     地址
     */
    public synchronized void setImageHttpUrl(Context context, String url) {
        setImageHttpUrl(context, url, R.mipmap.default_img_small);
    }

    /**
     * def is the drawable resource shown while loading, on error and in place of an empty url; 0
     * selects the default small image.
     */
    public synchronized void setImageHttpUrl(Context context, String url, int def) {
        if (checkParam(context)) {
            DrawableRequestBuilder db = builder(context, url, def);
            // builder returns null only when checkParam fails, and then nothing is loaded.
            if (db != null) {
                db.into(this);
            }
        }
    }

    public synchronized void setImageHttpUrlWithCenterCrop(Context context, String url, int def) {
        if (checkParam(context)) {
            DrawableRequestBuilder db = builder(context, url, def);
            if (db != null) {
                // centerCrop scales the image to fill the view and trims whatever overflows it.
                db.centerCrop()
                        .into(this);
            }
        }
    }

    public synchronized void setAnimateImageHttpUrl(Context context, String url, int def) {
        // Behaves exactly like setImageHttpUrl; builder already calls dontAnimate, so no animation
        // is added.
        setImageHttpUrl(context, url, def);
    }

    /**
     * 圆形地址
     *
     * @param context 上下文
     * @param url     地址
     */
    public synchronized void setImageCircleHttpUrl(Context context, String url) {
        setImageCircleHttpUrl(context, url, R.mipmap.default_img_small);
    }

    public synchronized void setImageCircleHttpUrl(Context context, String url, int def) {
        if (checkParam(context)) {
            DrawableRequestBuilder db = builder(context, url, def);
            if (db != null) {
                db.transform(new GlideCircleTransform(context))
                        .into(this);
            }
        }
    }

    /**
     * 圆角地址
     *
     * @param context 上下文
     * @param url     地址
     */
    public synchronized void setImageRoundHttpUrl(Context context, String url) {
        // Rounds the corners with radius 4 and uses the default small image.
        setImageRoundHttpUrl(context, url, 4, R.mipmap.default_img_small);
    }

    /**
     * 圆角地址
     *
     * @param context 上下文
     * @param url     地址
     * @param dp      角度像素值
     */
    public synchronized void setImageRoundHttpUrl(Context context, String url, int dp, int def) {
        if (checkParam(context)) {
            DrawableRequestBuilder db = builder(context, url, def);
            if (db != null) {
                // A radius of 0 is treated as the default 4.
                if (dp == 0)
                    dp = 4;
                db.transform(new GlideRoundTransform(context, dp))
                        .into(this);
            }
        }
    }

    /**
     * gif
     *
     * @param context        上下文
     * @param resourceRawGif raw里gif的资源id
     */
    public synchronized void setGif(Context context, int resourceRawGif) {
        if (checkParam(context)) {
            // Plays the raw resource through GlideDrawableImageViewTarget with a loop count of 10,
            // and keeps the source data in the disk cache.
            Glide.with(context)
                    .load(resourceRawGif)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new GlideDrawableImageViewTarget(this, 10));
        }
    }

    public void asGif(Context context, int resourceRawGif) {
        if (checkParam(context)) {
            // Forces GIF decoding and scales the image to fit the view, with the default small
            // image as placeholder.
            Glide.with(context)
                    .load(resourceRawGif)
                    .asGif()
                    .fitCenter()
                    .placeholder(R.mipmap.default_img_small)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(this);
        }
    }

    /**
     * gif当图片处理
     *
     * @param context
     * @param resourceRawGifOrImg
     */
    public synchronized void setGifAsBitmap(Context context, int resourceRawGifOrImg) {
        if (checkParam(context)) {
            // asBitmap decodes only a still frame, so a GIF is shown without animation.
            Glide.with(context)
                    .load(resourceRawGifOrImg)
                    .asBitmap()
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(this);
        }
    }

    /**
     * 本地地址 - 支持gif
     *
     * @param context 上下文
     * @param url     地址 - 本地图片地址，缺少file://前缀时自动补上
     */
    public synchronized void setImageLocalUrl(Context context, String url) {
        setImageLocalUrl(context, url, 0);
    }

    public synchronized void setImageLocalUrl(Context context, String url, int def) {
        if (checkParam(context)) {
            try {
                // Like builder, treats 0 as a request for the default small image.
                if (def == 0) {
                    def = R.mipmap.default_img_small;
                }
                if (!SKTextUtil.isNull(url) && !url.contains("file://")) {
                    url = "file://" + url;
                }
                String types = url.substring(url.lastIndexOf("."));
                // Only .gif, in any letter case, is loaded as an animated GIF; any other extension
                // goes through builder.
                if (".gif".equalsIgnoreCase(types)) {
                    Glide.with(context)
                            .load(url)
                            .asGif()
                            .fitCenter()
                            .placeholder(def)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(this);
                } else {
                    DrawableRequestBuilder db = builder(context, url, def);
                    if (db != null) {
                        db.into(this);
                    }
                }
            } catch (Exception e) {
                SKLog.e(e);
            }
        }
    }

    private DrawableRequestBuilder builder(Context context, Object url, int def) {
        // Returns null when the context fails checkParam, and callers skip the load in that case.
        if (!checkParam(context))
            return null;
        DrawableRequestBuilder db = null;
        if (def == 0) {
            def = R.mipmap.default_img_small;
        }
        // An empty url is replaced by the def resource ID, so Glide loads the default image
        // itself.
        if (SKTextUtil.isNull(url)) {
            url = def;
        }
        db = Glide.with(context)
                .load(url);

        // def serves as both the placeholder and the error image, and dontAnimate turns off the
        // transition animation.
        db.placeholder(def)
                .dontAnimate()
                .error(def);
        return db;
    }

    private boolean checkParam(Context context) {
        if (context == null) return false;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return false;
            }

            // isDestroyed exists only from API 17, so older versions rely on the isFinishing check
            // alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                    && activity.isDestroyed()) {
                return false;
            }
        }

        // Off the main thread the load still goes ahead; the application context is only logged.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            SKLog.d(TAG, "context:" + context.getApplicationContext());
        }
        return true;
    }
}
