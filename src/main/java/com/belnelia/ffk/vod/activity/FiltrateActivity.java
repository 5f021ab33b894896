/*
 * Lists the filter columns fetched from the search-label service and passes the user's picks to
 * FiltrateResultActivity. initData requests the labels for template id "10000". On a successful
 * reply, initItemUIData adds one FiltrateItemHolder row per label and sizes mItems and mList to
 * the label count. Each row's click callback writes into the slot at its own index, so the two
 * arrays stay aligned by column. The OK button sends both arrays as intent extras, including slots
 * still null for rows never touched.
 */
package com.belnelia.ffk.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.vod.panel.FiltrateItemHolder;
import com.belnelia.transport.SKIepgAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.iepg.dto.SearchLabel;
import com.belnelia.transport.iepg.request.GetSearchLabelParameters;
import com.belnelia.transport.iepg.response.SearchLabelJson;
import com.belnelia.transport.searchengine.dto.FiltrateConditionBean;
import com.belnelia.util.SKTextUtil;

import java.util.List;

/**
 *@description：筛选条件列表界面
 */
public class FiltrateActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * titlebar
	 */
	private FrameLayout mFlTitlebar;
	/**
	 * container
	 */
	private LinearLayout mLlContent;
	/**
	 * 查询按钮
	 */
	private Button mBtnOK;
	/**
	 * Labels from the last successful reply, in the order the rows are added to mLlContent.
	 */
	private List<SearchLabel> mSearchLabels;
	private GetSearchLabelParameters mParameters;

	/**
	 * 列对应的条件
	 */
	private String[] mItems;
	/**
	 * 筛选数据封装对象
	 */
	private FiltrateConditionBean[] mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_filtrate);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() throws Exception {
		mFlTitlebar = (FrameLayout) findViewById(R.id.filtrate_fl_titlebar);
		mLlContent = (LinearLayout) findViewById(R.id.filtrate_ll_content);
		mBtnOK = (Button) findViewById(R.id.filtrate_ok);
		mBtnOK.setOnClickListener(this);
	}

	@Override
	protected void initTitleBar() throws Exception {
		mFlTitlebar.addView(mTitleBarHolder.getRootView());
		mFlBack.setVisibility(View.VISIBLE);
		mTvTitle.setOnClickListener(this);
		mTvTitle.setVisibility(View.VISIBLE);
		mTvTitle.setText(R.string.filtrate);
		mFlRight.setVisibility(View.GONE);
		mTittleBarLayout.setBackgroundColor(getResources().getColor(
				R.color.common_titlebar_bg));
		mFlRight.setSelected(false);
	}

	@Override
	protected void initData() throws Exception {
		mParameters = new GetSearchLabelParameters();
		mParameters.setTemplateId("10000");
		SKIepgAgent.getInstance().getSearchLabel(mParameters,
				new RequestListener() {
					@Override
					public void onComplete(BaseJsonBean jsonBean) {
						// A failed check drops the reply silently, so no rows are added and mItems
						// and mList stay null.
						boolean result = BaseJsonBean.checkResult(jsonBean);
						if (result) {
							SearchLabelJson json = (SearchLabelJson) jsonBean;
							mSearchLabels = json.getSearchLabel();
							initItemUIData(mSearchLabels);
						}
					}
				});
	}

	/**
	 * Builds the rows from the labels. When SKTextUtil.isNull reports the list, nothing is added
	 * and both arrays keep their previous values. Each call adds rows without removing older ones.
	 */
	private void initItemUIData(List<SearchLabel> mSearchLabels) {
		if (!SKTextUtil.isNull(mSearchLabels)) {
			// Both arrays are sized to the label count, so index i in either always refers to the
			// label at index i.
			mItems = new String[mSearchLabels.size()];
			mList = new FiltrateConditionBean[mSearchLabels.size()];
			for (int i = 0; i < mSearchLabels.size(); i++) {
				SearchLabel label = mSearchLabels.get(i);
				FiltrateItemHolder itemHolder = new FiltrateItemHolder(this);
				itemHolder.setData(label);
				// Inserting at index i keeps the rows in label order, ahead of any children
				// mLlContent already holds.
				mLlContent.addView(itemHolder.getRootView(), i);
				// Copies the loop index into a final local so each callback keeps its own column.
				final int j = i;
				itemHolder.setOnItemHolderClick(new FiltrateItemHolder.OnItemHolderClick() {

					@Override
					public void onItemHolderClick(String searchField,
							SearchLabel.Property p) {
						FiltrateConditionBean bean = new FiltrateConditionBean();
						// A null property stores empty strings rather than null, so the slot is
						// filled but shows no title and filters by an empty value.
						if (p != null) {
							mItems[j] = p.getTitle();
							bean.setValue(p.getValue());
						} else {
							mItems[j] = "";
							bean.setValue("");
						}
						// key
						bean.setSearchField(searchField);
						// Each click replaces the column's bean, so only the latest pick for that
						// column is sent.
						mList[j] = bean;
					}
				});
			}
		}
	}

	@Override
	protected void setListener() throws Exception {
		mFlBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == mFlBack.getId()) {
			finish();
		} else if (v.getId() == mBtnOK.getId()) {
			// Until the labels arrive, both arrays are null and go out as null extras.
			go2FiltResult(mItems, mList);
		}
	}

	private void go2FiltResult(String[] items,
			FiltrateConditionBean[] mList) {
		Intent intent = new Intent(FiltrateActivity.this,
				FiltrateResultActivity.class);
		// The key strings must match the ones FiltrateResultActivity.initData reads. The bean
		// array is stored through the Parcelable[] overload.
		intent.putExtra("filtCondition", items);
		intent.putExtra("key_list", mList);
		this.startActivity(intent);
	}
}
