/*
 * Draws a one-time help overlay over the whole activity window: a dimming layer plus icon and
 * caption images whose placement depends on the cover name and the hint point carried by a
 * CoverBean. show() records the cover name in shared preferences and attaches the view to the
 * window's decor view, then onDraw() paints the matching layout. The first touch-down detaches the
 * view again and reports the dismissed bean to the registered CoverDismissListener. The hint point
 * and current bean are set by show() and read by onDraw(), so show() must run before anything is
 * drawn.
 */
package com.velrevel.module.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velrevel.ffk.live.bean.CoverBean;
import com.velrevel.util.PackageUtils;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;
import com.velrevel.wk.R;

/**
 * 显示帮助提示的view
 */
public class ShowTipsView extends RelativeLayout {

    // 背景层透明度
    private int backgroundAlpha = 150;

    // 画提示区域的画笔
    private Canvas canvas;
    /**
     * Paints the dimming rectangle; its colour and alpha are set again on every draw, so later
     * changes to backgroundAlpha take effect on the next redraw.
     */
    private Paint paint;

    // 画图标和小字的画笔
    private Paint bitmapPaint;
    /**
     * Offscreen layer that holds the dimmed background. It is recycled and set to null at the end
     * of each draw, so every onDraw call builds a new one sized to the current canvas.
     */
    private Bitmap bitmap;
    /**
     * Anchor point in view pixels taken from the bean's x and y; most cover layouts centre their
     * icon on it.
     */
    private Point showHintPoint;

    /**
     * Cover shown by the last show() call with a non-null bean; onDraw draws nothing while it is
     * null, and it is passed to the dismiss listener.
     */
    private CoverBean mCurrentCoverBean;

    public ShowTipsView(Context context) {
        super(context);
        init();
    }

    public ShowTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShowTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Starts hidden and transparent so nothing shows until show() attaches the view and makes it
     * visible.
     */
    private void init() {
        this.setVisibility(View.GONE);
        this.setBackgroundColor(Color.TRANSPARENT);
        // Setting a click listener, even an empty one, makes the view clickable, so touches are
        // consumed here and do not reach the views under the overlay.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        paint = new Paint();
        bitmapPaint = new Paint();
    }

