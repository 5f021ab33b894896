/*
 * Shows a paged history of red packet draws, either coins or cash, chosen by the "historyType"
 * extra, which defaults to coins. loadMoreData asks the server for page currentPage at 20 rows for
 * the logged-in user. The response posts the rows and the paging state to mHandler, which appends
 * the rows to mDatas and tells the load-more footer whether more pages remain. initData loads the
 * first page, and later pages load when the container calls onLoadMore.
 */
package com.velrevel.ffk.discover.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.enums.RedPacketTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.discover.adapter.RedDetailAdapter;
import com.velrevel.ffk.live.panel.LoadMoreContainer;
import com.velrevel.ffk.live.panel.LoadMoreHandler;
import com.velrevel.ffk.live.panel.LoadMoreListViewContainer;
import com.velrevel.transport.SKResAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.res.dto.PageBean;
import com.velrevel.transport.res.dto.XiuDrawHistoryBean;
import com.velrevel.transport.res.request.XiuDrawHistoryParameters;
import com.velrevel.transport.res.response.XiuDrawHistoryJson;
import com.velrevel.transport.usercenter.dto.User;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.Session;

import java.util.ArrayList;
import java.util.List;

public class RedDetailAcvitity extends BaseActivity {

	private ListView mListView;
	private LoadMoreListViewContainer mLoadMore;

	private RedDetailAdapter mAdapter;
	private List<XiuDrawHistoryBean> mDatas;
	
	/**
	 * Message codes that mHandler handles. They are kept apart from each other so that each one
	 * maps to exactly one action.
	 */
	private final int HAS_MORE_DATA = 1100;
	private final int HAS_NO_DATA = 1101;
	
	private final int GET_HISTORY_SUCCESS = 1102;
	
	/**
	 * The next page to request, starting at 1. It is advanced from the page number the server
	 * returns, not counted locally.
	 */
	private int currentPage = 1;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_red_detail);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() throws Exception {
		mLoadMore = (LoadMoreListViewContainer) findViewById(R.id.red_detail_load_more);
		mLoadMore.useDefaultFooter();		
		mLoadMore.setNoMoreDataStr(getString(R.string.has_no_red_history));
		mListView = (ListView) findViewById(R.id.red_detail_list_view);
		mAdapter = new RedDetailAdapter(this);
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void initTitleBar() throws Exception {
		mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
		mTitleBar.setTitleBarBackgroud(R.color.self_cash_head_bg_color);		
		mTitleBar.mImgBack.setImageResource(R.drawable.top_channel_back_selector);
		mTitleBar.setTvTitleTextColor(getResources().getColor(R.color.color_white_bg));
		// type is read here and then used by every request in loadMoreData. A value other than
		// coin or cash leaves the title unset.
		type = getIntent().getIntExtra("historyType", RedPacketTypeEnum.COIN.getValue());
		if (RedPacketTypeEnum.COIN.getValue() == type) {
			mTitleBar.setTvTitleText(getString(R.string.coin_packet_detail));
		} else if (RedPacketTypeEnum.CASH.getValue() == type) {
			mTitleBar.setTvTitleText(getString(R.string.cash_packet_detail));
		} 
		
		
	}

	@Override
	protected void initData() throws Exception {		
		loadMoreData();
	}

	@Override
	protected void setListener() throws Exception {
		mLoadMore.setLoadMoreHandler(new LoadMoreHandler() {
			
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				loadMoreData();
			}

		});
		
		
	}
	/**
	 * 加载更多历史记录
	 */
	private void loadMoreData() {
		User user = Session.getInstance().getUserInfo();
		// Without a logged-in user no request is sent, and the footer is left as it is.
		if (user != null) {
			XiuDrawHistoryParameters parameters = new XiuDrawHistoryParameters();
			parameters.setTicket(user.getTicket());
			parameters.setType(type);
			parameters.setPage(currentPage);
			// The request always asks for 20 rows, but the page count below uses the pageSize the
			// server reports.
			parameters.setPageSize(20);
			SKResAgent.getInstance().drawHistory(parameters, new RequestListener() {

				@Override
				public void onComplete(BaseJsonBean jsonBean) {
					if (!SKTextUtil.isNull(jsonBean)) {
						boolean bol = BaseJsonBean.checkResult(jsonBean);
						if (bol) {
							XiuDrawHistoryJson drawHistoryJson = (XiuDrawHistoryJson) jsonBean;
							List<XiuDrawHistoryBean> result = drawHistoryJson.getResult();
							Message message = new Message();
							message.what = GET_HISTORY_SUCCESS;
							message.obj = result;
							// The rows are posted before the paging message. The handler processes
							// both in that order, so the rows are appended before the footer state
							// changes.
							mHandler.sendMessage(message);
							PageBean pageBean = drawHistoryJson.getPager();
							if (pageBean != null) {
								// For example, page 2, total 45 and pageSize 20 give currentPage 3
								// and totalPage ceil(2.25) = 3. Since 3 <= 3, more pages remain.
								// After page 3, currentPage is 4, which is greater than 3, so
								// there is no more data.
								currentPage = pageBean.getPage() + 1;
								int total = pageBean.getTotal();
								double totalPage = Math.ceil((double) total / (double) pageBean.getPageSize());
								if (currentPage <= totalPage) {
									mHandler.sendEmptyMessage(HAS_MORE_DATA);
								} else {
									mHandler.sendEmptyMessage(HAS_NO_DATA);
								}
							} 
						
							
						}
					}
					
				}
	
				@Override
				public void onError(SKError error) {
					// An error is reported as more data, which keeps load-more available so the
					// same page can be requested again.
					mHandler.sendEmptyMessage(HAS_MORE_DATA);
					
				}
			});
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
					case HAS_MORE_DATA:
						// The first argument is false in both cases, and the second argument says
						// whether more pages remain.
						mLoadMore.loadMoreFinish(false, true);	
						break;
					case HAS_NO_DATA:
						mLoadMore.loadMoreFinish(false, false);	
						break;
					case GET_HISTORY_SUCCESS:
						List<XiuDrawHistoryBean> result = (List<XiuDrawHistoryBean>) msg.obj;
						// The list is created on the first success, and each later page is
						// appended, so rows build up across pages.
						if (SKTextUtil.isNull(mDatas)) {
							mDatas = new ArrayList<>();
						}
						mDatas.addAll(result);
						if (mAdapter != null) {
							mAdapter.setDatas(mDatas);
						}
						break;

					default:
						break;
				}
			}
		}
	};
}
