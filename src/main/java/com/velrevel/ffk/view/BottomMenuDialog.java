/*
 * Builds a bottom-anchored popup holding four tappable entries over a translucent backdrop. The
 * constructor inflates the layout, routes every entry's clicks to this object and creates the
 * focusable PopupWindow; show() anchors it to the activity's content. Any entry click dismisses
 * the popup before handing the clicked view to the caller's listener, so the caller tells entries
 * apart by view id. A touch released above the menu panel dismisses it with no callback.
 */
package com.velrevel.ffk.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velrevel.ffk.R;

public class BottomMenuDialog implements View.OnClickListener, View.OnTouchListener {
	private Activity mContext;
	private View mMenuView;
	private TextView mTvReplay;
	private TextView mTvReport;
	private TextView mTvDelete;
	private TextView mTvCancel;
        private View line2;
	private View.OnClickListener clickListener;
	private PopupWindow popupWindow;
	
	public BottomMenuDialog(Activity context, View.OnClickListener listener,boolean isShowDel) {
		LayoutInflater inflater = LayoutInflater.from(context);
		this.clickListener = listener;
		this.mContext = context;
		mMenuView = inflater.inflate(R.layout.view_bottom_menu, null);
		mTvReplay = (TextView) mMenuView.findViewById(R.id.comment_copy);
		mTvReport = (TextView) mMenuView.findViewById(R.id.comment_report);
		mTvDelete = (TextView) mMenuView.findViewById(R.id.comment_del);
                line2 = mMenuView.findViewById(R.id.comment_line2);
		mTvCancel = (TextView) mMenuView.findViewById(R.id.cancel);
		mTvCancel.setOnClickListener(this);
		mTvReplay.setOnClickListener(this);
		mTvReport.setOnClickListener(this);
		mTvDelete.setOnClickListener(this);
		
		// Must run after the lookups above, since it dereferences both the delete entry and its
		// separator line.
		setDelViewStatus(isShowDel);
		
		// 实例化PopupWindow
        popupWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT,
        		ViewGroup.LayoutParams.WRAP_CONTENT, true);
		
        // 设置动画
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        
		// 设置PopupWindow背景
        ColorDrawable dw = new ColorDrawable(Color.argb(120, 63, 67, 56));
        // 设置PopupWindow弹出窗体的背景
        popupWindow.setBackgroundDrawable(dw);
        
        // The listener covers the whole inflated view, including any area above the panel, which
        // is how onTouch detects taps outside the menu.
        mMenuView.setOnTouchListener(this);
	}
	
	/**
	 * Shows or hides the delete entry and its separator together, so the divider follows the
	 * entry.
	 */
	public void setDelViewStatus(boolean isShow){
		mTvDelete.setVisibility(isShow?View.VISIBLE:View.GONE);
                line2.setVisibility(isShow?View.VISIBLE:View.GONE);
	}
    public void show() {
    	// The first child of android.R.id.content is the activity's root layout; here it only
    	// supplies the window for showAtLocation.
    	View rootview = ((ViewGroup) mContext
                .findViewById(android.R.id.content)).getChildAt(0);
        popupWindow.showAtLocation(rootview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// getTop() is measured in the inflated root's coordinates, the same space as event.getY(),
		// so with a panel top of 300 a release at y=120 dismisses, while one at y=350 does not.
		int height = mMenuView.findViewById(R.id.pop_layout).getTop();
		int y = (int) event.getY();
		if(event.getAction() == MotionEvent.ACTION_UP){
			if(y<height){
				popupWindow.dismiss();
			}
		}				
		// Every touch is consumed, so touches on the backdrop never reach what lies behind it.
		return true;
	}
	
	@Override
	public void onClick(View v) {
		// Dismissing first means the popup is closed before the caller's handler runs.
		popupWindow.dismiss();
		clickListener.onClick(v);
	}

}
