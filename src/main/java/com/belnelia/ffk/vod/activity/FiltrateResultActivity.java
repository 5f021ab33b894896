/*
 * Shows the chosen filter titles and the asset list that matches them. initData reads the two
 * arrays sent by FiltrateActivity. setConditionUI joins the titles into a header line.
 * setConditionData folds the beans into a searchField-to-value map, and searchData sends that map
 * to the search engine. The request listener switches mFlResult between loading, failure and
 * success views. Success and failure go through mHandler messages, so the switch runs on the
 * looper the handler was created on.
 */
package com.belnelia.ffk.vod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belnelia.enums.SearchType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.search.panel.SearchLoadFailedHolder;
import com.belnelia.ffk.search.panel.SearchLoadingHolder;
import com.belnelia.ffk.vod.panel.FiltSuccessResultHolder;
import com.belnelia.transport.SKSearchEngineAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.TerminalType;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.searchengine.dto.FiltrateConditionBean;
import com.belnelia.transport.searchengine.dto.SearchByCategoryBean;
import com.belnelia.transport.searchengine.dto.SearchByCategoryList;
import com.belnelia.transport.searchengine.dto.SearchHolderBean;
import com.belnelia.transport.searchengine.request.SearchByCategoryParameters;
import com.belnelia.transport.searchengine.response.SearchByCategoryJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *@description：赛选条件，result界面
 */
