/*
 * Runs a search screen in which one FrameLayout swaps between panels (history and hot keywords,
 * typed-keyword prompts, a loading animation, a no-result panel and a single channel's program
 * list) while a tab indicator and ViewPager show categorized results. Network and database
 * callbacks never touch views themselves; they post `what` codes to mHandler, whose handleMessage
 * performs every panel swap. A search stores the first page of each category in mSearchResultMap.
 * Program results are grouped by channel into mChannelMap, one representative per channel is
 * chosen into mCurrentPageChannelList, and later pages are fetched while the program tab is
 * selected. The back action checks which panel is showing to decide whether to step back or to
 * finish.
 */
package com.velrevel.ffk.search.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvatro.STBManager;
import com.viewpagerindicator.TabPageIndicator;
import com.velrevel.db.DbUtils;
import com.velrevel.enums.SearchMainTypeEnum;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.app.activity.AppDetailActivity;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.live.activity.TVDetailsActivity;
import com.velrevel.ffk.live.activity.TvDetailActivity;
import com.velrevel.ffk.search.adapter.SearchResultTabAdapter;
import com.velrevel.ffk.search.panel.LoadingView;
import com.velrevel.ffk.search.panel.SearchFailView;
import com.velrevel.ffk.search.panel.SearchInputView;
import com.velrevel.ffk.search.panel.SearchMainProgramView;
import com.velrevel.ffk.search.panel.SearchMainView;
import com.velrevel.ffk.search.panel.SearchView;
import com.velrevel.ffk.utils.CommonUtils;
import com.velrevel.transport.SKIepgAgent;
import com.velrevel.transport.SKSearchEngineAgent;
import com.velrevel.transport.appstore.dto.AppDetail;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.SKAsyncTask;
import com.velrevel.transport.framework.SKServiceAgentConfig;
import com.velrevel.transport.framework.enums.TerminalType;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.dto.SearchHot;
import com.velrevel.transport.iepg.request.GetSearchHotParameters;
import com.velrevel.transport.iepg.response.SearchHotJson;
import com.velrevel.transport.searchengine.dto.SearchBean;
import com.velrevel.transport.searchengine.dto.SearchByCategoryBean;
import com.velrevel.transport.searchengine.dto.SearchByCategoryList;
import com.velrevel.transport.searchengine.dto.SearchHolderBean;
import com.velrevel.transport.searchengine.dto.SearchPromptBean;
import com.velrevel.transport.searchengine.request.SearchByCategoryParameters;
import com.velrevel.transport.searchengine.request.SearchPromptParameters;
import com.velrevel.transport.searchengine.response.SearchByCategoryJson;
import com.velrevel.transport.searchengine.response.SearchPromptJson;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.DataReportManager;
import com.velrevel.util.NetworkUtil;
import com.velrevel.util.SKDateUtil;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.SKTimeUtils;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Serves as the back button's click listener and as the shared item-click listener for result
 * lists, telling them apart by the clicked item view's id.
 */
