/*
 * Hosts the collection list panel from CollectHolder under a title bar whose right-hand text
 * toggles an edit mode. onEditClick swaps the label and colour between the edit and cancel
 * strings, flips isEdit, and hands the new mode to the holder's updateUI. resetEditState forces
 * non-edit mode from any state. The back button simply finishes the screen.
 */
package com.belnelia.ffk.usercenter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.usercenter.panel.CollectHolder;

/**
 * 类名称：KDKSelfCollectActivity   
 * 类描述：我的收藏页面
 */
public class KDKSelfCollectActivity extends BaseActivity{
	private FrameLayout mFlTitlebar;
	private FrameLayout mFlContent;
	private CollectHolder mCollectHolder;
	private String mEditName;
	/**
	 * Tracks the edit mode that was last passed to the holder.
	 */
	private boolean isEdit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the views exist when the base class
		// initialises.
		setContentView(R.layout.activity_kdk_self_collect);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		mFlTitlebar = (FrameLayout)findViewById(R.id.collect_fl_titlebar);
		mFlContent = (FrameLayout)findViewById(R.id.collect_fl_content);
		mCollectHolder = new CollectHolder(this);
		mFlContent.addView(mCollectHolder.getRootView());
	}

	@Override
	protected void initTitleBar() throws Exception {
		mFlTitlebar.addView(mTitleBarHolder.getRootView());
		mTvTitle.setText(getString(R.string.self_collect));
		mTvRight.setText(getString(R.string.self_edit));
		mTvRight.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void setListener() throws Exception {
		mTvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    
				onEditClick();
			}
		});
		mFlBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    
				onBackClick();
			}
		});
	}
	
	private void onBackClick() {
		finish();
	}
	
	/**
	 * 切换右上角编辑状态
	 */
	public void onEditClick() {
		// The label is compared with both strings. For example, "edit" becomes "cancel" and isEdit
		// goes from false to true, so updateUI(true) is called.
		mEditName = mTvRight.getText().toString().trim();
		if (getString(R.string.self_edit).equals(mEditName)) {
			mTvRight.setText(getString(R.string.self_cancel));
			mTvRight.setTextColor(getResources().getColor(R.color.common_text_selected));
		} else if (getString(R.string.self_cancel).equals(mEditName)) {
			mTvRight.setText(getString(R.string.self_edit));
			mTvRight.setTextColor(getResources().getColor(R.color.common_titlebar_text_color));
		}
		// The flag flips on every call, even when the label matched neither string.
		isEdit = isEdit ? false : true;
		mCollectHolder.updateUI(isEdit);
	}

	/**
	 * 重置右上角编辑状态
	 */
	public void resetEditState() {
		// Sets the label, colour and flag together and tells the holder to leave edit mode,
		// whatever the current state.
		mTvRight.setText(getString(R.string.self_edit));
		mTvRight.setTextColor(getResources().getColor(R.color.common_titlebar_text_color));
		isEdit = false;
		mCollectHolder.updateUI(false);
	}
}