public class FiltrateResultActivity extends BaseActivity implements
		View.OnClickListener {
	private final String TAG = FiltrateResultActivity.class.getName();
	/**
	 *titlebar
	 */
	private FrameLayout mFlTitlebar;
	/**
	 * Result：success 、failure
	 */
	private final int GET_DATA_RESULT_SUCCESS = 1000,
			GET_DATA_RESULT_FAILURE = 1001;
	/**
	 * Holds one child at a time: the loading, failure or success view. Each switch removes all
	 * children first.
	 */
	private FrameLayout mFlResult;
	/**
	 * 筛选条件
	 */
	private TextView mFiltrateCondition;
	// loading状态
	private SearchLoadingHolder mSearchLoadingHolder;
	// 查询结果
	private SearchLoadFailedHolder mLoadFailedHolder;
	// 成功界面
	private FiltSuccessResultHolder mSuccessResultHolder;
	/**
	 * 查询参数
	 */
	private SearchByCategoryParameters mSearchParameters;
	/**
	 * Built with the no-argument constructor, so it binds to the looper of the thread creating the
	 * activity.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
				case GET_DATA_RESULT_SUCCESS:
					// obj is the inner result list of the first SearchByCategoryList, which
					// searchData has already checked is non-empty.
					List<SearchByCategoryBean> mList = (List<SearchByCategoryBean>) msg.obj;
					// A new success holder is built for every success message instead of reusing
					// the last one.
					mSuccessResultHolder = new FiltSuccessResultHolder(FiltrateResultActivity.this);
					mSuccessResultHolder.setData(mList);
					mFlResult.removeAllViews();
					mFlResult.addView(mSuccessResultHolder.getRootView());
					break;

				case GET_DATA_RESULT_FAILURE:
					mFlResult.removeAllViews();
					mFlResult.addView(mLoadFailedHolder.getRootView());
					break;
				default:
					break;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_filtrate_result);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() throws Exception {
		mFlTitlebar = (FrameLayout) findViewById(R.id.filtrate_result_fl_titlebar);
		mFlResult = (FrameLayout) findViewById(R.id.filtrate_result);
		mFiltrateCondition = (TextView) findViewById(R.id.filtrate_result_condition);

		mSearchLoadingHolder = new SearchLoadingHolder(this);
		mSearchLoadingHolder.setData(R.color.noscroll_viewpage_bg);
		mLoadFailedHolder = new SearchLoadFailedHolder(this);
		// The failure view shows the "no result" string, so an empty result and a failed request
		// look the same on screen.
		SearchHolderBean bean = new SearchHolderBean(
				this.getResources().getString(R.string.filtrate_result_null),
				R.color.noscroll_viewpage_bg);
		mLoadFailedHolder.setData(bean);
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
		Intent intent = getIntent();
		String[] filtCc = intent.getStringArrayExtra("filtCondition");// condition
		Parcelable[] pm = intent.getParcelableArrayExtra("key_list");
		setConditionUI(filtCc);
		setConditionData(pm);
	}

	/**
	 *@display： 取其筛选条件，在筛选界面展示出来。
	 */
	private void setConditionUI(String[] filtCc) {
		// A null or zero-length array leaves the condition text view as the layout defines it.
		if (filtCc != null) {
			if (filtCc.length != 0) {
				StringBuffer sb = new StringBuffer("");
				for (String string : filtCc) {
					// Null entries add nothing. For example, {"Action", null, "2010"} builds
					// "Action/2010/", and the trim below turns it into "Action/2010".
					if (string != null) {
						sb.append(string).append("/");
					} else {
						sb.append("");
					}
				}
				String item;
				// The buffer is empty only when every entry was null. Then the filtrate_null
				// string is shown instead. Empty-string entries still add a separator, so {"", ""}
				// gives "//", which is trimmed to "/".
				if (!"".equals(sb.toString())) {
					// Cuts at the last separator, dropping only the trailing "/".
					item = sb.substring(0, sb.lastIndexOf("/")).toString();
				} else {
					item = this.getResources().getString(R.string.filtrate_null);
				}
				mFiltrateCondition.setText(this.getResources().getString(
						R.string.filtrate_condition)
						+ item);
			}
		}
	}

	/**
	 * 对于筛选的属性
	 * 
	 * @param pm
	 */
	private void setConditionData(Parcelable[] pm) {
		// Null entries are skipped. A repeated searchField keeps the value of the later bean,
		// because HashMap.put overwrites it.
		if (!SKTextUtil.isNull(pm)) {
			FiltrateConditionBean bean;
			// key，value
			Map<String, String> map = new HashMap<String, String>();
			for (int i = 0; i < pm.length; i++) {
				// Every entry must be a FiltrateConditionBean, or the cast throws.
				bean = (FiltrateConditionBean) pm[i];
				if (bean != null) {
					map.put(bean.getSearchField(), bean.getValue());
				}
			}
			// Called even when every entry was null. searchData then sends nothing, so mFlResult
			// never shows the loading or failure view.
			searchData(map);
		}
	}

	/**
	 *@display： 根据参数key-value，查询列表
	 */
	private void searchData(Map<String, String> map) {
		if (map != null) {
			if (map.size() != 0) {
				// Asks for the first page only, with up to 100 entries. This screen requests no
				// further pages.
				mSearchParameters = new SearchByCategoryParameters();
				mSearchParameters.setData(SearchType.ASSET.value);// asset
				mSearchParameters.setName(SearchType.ASSET.value);
				mSearchParameters.setPage(1);
				mSearchParameters.setPageSize(100);
				mSearchParameters.setKeyMap(map);
				// The app's version type value is sent as a decimal string.
				mSearchParameters.setField_customType("" + BaseApplication.getVersionType().getValue());
				mSearchParameters.setTerminalType(TerminalType.TV);
				SKSearchEngineAgent.getInstance().searchByCategory(
						mSearchParameters, new RequestListener() {
							@Override
							public void onComplete(BaseJsonBean jsonBean) {
								super.onComplete(jsonBean);
								try {
									boolean bol = BaseJsonBean
											.checkResult(jsonBean);
									if (bol) {
										SearchByCategoryJson json = (SearchByCategoryJson) jsonBean;
										// Success needs a non-empty outer result whose first
										// element holds a non-empty inner list. Any other shape
										// shows the failure view.
										if (json != null
												&& json.getResult() != null
												&& json.getResult().size() != 0
												&& ((SearchByCategoryList) json.getResult().get(0)).getResult() != null
												&& ((SearchByCategoryList) json.getResult().get(0)).getResult().size() != 0) {
											Message msg = mHandler
													.obtainMessage(
															GET_DATA_RESULT_SUCCESS,
															((SearchByCategoryList) json
																	.getResult()
																	.get(0))
																	.getResult());
											mHandler.sendMessage(msg);
										} else {
											mHandler.sendEmptyMessage(GET_DATA_RESULT_FAILURE);
										}
									} else {
										mHandler.sendEmptyMessage(GET_DATA_RESULT_FAILURE);
									}
								} catch (Exception e) {
									e.printStackTrace();
									SKLog.e(TAG, e.toString());
									mHandler.sendEmptyMessage(GET_DATA_RESULT_FAILURE);
								}
							}

							@Override
							public void onStart() {
								// Replaces whatever mFlResult shows with the loading view and
								// starts its animation before the reply arrives.
								mFlResult.removeAllViews();
								mSearchLoadingHolder.loadAnim();
								mFlResult.addView(mSearchLoadingHolder
										.getRootView());
							}

							@Override
							public void onError(SKError e) {
								// Network or transport errors share the failure view with empty
								// results.
								SKLog.e(TAG, e.toString());
								mHandler.sendEmptyMessage(GET_DATA_RESULT_FAILURE);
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
			// The back button is the only view this screen handles, so title clicks do nothing.
			finish();
		}

	}
}