    /**
     * Any touch-down dismisses the overlay and returns true, so the gesture does not pass through;
     * other actions go to the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flag = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The view detaches itself from the activity window it was added to in show(), so
                // its context must be that Activity.
                this.setVisibility(View.GONE);
                ((ViewGroup) ((Activity) getContext()).getWindow().getDecorView()).removeView(this);

                // The listener is optional; without one the overlay just disappears.
                if (!SKTextUtil.isNull(listener)) {
                    listener.coverDismissed(mCurrentCoverBean);
                }
                break;

            default:
                flag = super.onTouchEvent(event);
                break;
        }

        return flag;
    }

    /**
     * view自定义绘图
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // No cover has been requested yet, so only the transparent background is drawn.
        if (mCurrentCoverBean == null) {
            return;
        }

        // Any failure while decoding or drawing is logged and the rest of this frame is skipped
        // rather than propagated.
        try {

            // The dimming layer is sized to the canvas this view draws on.
            if (bitmap == null) {
                // ARGB_8888 keeps the alpha channel, so the dim layer stays see-through when
                // composited.
                bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
                this.canvas = new Canvas(bitmap);
            }
            // 画背景层
            paint.setColor(Color.parseColor("#000000"));
            // backgroundAlpha is 0–255 (clamped in setBackgroundAlpha); the default 150 gives a
            // partly see-through black.
            paint.setAlpha(backgroundAlpha);
            this.canvas.drawRect(0F, 0F, this.canvas.getWidth(), this.canvas.getHeight(), paint);

            float X = showHintPoint.x;
            float Y = showHintPoint.y;

            // The dim layer is composited first, so every icon and caption below is drawn on top
            // of it.
            canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = null;

            if ("HAS_SHOW_SCAN_COVER".equals(mCurrentCoverBean.getCoverName())) {

                // 画扫一扫图标和小字
                Bitmap circle = BitmapFactory.decodeResource(getResources(), R.mipmap.cover_circle1);
                // The icon is centred on the hint point using integer halving; for example, X =
                // 500 and a 201-pixel-wide icon gives cX = 500 - 100 = 400.
                float cX = X - circle.getWidth() / 2;
                float cY = Y - circle.getHeight() / 2;
                canvas.drawBitmap(circle, cX, cY, bitmapPaint);
                if (!circle.isRecycled()) {
                    circle.recycle();
                }
                // Chooses between two caption images using a stored preference, falling back to a
                // boolean resource when no value is stored.
                boolean isOpenJiaBeiYun = SKSharePerfance.getInstance().getBoolean("IS_OPEN_JIABEIYUN", getResources().getBoolean(R.bool.default_open_jiabeiyun));
                Bitmap des = null;
                if (isOpenJiaBeiYun) {
                    des = BitmapFactory.decodeResource(getResources(), R.mipmap.cover_scan_des);
                } else {
                    des = BitmapFactory.decodeResource(getResources(), R.mipmap.cover_scan_des2);
                }
                // The caption is right-aligned 35 pixels from the view's right edge and placed 20
                // pixels below the icon.
                float dX = getWidth() - des.getWidth() - 35;
                float dY = cY + circle.getHeight() + 20;
                canvas.drawBitmap(des, dX, dY, bitmapPaint);
                if (!des.isRecycled()) {
                    des.recycle();
                }
            } else if ("HAS_SHOW_CONNECT_COVER".equals(mCurrentCoverBean.getCoverName())) {

                // 画连接图标和小字
                Bitmap rect = BitmapFactory.decodeResource(getResources(), R.mipmap.cover_circle2);
                // Same centring as the scan cover, but shifted 35 pixels to the right.
                float rX = X - rect.getWidth() / 2 + 35;
                float rY = Y - rect.getHeight() / 2;
                canvas.drawBitmap(rect, rX, rY, bitmapPaint);
                if (!rect.isRecycled()) {
                    rect.recycle();
                }
                Bitmap des = BitmapFactory.decodeResource(getResources(), R.mipmap.cover_connect_des);
                float dX = X - 60;
                float dY = rY + rect.getHeight() + 35;
                canvas.drawBitmap(des, dX, dY, bitmapPaint);
                if (!des.isRecycled()) {
                    des.recycle();
                }
            } else if ("HAS_SHOW_CAST_COVER".equals(mCurrentCoverBean.getCoverName())) {

                // 画投射图标和小字
                Bitmap circle = BitmapFactory.decodeResource(getResources(), R.mipmap.cover_circle1);
                // The ring and the cast icon are both centred on the hint point, so the icon sits
                // inside the ring.
                float cX = X - circle.getWidth() / 2;
                float cY = Y - circle.getHeight() / 2;
                canvas.drawBitmap(circle, cX, cY, bitmapPaint);
                if (!circle.isRecycled()) {
                    circle.recycle();
                }

                Bitmap tcBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.cover_cast1);
                float tcX = X - tcBitmap.getWidth() / 2;
                float tcY = Y - tcBitmap.getHeight() / 2;
                canvas.drawBitmap(tcBitmap, tcX, tcY, bitmapPaint);
                if (!tcBitmap.isRecycled()) {
                    tcBitmap.recycle();
                }

                Bitmap des = BitmapFactory.decodeResource(getResources(), R.mipmap.cover_cast_des);
                float dX = X - des.getWidth() - 90;
                // The caption sits 180 pixels above the ring's bottom edge and to the left of the
                // hint point, with a 90-pixel gap.
                float dY = cY + circle.getHeight() - 180;
                canvas.drawBitmap(des, dX, dY, bitmapPaint);
                if (!des.isRecycled()) {
                    des.recycle();
                }
            } else if ("HAS_SHOW_REMOTE_COVER".equals(mCurrentCoverBean.getCoverName())) {

                // 画遥控板图标和小字
                int noVirtualKeyHeight = PackageUtils.getNoHasVirtualKey((Activity) getContext());
                int hasVirtualKeyHeight = PackageUtils.getHasVirtualKey((Activity) getContext());
                // The offset is the difference between the two heights PackageUtils reports and
                // moves both remote images upward; it is 0 when the two values match.
                int virtualKeyHeight = hasVirtualKeyHeight - noVirtualKeyHeight;

                Bitmap rect = BitmapFactory.decodeResource(getResources(), R.mipmap.cover_circle5);
                float rX = getWidth() / 2 - rect.getWidth() / 2;
                // Vertical position counts up from the bottom of the view; for example, height
                // 1920, Y = 100 and offset 0 give 1920 - 200 - 30 = 1690. Horizontally the image
                // is centred on the view, not on the hint point.
                float rY = getHeight() - Y * 2 - 30 - virtualKeyHeight;
                canvas.drawBitmap(rect, rX, rY, bitmapPaint);
                if (!rect.isRecycled()) {
                    rect.recycle();
                }
                Bitmap des = BitmapFactory.decodeResource(getResources(), R.mipmap.cover_remote_des);
                float dX = X - des.getWidth() / 2;
                // The caption's top is one caption height down from the top of the view, minus the
                // same offset.
                float dY = des.getHeight() - virtualKeyHeight;
                canvas.drawBitmap(des, dX, dY, bitmapPaint);
                if (!des.isRecycled()) {
                    des.recycle();
                }
            } else if ("HAS_SHOW_TV_DETAIL_COVER".equals(mCurrentCoverBean.getCoverName())) {

                // 画电视细节操作图标和小字
                Bitmap circle = BitmapFactory.decodeResource(getResources(), R.mipmap.cover_circle2);
                // The ring and the image are both centred 40 pixels right of the hint point; the
                // arrow starts at X directly under the ring.
                float cX = X - circle.getWidth() / 2 + 40;
                float cY = Y - circle.getHeight() / 2;
                canvas.drawBitmap(circle, cX, cY, bitmapPaint);
                if (!circle.isRecycled()) {
                    circle.recycle();
                }
                Bitmap tvBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.cover_img2);
                float tvX = X - tvBitmap.getWidth() / 2 + 40;
                float tvY = Y - tvBitmap.getHeight() / 2;
                canvas.drawBitmap(tvBitmap, tvX, tvY, bitmapPaint);
                if (!tvBitmap.isRecycled()) {
                    tvBitmap.recycle();
                }
                Bitmap arrow = BitmapFactory.decodeResource(getResources(), R.mipmap.cover_arrow2);
                float aX = X;
                float aY = cY + circle.getHeight();
                canvas.drawBitmap(arrow, aX, aY, bitmapPaint);
                if (!arrow.isRecycled()) {
                    arrow.recycle();
                }
                Bitmap tips = BitmapFactory.decodeResource(getResources(), R.mipmap.cover_tips2);
                float tX = 50;
                // The tip image sits at a fixed 50-pixel left margin, 20 pixels below the arrow.
                float tY = aY + arrow.getHeight() + 20;
                canvas.drawBitmap(tips, tX, tY, bitmapPaint);
                if (!tips.isRecycled()) {
                    tips.recycle();
                }
            } else if ("HAS_SHOW_DELETE_APP_COVER".equals(mCurrentCoverBean.getCoverName())) {
                // 画删除应用说明图标和小字

                int cX = canvas.getWidth() / 2;
                // This layout ignores the hint point and centres everything on the canvas.
                int cY = canvas.getHeight() / 2;

                Bitmap circle = BitmapFactory.decodeResource(getResources(), R.mipmap.cover_circle4);
                float oX = cX - circle.getWidth() / 2;
                float oY = cY - circle.getHeight() / 2;
                canvas.drawBitmap(circle, oX, oY, bitmapPaint);
                if (!circle.isRecycled()) {
                    circle.recycle();
                }

                Bitmap appBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.app_delete_sample);
                float appX = cX - appBitmap.getWidth() / 2;
                float appY = cY - appBitmap.getHeight() / 2;
                canvas.drawBitmap(appBitmap, appX, appY, bitmapPaint);
                if (!appBitmap.isRecycled()) {
                    appBitmap.recycle();
                }

                Bitmap finger = BitmapFactory.decodeResource(getResources(), R.mipmap.app_delete_finger);
                // The finger image is placed flush against the left edge of the sample app image,
                // with their tops aligned.
                float fX = appX - finger.getWidth();
                float fY = appY;
                canvas.drawBitmap(finger, fX, fY, bitmapPaint);
                if (!finger.isRecycled()) {
                    finger.recycle();
                }

                Bitmap des = BitmapFactory.decodeResource(getResources(), R.mipmap.cover_tips4);
                float dX = cX - des.getWidth() / 2;
                // The caption is centred horizontally, 30 pixels below the sample app image.
                float dY = appY + appBitmap.getHeight() + 30;
                canvas.drawBitmap(des, dX, dY, bitmapPaint);
                if (!des.isRecycled()) {
                    des.recycle();
                }

            }
        } catch (Exception e) {
            SKLog.e(e);
        }
    }

    /**
     * 设置背景层透明度
     *
     * @param alpha
     */
    public void setBackgroundAlpha(int alpha) {
        // Clamps to the Paint alpha range: 300 becomes 255 and -5 becomes 0.
        if (alpha > 255) {
            this.backgroundAlpha = 255;
        } else if (alpha < 0) {
            this.backgroundAlpha = 0;
        } else {
            this.backgroundAlpha = alpha;
        }
    }