public class SearchMainActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private final String TAG = SearchMainActivity.class.getName();
	/**
	 * 返回按钮
	 */
	private FrameLayout mBack;
	/**
	 * 搜索框
	 */
	private SearchView mSearchView;
	/**
	 * 搜索查询的结果总数
	 */
	private TextView mSubCount;
	/**
	 * 搜索的关键字
	 */
	private String mKeyword;
	/**
	 * 搜索页面主布局容器(0:last 1:hot 2:input 3:result 4:null 5:loading 6:program detail)
	 */
	private FrameLayout mSearchContentFl;
	/**
	 * 没有搜索结果展示
	 */
	private SearchFailView mSearchFailView;
	/**
	 * 搜索历史布局界面
	 */
	private SearchMainView mSearchMainView;
	/**
	 * 搜索提示动画
	 */
	private LoadingView mLoadingView;
	/**
	 * 搜索提示页面
	 */
	private SearchInputView mSearchInputView;
	/**
	 * 搜索结果分类Tab ViewPager
	 */
	private ViewPager mViewPager;
	/**
	 * 搜索结果分类Tab Indicator
	 */
	private TabPageIndicator mIndicator;
	/**
	 * 搜索结果Tab页面的适配器
	 */
	private SearchResultTabAdapter mTabAdapter;
	/**
	 * 搜索结果Tab容器
	 */
	private LinearLayout mSearchIndicator;
	/**
	 * 主线程
	 */
	private Handler mHandler = new Handler() {
		// Each `what` code stands for one screen phase, and msg.obj is cast to whatever type the
		// sender for that code put in it.
		public void handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
				// History comes from the database. The current hot lists are passed along too, and
				// they are still null if the hot-word request has not answered yet.
				case DATA_LAST://初始化最近搜索关键字历史记录列表
					List<SearchBean> allSearchKeyword0 = (List<SearchBean>) msg.obj;
					mLastDatas = new ArrayList<>();
					if (!SKTextUtil.isNull(allSearchKeyword0)) {
						for (SearchBean bean : allSearchKeyword0) {
							mLastDatas.add(bean.getKeyWord());
						}
					}
					// Unlike the hot path, this swaps in the main panel even when result tabs are
					// visible, and back() relies on that to leave the results.
					setMainLastHolderDatas(mLastDatas, mAppDatas, mVodDatas);

					break;
				// Both hot lists are replaced on every answer. Only entries with field code "app"
				// or "video" are kept; any other code is dropped.
				case DATA_HOT://初始化热搜标签关键字列表
					List<SearchHot> words = (List<SearchHot>) msg.obj;
					mAppDatas = new ArrayList<>();
					mVodDatas = new ArrayList<>();
					if (!SKTextUtil.isNull(words)) {
						for (SearchHot hot : words) {
							if ("app".equals(hot.getFieldCode())) {
								mAppDatas.addAll(hot.getHotList());
							} else if ("video".equals(hot.getFieldCode())) {
								mVodDatas.addAll(hot.getHotList());
							}
						}
					}
					// setMainAllHolderDatas skips the swap while result tabs are visible, so hot
					// words that arrive late do not cover a shown result.
					setMainAllHolderDatas(mLastDatas, mAppDatas, mVodDatas);
					break;
				// Prompts replace the content only while the result tabs are not visible.
				case DATA_INPUTING://输入框输入TextChanged后的联想搜索信息回调
					mSearchContentFl.setVisibility(View.VISIBLE);
					int visibility = mSearchIndicator.getVisibility();
					if (visibility != View.VISIBLE) {
						mSearchContentFl.removeAllViews();
						// A visibility that is not VISIBLE may also be INVISIBLE; GONE is forced
						// so the tab strip takes no space.
						mSearchIndicator.setVisibility(View.GONE);
						mSearchContentFl.addView(mSearchInputView);

						List<String> inputs = (List<String>) msg.obj;
						// The list's last entry is always the typed text itself, which
						// onTextChanged appends.
						mSearchInputView.initData(inputs);
					}
					break;
				case DATA_RESULT://输入框输入完成，进行search搜索请求，可以更新textview信息
					// Once the activity is finishing, no view changes are made.
					if(mActivity!=null && mActivity.isFinishing()) {
						return;
					}
					// search结束后回调
					mLoadingView.stopGif();
					mSearchContentFl.removeAllViews();
					mSearchContentFl.setVisibility(View.GONE);
					mSearchIndicator.setVisibility(View.VISIBLE);
					ArrayList<SearchByCategoryList> data = (ArrayList<SearchByCategoryList>) msg.obj;
					// mSearchResultMap and mCurrentPageChannelList are filled here, and program
					// paging may start, before the new adapter receives the data.
					saveDatas(data);

					// Each search builds a fresh adapter and rebinds the indicator to the pager,
					// so no tabs from the previous keyword remain.
					mTabAdapter = new SearchResultTabAdapter(
							SearchMainActivity.this);
					mViewPager.setAdapter(mTabAdapter);
					mIndicator.setViewPager(mViewPager);
					mTabAdapter.setDatas(data);

					mTabAdapter.notifyDataSetChanged();
					mIndicator.notifyDataSetChanged();
					// Tab 0 is the "all" tab. onPageSelected maps tab n to result category n-1.
					setCurrentTabIndex(0);
					break;
				// The no-result panel replaces the loading view, and the keyword is reported as
				// having no result.
				case DATA_NULL:
					// loading结束后回调
					mLoadingView.stopGif();
					mSearchContentFl.removeAllViews();
					mSearchContentFl.addView(mSearchFailView);
					DataReportManager.getmInstance().noSearch(SearchMainActivity.this,getKeyword()); ;
					break;
				// Posted after a later program page has been regrouped. The guard is needed
				// because onDestroy nulls both references.
				case DATA_PROGRAM_LOADMORE_OK:
					if (mTabAdapter != null && mIndicator != null) {
						mTabAdapter.notifyDataSetChanged();
						mIndicator.notifyDataSetChanged();
					}
					break;
				}
			}
		}
	};
	/**
	 * 直播节目的子项布局
	 */
	private SearchMainProgramView mSearchMainProgramView;
	/**
	 * 搜索请求任务
	 */
	private SKAsyncTask mSeachTask;
	/**
	 * 关键字输入提示请求任务
	 */
	private SKAsyncTask mInputtingTask;
	/**
	 * 搜索关键字，最新列表
	 */
	private List<String> mLastDatas;
	/**
	 * 搜索关键字，APP列表
	 */
	private List<String> mAppDatas;
	/**
	 * 搜索关键字，热搜榜数据
	 */
	private List<String> mVodDatas;
	/**
	 * 最新、APP、热搜榜关键字聚合Map
	 */
	private Map<String,List<String>> mMap;
	/**
	 * 搜索结果主界面用到的变量
	 */
	private final int DATA_LAST = 1001;
	/**
	 * Message `what` codes for mHandler. They must stay distinct from one another.
	 */
	private final int DATA_HOT = 1002;
	private final int DATA_INPUTING = 1003;
	private final int DATA_RESULT = 1004;
	private final int DATA_NULL = 1005;
	private final int DATA_PROGRAM_LOADMORE_OK = 1006;
	private final int TYPE_PROGRAM = 0;
	private final int TYPE_CHANNEL = 1;
	/**
	 * When true, text changes request prompts. Item clicks set it to false so that the next text
	 * change runs a full search, and onTextChanged then sets it back to true.
	 */
	private boolean isInputting = true;
	/**
	 * Set in initView and read by hideInputMethod, so the keyboard cannot be hidden before
	 * initView has run.
	 */
	private Context mContext;
	/**
	 * 存放所有跟搜索查询到的第一页的直播节目，并按channelResourceCode分类
	 */
	private Map<String, List<SearchByCategoryBean>> mChannelMap = new TreeMap<>();
	/**
	 * 当前第一页的节目发生变化后，把按照频道分类变化后的节目存放在这里
	 */
	private List<SearchByCategoryBean> mCurrentPageChannelList = new ArrayList<>();
	/**
	 * 存放搜索结果的每一页的数据，并按搜索结果分类存放
	 */
	private Map<String, SearchByCategoryList> mSearchResultMap = new LinkedHashMap<>();
	/**
	 * 当前点击的频道的channelResourceCode
	 */
	private String mChannelResourceCode;
	/**
	 * The program list shown in the open channel detail panel.
	 */
	private List<SearchByCategoryBean> mChannelDetailList;

	/**
	 * 返回每个频道正在直播的节目或者离当前最近的一个节目
	 */
	public List<SearchByCategoryBean> getCurrentPageChannelList() {
		// This same list is cleared and refilled in place by program2ChannelList, so holders of
		// this reference see every regroup.
		return mCurrentPageChannelList;
	}

	public String getKeyword() {
		return mKeyword;
	}

	public Map<String, SearchByCategoryList> getSearchResultMap() {
		return mSearchResultMap;
	}

	/**
	 * 将搜索结果第一页的数据按分类保存到内存，并更新结果总数
	 */
	private void saveDatas(final ArrayList<SearchByCategoryList> result) {
		// The previous keyword's categories are discarded before the new first page is stored.
		SKLog.d("【搜索页面】", "将搜索到第一页的数据按栏目分类保存到当前页面");
		if (!SKTextUtil.isNull(mSearchResultMap)) {
			mSearchResultMap.clear();
		}
		if (!SKTextUtil.isNull(result)) {
			// The total adds up every category's totalCount, including categories with no items;
			// only categories that have items enter the map. Example: totals 12, 0 and 5 give "17"
			// in the header, and two map entries.
			int count = 0;
			for (SearchByCategoryList list : result) {
				count += list.getTotalCount();
				if (!SKTextUtil.isNull(list)) {
					if (!SKTextUtil.isNull(list.getResult())) {
						mSearchResultMap.put(list.getName(), list);
					}
				}
			}
			// The count, the keyword (in green) and the fixed strings are set as HTML-styled text
			// in the result header.
			mSubCount.setText(
					Html.fromHtml("<font color='#1b1b1b'>"+getString(R.string.filtrate_all)+ count
							+ "</font>" + "<font color='#1b1b1b'>"
							+ getString(R.string.search_about)
							+ "</font>" + "<font color='#6ca87e'>" + getKeyword()
							+ "</font>" + "<font color='#1b1b1b'>"
							+ getString(R.string.search_de)
							+ getString(R.string.search)
							+ getString(R.string.search_content)
							+ "</font>"));
		}
		// Channel grouping runs only when the program category exists and is non-empty, which is
		// the precondition of getFirstProgram2ChannelList.
		if (mSearchResultMap.keySet().contains(
				SearchMainTypeEnum.PROGRAM.getValue())) {
			if (!SKTextUtil.isNull(mSearchResultMap
					.get(SearchMainTypeEnum.PROGRAM.getValue()))) {
				getFirstProgram2ChannelList();
			}
		}
	}

	
	/**
	 * 对所有的节目根据频道进行分类
	 */
	public void variesPrograms(List<SearchByCategoryBean> result) {
		// Rebuilds mChannelMap from scratch. Within a channel, programs keep their input order.
		// Example: A(ch2), B(ch1), C(ch2) gives {ch1:[B], ch2:[A,C]}, with keys in TreeMap string
		// order.
		SKLog.d("【搜索页面】", "对直播节目按频道分类");
		if (!SKTextUtil.isNull(mChannelMap)) {
			mChannelMap.clear();
		}
		if (!SKTextUtil.isNull(result)) {
			for (SearchByCategoryBean program : result) {
				if (!mChannelMap.keySet().contains(
						program.getChannelResourceCode())) {
					List<SearchByCategoryBean> list = new ArrayList<SearchByCategoryBean>();
					list.add(program);
					mChannelMap.put(program.getChannelResourceCode(), list);
				} else {
					mChannelMap.get(program.getChannelResourceCode()).add(
							program);
				}
			}
		}
	}

	/**
	 * 获取某个分类下的APP详情列表
	 */
	public List<AppDetail> getApp2Map(String type) {
		// Returns null, not an empty list, when the category is missing or has no items. Otherwise
		// it returns a new list holding each bean's AppDetail in result order.
		List<AppDetail> appDetailList = null;
		if (!SKTextUtil.isNull(getSearchResultMap()) && !SKTextUtil.isNull(getSearchResultMap().get(type))) {
			if (!SKTextUtil.isNull(getSearchResultMap().get(type).getResult())) {
				appDetailList = new ArrayList<AppDetail>();
				List<SearchByCategoryBean> result = getSearchResultMap().get(type).getResult();
				for (SearchByCategoryBean bean : result) {
					appDetailList.add(bean.getAppDetail());
				}
			}
		}
		return appDetailList;
	}

	/**
	 * 获取某个分类下的搜索结果
	 */
	public List<SearchByCategoryBean> getSearchByCategoryBeans2Map( String type){
		// Returns the stored result list itself, so changes made by the caller also change
		// mSearchResultMap. It returns null when the category is absent or empty.
		List<SearchByCategoryBean> searchByCategoryBeans = null;
		if(!SKTextUtil.isNull(getSearchResultMap()) && !SKTextUtil.isNull(getSearchResultMap().get(type))) {
			if (!SKTextUtil.isNull(getSearchResultMap().get(type).getResult())) {
				searchByCategoryBeans = getSearchResultMap().get(type).getResult();
			}
		}
		return searchByCategoryBeans;
	}

	/**
	 * 当第一页中的直播节目发生变化后，找到正在直播的节目或者离当前时间最近的一个节目
	 * 获得每个栏目第一页的直播节目
	 */
	public void program2ChannelList() {
		// For each channel it sorts programs by begin time, looks up the program running now, and
		// adds one representative per channel. Because every call sorts again, moving a program to
		// the front in an earlier call does no lasting harm.
		try {
			if (!SKTextUtil.isNull(mCurrentPageChannelList)) {
				mCurrentPageChannelList.clear();
			}
			if (mChannelMap != null) {
				//遍历所有频道
				Object[] keys = mChannelMap.keySet().toArray();
				// Iterates over a snapshot array of the TreeMap keys, so channels are visited in
				// channel-code order.
				for (int i = 0; i < mChannelMap.size(); i++) {
					String key = (String) keys[i];
					List<SearchByCategoryBean> programList = mChannelMap
							.get(key);
					// Sorting happens in place on the lists stored in mChannelMap, so the channel
					// detail panel later shows them in this order.
					Collections.sort(programList, new Comparator() {
						@Override
						public int compare(Object p1, Object p2) {
							// 升序排序
							SearchByCategoryBean bean1 = (SearchByCategoryBean) p1;
							SearchByCategoryBean bean2 = (SearchByCategoryBean) p2;
							long time1 = SKDateUtil.dealTimeToMillis(bean1
									.getBeginTime());
							long time2 = SKDateUtil.dealTimeToMillis(bean2
									.getBeginTime());
							return (time1 < time2 ? -1 : (time1 == time2 ? 0 : 1));}});
//						获取是否有正在直播的节目
					int liveIndex = CommonUtils.binarySearch(programList,ApplicationUtil.getCurrentTimeMills());
					// Any index other than -1 is treated as the live program. It is moved to
					// position 0 and becomes the channel's representative. Example: with 19:00,
					// 20:00 and 21:00 and index 1 returned, the list becomes 20:00, 19:00, 21:00.
					if(liveIndex!=-1)
					{	//有正在直播的节目，添加到mCurrentPageChannelList，并把在program列表移到0位置

						SearchByCategoryBean liveBean = programList.get(liveIndex);
						SKLog.d(
								TAG,
								liveBean.getChannelName()
										+ "正在直播："
										+ liveBean.getEventName());
						programList.remove(liveIndex);
						programList.add(0, liveBean);
						mCurrentPageChannelList.add(liveBean);
					}
					else
					{	//当前频道暂无直播节目，加载离当前时间最近的节目
						// With no live program, the entry at the index CommonUtils.absMin returns
						// is added as representative, and the list is not reordered.
						int min = CommonUtils.absMin(programList);
						SearchByCategoryBean bean = programList.get(min);
						SKLog.d(
								TAG,
								bean.getChannelName()
										+ "最近的节目是："
										+ bean.getEventName());
						mCurrentPageChannelList.add(bean);

					}
				}
//				currentPageProgramList中节目按时间升序排序加入
                Collections.sort(mCurrentPageChannelList, new Comparator() {
                    @Override
                    public int compare(Object p1, Object p2) {
                        // 升序排序
						SearchByCategoryBean bean1 = (SearchByCategoryBean) p1;
                        SearchByCategoryBean bean2 = (SearchByCategoryBean) p2;
                        long time1 = SKDateUtil.dealTimeToMillis(bean1
                                .getBeginTime());
                        long time2 = SKDateUtil.dealTimeToMillis(bean2
                                .getBeginTime());

						return (time1 < time2 ? -1 : (time1 == time2 ? 0 : 1));
					}
				});
			}
		} catch (Exception e) {
			SKLog.e(e);
		}

	}

	/**
	 * The caller must already have checked that the program category is in mSearchResultMap,
	 * because getResult is called on it without a null check.
	 */
	private void getFirstProgram2ChannelList() {
		variesPrograms(mSearchResultMap.get(SearchMainTypeEnum.PROGRAM
				.getValue()).getResult());
		program2ChannelList();
		SearchByCategoryList firstProgramList = mSearchResultMap
				.get(SearchMainTypeEnum.PROGRAM.getValue());
		if (!SKTextUtil.isNull(firstProgramList)) {
			// Paging starts only when the server reports more pages than the one received.
			if (firstProgramList.getPage() < firstProgramList.getPageCount()) {
				loadMoreProgram(firstProgramList);
			}
		}
	}

	/**
	 * This is the same object stored in mSearchResultMap under the program key, so appended pages
	 * show up there as well.
	 */
	private SearchByCategoryList currentProgramList;// 节目列表

	/**
	 * True while a load-more page request is in flight.
	 */
	private boolean mLoadingMoreProgram;

	/**
	 * 加载更多直播节目
	 */
	private void loadMoreProgram(final SearchByCategoryList list) {
		// Only one page is requested per call. The callback decides whether to chain the next
		// page, and onPageSelected may resume paging.
		if (!SKTextUtil.isNull(list)) {
			currentProgramList = list;
			mLoadingMoreProgram = true;
			SKLog.d("【搜索页面】", "加载更多节目");
			SearchByCategoryParameters searchParameters = new SearchByCategoryParameters();
			searchParameters.setName(list.getName());
			// The page is advanced before the request goes out and is then overwritten with the
			// page the server returns.
			list.setPage(list.getPage() + 1);
			searchParameters.setPage(list.getPage());
			// The page size matches the initial search, so page numbers line up with the first
			// page.
			searchParameters.setPageSize(20);
			searchParameters.setKeyWord(mKeyword);
			// The search type depends on the build version: "live" for FFK and "subscribe"
			// otherwise.
			if (ApplicationUtil.getVersionType()!=VersionTypeEnum.FFK){
			searchParameters.setType("subscribe");
			}
			else{
			searchParameters.setType("live");
			}
			searchParameters.setField_cityCode(SKServiceAgentConfig.getInstance().getCityCode());
			searchParameters.setTerminalType(TerminalType.TV);
			SKSearchEngineAgent.getInstance().searchByCategory(
					searchParameters, new RequestListener() {
						@Override
						public void onComplete(BaseJsonBean jsonBean) {
							super.onComplete(jsonBean);
							// The flag is cleared before the result is checked, so a failed or
							// empty answer does not block a later resume.
							mLoadingMoreProgram = false;
							try {
								boolean bol = BaseJsonBean.checkResult(jsonBean);
								if (bol) {
									SearchByCategoryJson json = (SearchByCategoryJson) jsonBean;
									if (json != null
											&& json.getResult() != null
											&& json.getResult().size() != 0) {
										// Only the first category of the answer is read, because
										// the request named a single category.
										if (json.getResult().get(0).getResult() != null) {
											int page = json.getResult().get(0).getPage();
											list.setPage(page);
											List<SearchByCategoryBean> data = json
													.getResult().get(0).getResult();
											// 对 当前请求的数据进行分类
											list.getResult().addAll(data);
											// More pages remain. Regrouping and chaining happen
											// only while there are 1 to 9 channel representatives,
											// and chaining only while the program tab is selected.
											// Example: 6 channels after page 2 of 5 leads to a
											// regroup, then page 3 if the program tab is current.
											if (page < json.getResult().get(0).getPageCount()) {
												if (!SKTextUtil
														.isNull(mCurrentPageChannelList)
														&& mCurrentPageChannelList
																.size() < 10) {
														variesPrograms(list.getResult());
														program2ChannelList();
														if (!SKTextUtil.isNull(mCurrentPageChannelList)
																&& mHandler != null) {
															mHandler.sendEmptyMessage(DATA_PROGRAM_LOADMORE_OK);
														}
													if (SearchMainTypeEnum.PROGRAM
															.getValue().equals(currentType)) {
														loadMoreProgram(list);
													}
												}
											} else {
												// The last page is regrouped and shown, and no
												// further request is made.
												if (page == json.getResult().get(0)
														.getPageCount()) {
														variesPrograms(list.getResult());
														program2ChannelList();
														if (!SKTextUtil.isNull(mCurrentPageChannelList)
																&& mHandler != null) {
															mHandler.sendEmptyMessage(DATA_PROGRAM_LOADMORE_OK);
														}
												}
											}
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								SKLog.e(TAG, e.toString());
							}

						}

						@Override
						public void onError(SKError error) {
							// Errors are only logged. The panels keep whatever was already loaded.
							mLoadingMoreProgram = false;
							SKLog.e(TAG, error.toString());
						}
					});
		}
	}

	/**
	 * 某个频道的直播节目的个数
	 */
	public int getProgramCount(String channelResourceCode) {
		// The size of the channel's grouped program list. Zero is returned only when mChannelMap
		// has been nulled by onDestroy.
		return mChannelMap != null ? mChannelMap.get(channelResourceCode).size() : 0;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// `position` indexes a different list for each item id: the channel representatives, the
		// channel category, the app category, or the open channel's program list.
		if (view.getId() == R.id.search_channel_item) {
			SKLog.d("【搜索页面】", "点击直播节目子项");
			SearchByCategoryBean bean = mCurrentPageChannelList.get(position);
			// 跳转到具体的某个频道
			mChannelResourceCode = bean.getChannelResourceCode();
			redirectToChannelSearchDetail(mChannelResourceCode);
		} else if (view.getId() == R.id.search_live_item) {
			SKLog.d("【搜索页面】", "点击频道子项");
			// Channel results open the detail page with type 1, which passes the bean's own
			// resource code.
			if (!SKTextUtil.isNull(mSearchResultMap)
					&& !SKTextUtil.isNull(mSearchResultMap
							.get(SearchMainTypeEnum.CHANNEL.getValue()))) {
				if (!SKTextUtil.isNull(mSearchResultMap.get(
						SearchMainTypeEnum.CHANNEL.getValue()).getResult())) {
					redirectToTvDetail(mSearchResultMap.get(
							SearchMainTypeEnum.CHANNEL.getValue()).getResult()
							.get(position), 1);
				}
			}
		} else if (view.getId() == R.id.search_app_item) {
			SKLog.d("【搜索页面】", "点击频道子项");
			if (!SKTextUtil.isNull(mSearchResultMap)
					&& !SKTextUtil.isNull(mSearchResultMap
							.get(SearchMainTypeEnum.APPINFO.getValue()))) {
				if (!SKTextUtil.isNull(mSearchResultMap.get(
						SearchMainTypeEnum.APPINFO.getValue()).getResult())) {
					SearchByCategoryBean bean = mSearchResultMap.get(
							SearchMainTypeEnum.APPINFO.getValue()).getResult()
							.get(position);
					if(bean != null){
						// Opens the app detail page by id and package, then reports the click
						// under the "appInfo" label.
						Intent intent = new Intent(SearchMainActivity.this,
								AppDetailActivity.class);
						intent.putExtra("appId", bean.getId());
						intent.putExtra("packageName",
								bean.getAppFilePackage());
						startActivity(intent);
						DataReportManager.getmInstance().clickSearch(this,bean.getAppName(),"appInfo");
					}
				}
			}
		} else if (view.getId() == R.id.search_channel_detail_item) {
			SKLog.d("【搜索页面】", "点击某个频道的一个节目");
			if (!SKTextUtil.isNull(mChannelMap)
					&& !SKTextUtil.isNull(mChannelResourceCode)) {
				SearchByCategoryBean bean = mChannelDetailList.get(position);
//				已结束且不支持回看的节目弹出提示，其余跳转到详情页
				if (!SKTextUtil.isNull(bean.getEndTime()) && SKDateUtil.dealTimeToMillis(bean.getEndTime())< ApplicationUtil.getCurrentTimeMills() && bean.getBtvSupport()==0) {
					ToastUtils.showShortToast(R.string.player_playback_not_support);
				} else {
					redirectToTvDetail(bean, 0);
				}
			}
		}
	}

	/**
	 * 跳转到直播详情页
	 * 
	 * @param bean
	 * @param type
	 *            ==0 则为某个频道下的节目 ==1 则为搜索结果中的频道
	 */
	private void redirectToTvDetail(SearchByCategoryBean bean, int type) {
		// The detail activity is chosen by build version, matching the version split used for the
		// search type.
		if (bean != null) {
			Intent intent;
			if (ApplicationUtil.getVersionType() == VersionTypeEnum.FFK){
				intent = new Intent(SearchMainActivity.this,
						TVDetailsActivity.class);
			}
			else{
				intent = new Intent(SearchMainActivity.this,
						TvDetailActivity.class);
			}
			// Type 0 passes the program's channel code plus a search input marker. Type 1 passes
			// the channel bean's resource code. Any other value passes no resource code.
			if (type == 0) {
				intent.putExtra("com.velrevel.ffk.live.resourceCode",
						bean.getChannelResourceCode());
				intent.putExtra("input_type",
						"input_type_search");
			} else if (1 == type) {
				intent.putExtra("com.velrevel.ffk.live.resourceCode",
						bean.getResourceCode());
			}
			// The same name, logo, time, program id and type extras are sent for both types.
			intent.putExtra("com.velrevel.ffk.live.name", bean.getChannelName())
					// 传入频道名称
					.putExtra("com.velrevel.ffk.live.logo_url",
							bean.getChannelLogoUrl())
					// 传入频道Logo
					.putExtra("com.velrevel.ffk.live.begin_time",
							bean.getBeginTime())
					// 传入节目开始时间
					.putExtra("com.velrevel.ffk.live.end_time", bean.getEndTime())
					// 传入节目结束时间
					.putExtra("com.velrevel.ffk.live.where_from",
							"com.velrevel.ffk.search.activity.SearchActivity")
					// 传入来源Activity
					.putExtra("com.velrevel.ffk.live.program_id",
							bean.getProgramId())
					// 传入节目ID
					.putExtra("com.velrevel.ffk.live.customer_types",
							bean.getCustomTypes());
			startActivity(intent);
			// The click is reported under the program's event name, or under the channel name when
			// the event name is empty.
			DataReportManager.getmInstance().clickSearch(this,SKTextUtil.isNull(bean.getEventName())?bean.getChannelName():bean.getEventName(),"program");
		}
	}

	/**
	 * 跳转到某个频道的更多节目
	 */
	private void redirectToChannelSearchDetail(final String channelResourceCode) {
		// Opens the detail panel with the channel's whole grouped list, and its size as the count.
		if (mChannelMap != null) {
			channelDetail(mChannelMap.get(channelResourceCode), mChannelMap
					.get(channelResourceCode).size());
		}
	}

	public void channelDetail(
			List<SearchByCategoryBean> mChannelDetailBean, int count) {
		// Reading element 0 needs a non-empty list. Lists from variesPrograms are created with
		// their first program, so they are never empty.
		if (mChannelDetailBean != null) {
			// Kept so that onItemClick can map detail-row positions back to beans.
			mChannelDetailList = mChannelDetailBean;
			// A new panel is built each time, and the result tabs are hidden while it shows.
			mSearchMainProgramView = new SearchMainProgramView(this);
			mSearchMainProgramView.setChannelName(mChannelDetailBean
					.get(0).getChannelName());// 设置频道名字
			mSearchMainProgramView.setKeyword(mKeyword);// 设置搜索的关键字
			mSearchMainProgramView.setCount(count);
			mSearchMainProgramView.initData(mChannelDetailBean);
			mSearchContentFl.setVisibility(View.VISIBLE);
			mSearchContentFl.removeAllViews();
			mSearchIndicator.setVisibility(View.GONE);
			mSearchContentFl.addView(mSearchMainProgramView); // 0:last
																// 1:hot 2:input
																// 3:result 4:null
																// 5:loading 6:program detail
		}
	}
	/**
	 * 获取热搜数据后填充搜索主页面的数据
	 */
	private void setMainAllHolderDatas(List<String> lastDatas, List<String> appDatas, List<String> vodDatas) {
		// When all three lists are empty, both the content area and the tabs are hidden.
		if (SKTextUtil.isNull(lastDatas) && SKTextUtil.isNull(appDatas) && SKTextUtil.isNull(vodDatas)) {
			mSearchContentFl.setVisibility(View.GONE);
			mSearchIndicator.setVisibility(View.GONE);
		} else {
			if (mSearchIndicator != null) {
				// Left unchanged while results are visible, so that hot data arriving late does
				// not replace them.
				if (mSearchIndicator.getVisibility() != View.VISIBLE) {
					// The keys "last", "app" and "video" are the sections the main panel is given.
					mMap = new HashMap<>();
					mMap.put("last", lastDatas);
					mMap.put("app", appDatas);
					mMap.put("video", vodDatas);

					mSearchMainView.initData(mMap);
					mSearchContentFl.setVisibility(View.VISIBLE);
					mSearchContentFl.removeAllViews();
					mSearchIndicator.setVisibility(View.GONE);
					mSearchContentFl.addView(mSearchMainView); // 0:last 1:hot 2:input 3:result 4:null 5:loading
				}
			}

		}
	}

	/**
	 * 填充历史搜索页面数据
	 */
	private void setMainLastHolderDatas(List<String> lastData,List<String> appData,List<String> vodData) {
		// Applies no tab-visibility check, so this path leaves the result tabs and returns to the
		// main panel.
		if (SKTextUtil.isNull(lastData) && SKTextUtil.isNull(appData) && SKTextUtil.isNull(vodData)) {
			mSearchContentFl.setVisibility(View.GONE);
			mSearchIndicator.setVisibility(View.GONE);
		} else {
			mMap = new HashMap<String ,List<String>>();
			mMap.put("last",lastData);
			mMap.put("app",appData);
			mMap.put("video",vodData);
			mSearchMainView.initData(mMap);
			mSearchContentFl.setVisibility(View.VISIBLE);
			mSearchContentFl.removeAllViews();
			mSearchIndicator.setVisibility(View.GONE);
			mSearchContentFl.addView(mSearchMainView); // 0:last 1:hot 2:input 3:result 4:null 5:loading
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView comes before super.onCreate so that the layout exists before any
		// base-class setup runs.
		setContentView(R.layout.activity_search_main);
		super.onCreate(savedInstanceState);
	}

	public static void startAction(Context context) {
		// No new-task flag is set, so callers should pass an Activity context.
		context.startActivity(new Intent(context, SearchMainActivity.class));
	}

	@Override
	protected void initView() {
		Log.i(TAG,"initView...........");
		mContext = SearchMainActivity.this;
		// All views below are looked up from the layout set in onCreate.
		mSearchContentFl = (FrameLayout) findViewById(R.id.search_content);
		mBack = (FrameLayout) findViewById(R.id.back);
		mSearchView = (SearchView) findViewById(R.id.search_sv_input);
		mSubCount = (TextView) findViewById(R.id.search_sub_count);
		mSearchIndicator = (LinearLayout) findViewById(R.id.search_indicator);

		mIndicator = (TabPageIndicator) findViewById(R.id.search_app_channel_indicator);
		mViewPager = (ViewPager) findViewById(R.id.search_app_channel_viewpager);
		// One loading view is created and reused by every search through startAnimate.
		mLoadingView = new LoadingView(this);
		mLoadingView.setBackground(R.color.color_white_bg);

		// 初始化搜索主界面
		mSearchMainView = new SearchMainView(this);
		// 获取所有数据
		getLastDatas();
		getHotDatas();

		// 初始化搜索过程中的界面
		mSearchInputView = new SearchInputView(this);
		// 初始化搜索结果失败界面
		mSearchFailView = new SearchFailView(this);
		SearchHolderBean bean = new SearchHolderBean(
				getResources().getString(R.string.search_no_result),
				R.color.color_white_bg);
		mSearchFailView.setData(bean);
		// After a 100 ms delay, toggleSoftInput with show flag 0 flips the keyboard state, so a
		// hidden keyboard is shown.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) SearchMainActivity.this.getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 100);
	}

	/**
	 * 获取搜索热度榜数据
	 */
	private void getHotDatas(){
		SKLog.d("【搜索页面】", "获取热搜榜数据");
		GetSearchHotParameters parameters =new GetSearchHotParameters();
		// Up to 6 words per type are requested, and DATA_HOT splits them by field code.
		parameters.setMaxSize(6);
		parameters.setType("video;app");
		// Only a successful answer posts DATA_HOT. On failure no message is posted, and the hot
		// lists stay as they were.
		SKIepgAgent.getInstance().searchWords(parameters,new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean baseJsonBean) {
				boolean bol = BaseJsonBean.checkResult(baseJsonBean);
				if (bol) {
					SearchHotJson searchHotJson = (SearchHotJson) baseJsonBean;
					List<SearchHot> words = searchHotJson.getWords();
					if (mHandler != null) {
						Message msg_hot = new Message();
						msg_hot.what = DATA_HOT;
						msg_hot.obj = words;
						mHandler.sendMessage(msg_hot);
					}
				}
			}
		});
	}


	/**
	 * 获取最近搜索数据
	 */
	private void getLastDatas(){
		SKLog.d("【搜索页面】", "获取最近搜索数据");
		SearchBean bean = new SearchBean();
		// Reads all history rows, from 0 to Integer.MAX_VALUE, ordered by the "time" column. The
		// read runs on the calling thread, and the view update goes through the handler like every
		// other update.
		List<SearchBean> allSearchKeyword = DbUtils.searchHistoryDBHelper.findAllSearchKeyword(0,Integer.MAX_VALUE,"time",true,bean);
		if (mHandler != null) {
			Message msg_last = Message.obtain(mHandler,DATA_LAST, allSearchKeyword);
			mHandler.sendMessage(msg_last);
		}
	}

	@Override
	protected void initTitleBar() throws Exception {
	}

	@Override
	protected void initData() {
		// The search view calls back here for explicit searches and for every text change.
		SearchView.SearchViewListener svListener = new SearchView.SearchViewListener() {
			@Override
			public void onSearch(String text) {
				// 进行搜索
				if(NetworkUtil.getNetworkType(SearchMainActivity.this)==null){
					ToastUtils.showShortToast(getString(R.string.no_network));
				}else{
					searchDatas(text);
				}
			}

			@Override
			public void onTextChanged(final String text) {
				// 进行联想搜索
				if (mSeachTask != null) {
					mSeachTask.cancel(true);
				}
				// Empty text brings back the history and hot panel.
				if (SKTextUtil.isNull(text)) {
					getLastDatas();
				} else {
					if (isInputting) {
						SKLog.d("【搜索页面】", "根据搜索框正在输入关键字,获取匹配关键字列表");
						SearchPromptParameters parameters = new SearchPromptParameters();
						parameters.setKeyWord(text);
						// At most 10 prompts. The city code comes from shared preferences,
						// defaulting to "0", unlike searches, which read SKServiceAgentConfig.
						parameters.setCount(10);
						if (ApplicationUtil.getVersionType()!=VersionTypeEnum.FFK){
							parameters.setType("subscribe");
						}
						else{
							parameters.setType("live");
						}
						parameters.setField_cityCode(SKSharePerfance.getInstance()
								.getString(
										"city_code",
										"0"));
						mInputtingTask = SKSearchEngineAgent.getInstance().prompt(
								parameters, new RequestListener() {
									@Override
									public void onComplete(BaseJsonBean jsonBean) {
										super.onComplete(jsonBean);
										boolean bol = BaseJsonBean
												.checkResult(jsonBean);
										List<String> datas = new ArrayList<String>();
										if (bol) {
											SearchPromptJson promptJson = (SearchPromptJson) jsonBean;
											List<SearchPromptBean> result = promptJson
													.getResult();
											for (SearchPromptBean bean : result) {
												datas.add(bean.getKeyWord());
											}
										}
										else {
											// A failed prompt request shows a toast, yet still
											// posts a list that holds only the typed text.
											ToastUtils.showShortToast(getString(R.string.keyword_err));
										}
										// The typed text is always the last prompt, so it can be
										// picked directly.
										datas.add(text);
										if (mHandler != null) {
											Message msg_input = Message
													.obtain(mHandler,DATA_INPUTING,
											datas);
											mHandler.sendMessage(msg_input);
										}
									}
								});
					} else {
						// The text was set by an item click. The caret moves to its end, the
						// search runs, and prompting is re-enabled.
						mSearchView.getEditText().setSelection(
								text.length());
						searchDatas(text);
						isInputting = true;
					}
				}
			}};

		mSearchView.setSearchViewListener(svListener);

		// Builds other than FFK preload the set-top box app list.
		if (!VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType())) {
			STBManager.getInstance().loadStbAppList();
		}
	}

	private void searchDatas(String text) {
		SKLog.d("【搜索页面】", "根据关键字开始搜索");
		// Every search is reported, even one for an empty keyword.
		DataReportManager.getmInstance().search(this,text);
		// A prompt answer arriving during loading would post DATA_INPUTING, which swaps out the
		// loading panel because the tabs are hidden; the prompt task is cancelled here.
		if (mInputtingTask != null) {
			mInputtingTask.cancel(true);
		}
		// 开始查询
		mKeyword = text;
		// 隐藏输入法
		hideInputMethod();

		// An empty keyword only hides the keyboard. Nothing is saved or requested.
		if (!SKTextUtil.isNull(mKeyword)) {
			// 将关键字保存到数据库
			SearchBean searchBean = new SearchBean(mKeyword);
			// The keyword enters history before the request, so it appears in history even when
			// the search fails.
			DbUtils.searchHistoryDBHelper.saveOrUpdateSearchBean(searchBean);
			// 搜索结果处理
			SearchByCategoryParameters searchParameters = new SearchByCategoryParameters();
			// Always page 1 with size 20. loadMoreProgram continues from here.
			searchParameters.setPage(1);
			searchParameters.setPageSize(20);
			searchParameters.setKeyWord(mKeyword);
			if (ApplicationUtil.getVersionType()!=VersionTypeEnum.FFK){
				searchParameters.setType("subscribe");
			}
			else{
				searchParameters.setType("live");
			}
			searchParameters.setField_cityCode(SKServiceAgentConfig.getInstance().getCityCode());
			searchParameters.setTerminalType(TerminalType.TV);
			// Only one search runs at a time, because the previous one is cancelled.
			if (mSeachTask != null) {
				mSeachTask.cancel(true);
			}
			// 打开loading 界面
			startAnimate();

			mSeachTask = SKSearchEngineAgent.getInstance().searchByCategory(
					searchParameters, new RequestListener() {
						@Override
						public void onStart() {
							SKLog.i(
									TAG,
									"onStart:"
											+ SKTimeUtils
											.getDateSS(new Date(
													System.currentTimeMillis())));
						}

						@Override
						public void onComplete(BaseJsonBean jsonBean) {
							super.onComplete(jsonBean);
							SKLog.i(
									TAG,
									"onComplete:"
											+ SKTimeUtils
											.getDateSS(new Date(
													System.currentTimeMillis())));
							boolean bol = BaseJsonBean.checkResult(jsonBean);
							if (bol) {
								SearchByCategoryJson json = (SearchByCategoryJson) jsonBean;
								if (!SKTextUtil.isNull(json)) {
									List<SearchByCategoryList> result = json
											.getResult();
									// Stays true only when every category's result is empty, and a
									// response with no categories also gives true. Example:
									// program [] and app [x] give false, so DATA_RESULT is sent.
									boolean isNull = true;
									for (SearchByCategoryList bean : result) {
										List<SearchByCategoryBean> beanResult = bean
												.getResult();
										isNull &= SKTextUtil.isNull(beanResult);
									}
									if (isNull) {
										if (mHandler != null) {
											mHandler.sendEmptyMessage(DATA_NULL);
										}
									} else {
										if (mHandler != null) {
											Message msg_input = Message.obtain(mHandler,DATA_RESULT, result);
											mHandler.sendMessage(msg_input);
										}
									}
								} else {
									if (mHandler != null) {
										mHandler.sendEmptyMessage(DATA_NULL);
									}
								}
							} else {
								if (mHandler != null) {
									mHandler.sendEmptyMessage(DATA_NULL);
								}
							}
						}

						// Network errors show the same no-result panel as an empty answer.
						@Override
						public void onError(SKError error) {
							SKLog.d(
									TAG,
									error.toString()
											+ SKTimeUtils
											.getDateSS(new Date(
													System.currentTimeMillis())));
							if (mHandler != null) {
								mHandler.sendEmptyMessage(DATA_NULL);
							}
						}
					});
		}
	}

	@Override
	protected void setListener() throws Exception {
		mBack.setOnClickListener(this);

		// Picking a prompt clears isInputting. When setEditText leads to onTextChanged, the false
		// flag makes it search instead of requesting prompts.
		mSearchInputView
				.setOnItemClickListener(new SearchInputView.OnItemClickListener() {
					@Override
					public void onItemClick(String text) {
						SKLog.d("【搜索页面】",
								"点击关键字匹配列表子项");
						isInputting = false;
						String s = text;
						// Prompt text longer than 20 characters is cut to its first 20. Example: a
						// 25-character prompt searches its first 20 characters.
						if (text.length() > 20) {
							s = text.substring(0, 20);
						}
						mSearchView.setEditText(s);
					}

					@Override
					public void onTouch() {
						hideInputMethod();
					}
				});
		mSearchMainView
				.setOnItemClickListener(new SearchMainView.OnItemClickListener() {
					@Override
					public void onItemClick(String text) {
						// History and hot words search immediately in the same way, without
						// truncation.
						isInputting = false;
						mSearchView.setEditText(text);
					}
				});

		// Tab n above 0 maps to mResult[n-1] and mTitleList[n]. Example: titles [All, Program,
		// App] with results [program, app]; selecting 2 sets currentType to the app category and
		// shows the app total with the title "App".
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (mTabAdapter != null) {
					ArrayList<String> mTitleList = mTabAdapter.getmTitleList();
					ArrayList<SearchByCategoryList> mResult = mTabAdapter
							.getmResult();
					if (!SKTextUtil.isNull(mTitleList)) {
						if (!SKTextUtil.isNull(mResult)) {
							if (position > 0) {
								SearchByCategoryList searchByCategoryList = mResult
										.get(position - 1);
								if (!SKTextUtil.isNull(searchByCategoryList)) {
									currentType = searchByCategoryList
											.getName();
								}
							}
							// currentType keeps its last value on tab 0. Selecting the program tab
							// resumes paging of currentProgramList unless a page is loading or none remain.
							if (SearchMainTypeEnum.PROGRAM.getValue().equals(
									currentType) && !mLoadingMoreProgram
									&& currentProgramList != null
									&& currentProgramList.getPage() < currentProgramList.getPageCount()) {
								loadMoreProgram(currentProgramList);
							}
							if (position == 0) {
								// The "all" tab shows the sum of every category's totalCount,
								// skipping null entries.
								int count = 0;
								for (SearchByCategoryList list : mResult) {
									if (!SKTextUtil.isNull(list)) {
										count += list.getTotalCount();
									}
								}
								mSubCount.setText(Html
										.fromHtml("<font color='#1b1b1b'>"+getString(R.string.filtrate_all) + count
												+ "</font>"
												+ "<font color='#1b1b1b'>"
												+ getString(R.string.search_about)
												+ "</font>"
												+ "<font color='#6ca87e'>"
												+ getKeyword()
												+ "</font>"
												+ "<font color='#1b1b1b'>"
												+ getString(R.string.search_de)
												+getString(R.string.search)
												+ getString(R.string.search_content)
												+ "</font>"));
							} else {
								SearchByCategoryList searchByCategoryList = mResult
										.get(position - 1);
								if (!SKTextUtil.isNull(searchByCategoryList)) {

									mSubCount
											.setText(Html
													.fromHtml("<font color='#1b1b1b'>"
															+ getString(R.string.filtrate_all)
															+ searchByCategoryList
																	.getTotalCount()
															+ "</font>"
															+ "<font color='#1b1b1b'>"
															+ getString(R.string.search_about)
															+ "</font>"
															+ "<font color='#6ca87e'>"
															+ getKeyword()
															+ "</font>"
															+ "<font color='#1b1b1b'>"
															+ getString(R.string.search_de)
															+ mTitleList
																	.get(position)
															+ getString(R.string.search_content)
															+ "</font>"));
								}
							}
						}
					}
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener.
		switch (v.getId()) {
		case R.id.back:
			back();
			break;
		}
	}

	/**
	 * 隐藏输入法
	 */
	private void hideInputMethod() {
		// Needs mContext from initView and the search field's window token.
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mSearchView.getEditText()
				.getWindowToken(), 0);
	}

	/**
	 * 打开动画
	 */
	public void startAnimate() {
		// The loading view becomes the container's only child, and the tabs are hidden until a
		// result or a failure replaces it.
		mSearchIndicator.setVisibility(View.GONE);
		mSearchContentFl.setVisibility(View.VISIBLE);
		mSearchContentFl.removeAllViews();
		mLoadingView.startGif();
		mSearchContentFl.addView(mLoadingView);
	}

	/**
	 * 设置当前Tab 的索引
	 */
	public void setCurrentTabIndex(int index) {
		// Selecting a tab through the indicator also triggers onPageSelected.
		if (mIndicator != null) {
			mIndicator.setCurrentItem(index);
		}
	}

	/**
	 * The category name of the last selected tab above 0. loadMoreProgram chains pages only while
	 * it names the program category.
	 */
	private String currentType;

	@Override
	public void onBackPressed() {
		back();
	}

	/**
	 * Steps back one panel at a time and finishes the activity only from the main panel, the
	 * loading panel, or an empty container.
	 */
	private void back() {
		if (mSearchIndicator != null) {
			if (mSearchIndicator.getVisibility() == View.VISIBLE) {
				if (!SKTextUtil.isNull(mHandler)) {
					// Leaving the results drops pending refresh messages, the channel
					// representatives, and the paging list, so tab selection cannot resume paging.
					// DATA_LAST then hides the tabs.
					mHandler.removeMessages(DATA_PROGRAM_LOADMORE_OK);
				}
				if (!SKTextUtil.isNull(mCurrentPageChannelList)) {
					mCurrentPageChannelList.clear();
				}
				if (!SKTextUtil.isNull(currentProgramList)) {
					currentProgramList = null;
				}
				getLastDatas();
				return;
			}
		}
		// Panels are recognized by the id of their first child: prompts return to the main panel,
		// failure reloads history, and channel detail shows the tabs again.
		View view = mSearchContentFl.getChildAt(0);
		if(view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) view;
			if (view != null && R.id.search_inputting == viewGroup.getChildAt(0)
					.getId()) {
				mSearchContentFl.removeAllViews();
				mSearchContentFl.addView(mSearchMainView);
			} else if (view != null && R.id.search_ll_failure == viewGroup
					.getChildAt(0).getId()) {
				getLastDatas();
			} else if (view != null && R.id.search_channel_ll_detail == viewGroup
					.getChildAt(0).getId()) {
				mSearchContentFl.removeAllViews();
				// A plain placeholder View replaces the detail panel. Since it is not a ViewGroup,
				// the next back press goes through the visible-tabs branch.
				mSearchContentFl.addView(new View(this));
				mSearchIndicator.setVisibility(View.VISIBLE);
			}
			else {
				super.onBackPressed();
			}
		}
		else{
			// A non-ViewGroup first child, including a null child in an empty container, finishes
			// the activity.
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		if (!SKTextUtil.isNull(mIndicator)) {
			mIndicator = null;
		}
		if (!SKTextUtil.isNull(mTabAdapter)) {
			mTabAdapter = null;
		}
		if (!SKTextUtil.isNull(mHandler)) {
			// Pending refresh messages are removed before the handler is nulled. Callbacks check
			// mHandler for null, so responses that arrive later post nothing.
			mHandler.removeMessages(DATA_PROGRAM_LOADMORE_OK);
			mHandler = null;
		}
		if (!SKTextUtil.isNull(mCurrentPageChannelList)) {
			mCurrentPageChannelList.clear();
			mCurrentPageChannelList = null;
		}
		// With mChannelMap null, program2ChannelList skips grouping and getProgramCount returns 0.
		if (!SKTextUtil.isNull(mChannelMap)) {
			mChannelMap.clear();
			mChannelMap = null;
		}
		if (!SKTextUtil.isNull(mLastDatas)) {
			mLastDatas.clear();
			mLastDatas = null;
		}
		if (!SKTextUtil.isNull(mVodDatas)) {
			mVodDatas.clear();
			mVodDatas = null;
		}
		if (!SKTextUtil.isNull(mAppDatas)) {
			mAppDatas.clear();
			mAppDatas = null;
		}
		if (!SKTextUtil.isNull(mMap)) {
			mMap.clear();
			mMap = null;
		}
		// The base class is destroyed last, after all fields are released.
		super.onDestroy();
	}
}
