/*
 * Handles touches for a set of registered child keys itself, hit-testing the touch point against
 * each key's bounds cached in this group's coordinates. Sliding a finger from one key to another
 * releases the first and presses the second, and each change is reported to the listener by view
 * id. Lifting or cancelling releases whatever key is held. setKeyIds should run before layout,
 * since bounds are only recomputed when a layout changes.
 */
package com.velrevel.ffk.remotecontrol.panel;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.velrevel.ffk.remotecontrol.common.RcCommon;
import com.velrevel.ffk.remotecontrol.util.AssertEx;
import com.velrevel.ffk.remotecontrol.util.ViewUtil;

import java.util.ArrayList;

/**
 * 按键组
 */
public class RcKeyGroup extends FrameLayout {

	// ------------- local variable ---------------
	
	private ArrayList<KeyInfo> mKeys;
	private RcCommon.IRcKeyEventListener mKeyListener;
	/**
	 * Key currently pressed, or null when none is held.
	 */
	private View mPrevTouchedKey;

	/* 缓存临时用 point，减少申请过程 */
	private Point mPoint = new Point(); 

	// ------------- constructor ---------------
	
	{
		mKeys = new ArrayList<KeyInfo>();
	}
	
	public RcKeyGroup(Context context) {
		super(context);
		constructor();
	}

	public RcKeyGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		constructor();
	}

	public RcKeyGroup(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		constructor();
	}

	private void constructor() {
		// NOP
	}
	
	// ------------- local method ---------------
	
	private class KeyInfo {
		public View mView;
		public Rect mRect;
		
		{
			mRect = new Rect();
		}
	}
	
	/**
	 * 查找某点处的 view
	 */
	private View findTouchedView(Point pt) {
		AssertEx.logic(pt != null);
		
		// If bounds overlap, the first match in registration order wins; a point in a gap gives
		// null.
		for (KeyInfo ki : mKeys) {
			if (ki.mRect.contains(pt.x, pt.y)) {
				return ki.mView;
			}
		}
		
		return null;
	}
	
	// ------------- life cycle method ---------------
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// NOP
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Bounds are refreshed only when this group's own position or size changed.
		if (!changed) {
			return;
		}
		
		for (KeyInfo ki : mKeys) {
			// Converts the key's top-left corner up into this group's coordinates; for example, a
			// key at 40,100 with size 80x60 gets the rect 40,100,120,160.
			mPoint.x = 0;
			mPoint.y = 0;
			Point cur = ViewUtil.convertViewCoordinate_up(mPoint, ki.mView, this);
			ki.mRect.left = cur.x;
			ki.mRect.top = cur.y;
			ki.mRect.right = cur.x + ki.mView.getWidth();
			ki.mRect.bottom = cur.y + ki.mView.getHeight();
		}
	}
	
	@Override
	public boolean onTouchEvent(@NonNull MotionEvent event) {
		boolean proceed = true;
		int act = event.getAction();
		mPoint.x = (int) event.getX();
		mPoint.y = (int) event.getY();
		View curKey = findTouchedView(mPoint);
		
		if (act == MotionEvent.ACTION_DOWN) {
			if (curKey == null) {
				// Returning false for a down that lands off every key means the group gets no more
				// events from that gesture.
				proceed = false;
			}
		} else if (MotionEvent.ACTION_UP == act || MotionEvent.ACTION_CANCEL == act) {
			// Lifting the finger, or a cancelled gesture, releases whatever key is held.
			curKey = null;
		}
		
		// Nothing is reported while the finger stays on the same key or stays outside all keys.
		if (proceed && curKey != mPrevTouchedKey) {
			if (mPrevTouchedKey != null) {
				mPrevTouchedKey.setPressed(false);
				if (mKeyListener != null) {
					// The old key is released before the new one is pressed, so the listener never
					// sees two keys down at once.
					mKeyListener.onKeyUp(mPrevTouchedKey.getId());
				}
			}
			
			if (curKey != null) {
				curKey.setPressed(true);
				if (mKeyListener != null) {
					mKeyListener.onKeyDown(curKey.getId());
				}
			}
			
			mPrevTouchedKey = curKey;
		}
		
		return proceed;
	}
	
	// ------------- public method ---------------
	
	/**
	 * 设置按键事件监听
	 */
	public void setKeyEventListener(RcCommon.IRcKeyEventListener listener) {
		AssertEx.logic(listener != null);
		// Only one listener may ever be set.
		AssertEx.logic(mKeyListener == null);
		mKeyListener = listener;
	}
	
	/**
	 * 设置按键 id，内部会自动取出 id 对应的 view
	 * 注意：本方法应该仅调用一次
	 */
	public void setKeyIds(int... ids) {
		// Ids are looked up among this group's descendants; each one must resolve and have an id,
		// since the id is what the listener receives.
		AssertEx.logic("duplicated called", mKeys.isEmpty());
		
		int n = ids.length;
		for (int i = 0; i < n; ++i) {
			int id = ids[i];
			KeyInfo ki = new KeyInfo();
			ki.mView = findViewById(id);
			AssertEx.logic(ki.mView != null);
			AssertEx.logic("child view must have an id", ki.mView.getId() != -1);
			mKeys.add(ki);
		}
	}
}