    /**
     * 显示帮助覆盖图
     *
     * @param activity
     * @param coverBean
     */
    public void show(Activity activity, CoverBean coverBean) {
        // 帮助图只在从未显示过时显示
        if (coverBean != null) {
            mCurrentCoverBean = coverBean;
            // The preference key is the cover name itself. It is set to true before the overlay is
            // added, so each cover is shown at most once per install.
            if (!SKSharePerfance.getInstance().getBoolean(coverBean.getCoverName(), false)) {
                SKSharePerfance.getInstance().putBoolean(coverBean.getCoverName(), true);
                ((ViewGroup) activity.getWindow().getDecorView()).addView(this);
                this.setVisibility(View.VISIBLE);
                Point point = new Point(coverBean.getX(), coverBean.getY());
                // The anchor is stored before invalidate() so the next onDraw can position the
                // images.
                showHintPoint = point;
                invalidate();
            } else {
                // An already-seen cover does not show; the view is hidden and removed from its own
                // activity's decor view instead.
                this.setVisibility(View.GONE);
                ((ViewGroup) ((Activity) getContext()).getWindow().getDecorView()).removeView(this);
            }
        }
    }

    public void setListener(CoverDismissListener listener) {
        this.listener = listener;
    }

    private CoverDismissListener listener;

    /**
     * Receives the bean that was on screen when the user dismissed the overlay.
     */
    public interface CoverDismissListener {
        public void coverDismissed(CoverBean bean);
    }
}
