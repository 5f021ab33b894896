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

/**
 * 修改密码方式的底部菜单：通过旧密码修改（comment_copy）、通过手机号修改（comment_report）、取消（cancel）。
 * 点击后先关闭菜单，再把被点的View交给调用方按id处理。
 */
public class ModifyPasswordMenuDialog implements View.OnClickListener, View.OnTouchListener {
	private Activity mContext;
	private View mMenuView;
	private View.OnClickListener clickListener;
	private PopupWindow popupWindow;

	public ModifyPasswordMenuDialog(Activity context, View.OnClickListener listener) {
		this.mContext = context;
		this.clickListener = listener;
		mMenuView = LayoutInflater.from(context).inflate(R.layout.dialog_modify_password_menu, null);
		TextView byOld = (TextView) mMenuView.findViewById(R.id.comment_copy);
		TextView byPhone = (TextView) mMenuView.findViewById(R.id.comment_report);
		TextView cancel = (TextView) mMenuView.findViewById(R.id.cancel);
		byOld.setOnClickListener(this);
		byPhone.setOnClickListener(this);
		cancel.setOnClickListener(this);

		popupWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(120, 63, 67, 56)));
		mMenuView.setOnTouchListener(this);
	}

	public void show() {
		View rootview = ((ViewGroup) mContext.findViewById(android.R.id.content)).getChildAt(0);
		popupWindow.showAtLocation(rootview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public boolean isShowing() {
		return popupWindow.isShowing();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 点在菜单上方的半透明区域时关闭
		int height = mMenuView.findViewById(R.id.pop_layout).getTop();
		if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < height) {
			popupWindow.dismiss();
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		popupWindow.dismiss();
		if (clickListener != null) {
			clickListener.onClick(v);
		}
	}
}
