/*
 * Draws a white ring once into an offscreen bitmap at construction, then copies that bitmap to the
 * view on every draw.
 */
package com.belnelia.ffk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.view.View;

import com.velrevel.util.UIUtils;

public class LYJCircleView extends View {

	private Bitmap bitmap;
	private Canvas canvas;
	private Paint paint;

	private boolean isSpreadFlag = false;
	private int screenWidth;
	private int screenHeight;

	/**
	 * The context must be an Activity, because the screen size is read through it. The bitmap is
	 * full screen width by the given height, and the ring is centred at (screenWidth/2, height/2)
	 * with radius width/2. For example, width 200 and height 300 on a 1080-wide screen give a ring
	 * at (540, 150) with radius 100.
	 */
	public LYJCircleView(Context context, int width, int height) {

		super(context);

		screenWidth = UIUtils.getScreenWidth((Activity) context);
		screenHeight = UIUtils.getScreenHeight((Activity) context);

		bitmap = Bitmap.createBitmap(screenWidth, height, Bitmap.Config.ARGB_8888);

		canvas = new Canvas();
		canvas.setBitmap(bitmap);
		paint = new Paint(Paint.DITHER_FLAG);
		// 设置抗锯齿
		paint.setAntiAlias(true);
		// 设置颜色
		paint.setColor(Color.WHITE);
		// 设置样式是空心的
		paint.setStyle(Paint.Style.STROKE);
		// 设置空心的边框宽度
		paint.setStrokeWidth(2);
		// 设置透明度
		paint.setAlpha(100);
		// 设置阴影
		paint.setShadowLayer(0, 0, 0, Color.TRANSPARENT);

		// Both gradient stops are white, so the shader does not change the stroke's colour.
		int[] mColors = new int[] { Color.WHITE, Color.WHITE };
		float[] mPositions = new float[] { 0.0f, 0.0f };
		Shader shader = new RadialGradient(screenWidth / 2, screenHeight / 2,
				width / 2, mColors, mPositions, Shader.TileMode.MIRROR);
		paint.setShader(shader);

		canvas.drawCircle(screenWidth / 2, height / 2, width / 2, paint);

		invalidate();

	}

	/**
	 * The flag is only stored and returned; drawing does not read it.
	 */
	public boolean isSpreadFlag() {
		return isSpreadFlag;
	}

	public void setIsSpreadFlag(boolean isSpreadFlag) {
		this.isSpreadFlag = isSpreadFlag;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Only the prepared bitmap is copied here, at the view's origin; the ring is not drawn
		// again.
		canvas.drawBitmap(bitmap, 0, 0, null);
	}

}
