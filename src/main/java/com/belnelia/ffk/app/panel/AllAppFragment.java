/*
 * Shows one tab page per app type. A view pager is inflated and tied to a tab indicator, and the
 * type list is requested from the app store agent. On success the types are copied into the list
 * the pager adapter was built with, and a message is posted so the adapter and tabs redraw on the
 * handler's thread. The request runs when the view is created and again each time the fragment is
 * shown. A request still held is cancelled before a new one starts, and an unfinished one is
 * cancelled when the fragment is destroyed.
 */
package com.belnelia.ffk.app.panel;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnelia.ffk.R;
import com.belnelia.ffk.app.adapter.AllAppAdapter;
import com.belnelia.transport.SKAppStoreAgent;
import com.belnelia.transport.appstore.dto.AppType;
import com.belnelia.transport.appstore.request.AppParameters;
import com.belnelia.transport.appstore.response.AppJson;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.SKAsyncTask;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class AllAppFragment extends Fragment{
	private static final String TAG = "AllAppFragment";

	private FragmentActivity mActivity;
	private View mRootView;
	private ViewPager mViewPager;
	private TabPageIndicator indicator;
    private SKAsyncTask appTypeList;
    private AllAppAdapter allAppAdapter;//应用类型的适配器
    private View mContentView;
    private final int LOAD_DATA_FINISH = 1;
    /**
     * Handed to the adapter in initView and refilled in place with clear and addAll, never
     * reassigned.
     */
    private ArrayList<AppType> mAppTypeList = new ArrayList<AppType>();

    /**
     * GameFragment sets this to false when an app is clicked, so its next scheduled reload is
     * skipped once; it then sets it back to true.
     */
    public static boolean isRefresh = true;
    
	public static AllAppFragment newInstance(String param1, String param2) {
		AllAppFragment fragment = new AllAppFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}
	
	public static AllAppFragment newInstance() {
		AllAppFragment fragment = new AllAppFragment();
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        mActivity = getActivity();
        mRootView =inflater.inflate(R.layout.fragment_all_app, container, false);
		initView();
		return mRootView;
	}
	
	private void initView(){
		mContentView = mRootView.findViewById(R.id.program_content);
		mViewPager=(ViewPager) mRootView.findViewById(R.id.vp_program);
		indicator=(TabPageIndicator) mRootView.findViewById(R.id.indicator_program_type);
		
		allAppAdapter = new AllAppAdapter(getChildFragmentManager(), mAppTypeList);
		mViewPager.setAdapter(allAppAdapter);
		indicator.setViewPager(mViewPager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// Loads types as soon as the views exist; onHiddenChanged repeats this each time the
		// fragment is shown again.
		getAppType();
	}
	
	private void initData() throws Exception{

	}

	
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		 super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only an unfinished task is cancelled and dropped; a finished one is left in place.
		if(appTypeList != null && appTypeList.getStatus() != AsyncTask.Status.FINISHED) {
			appTypeList.cancel(true);
			appTypeList = null;
		}
	}
	

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			getAppType();
		}
	}
	
	/**
	 * A Handler built without a looper binds to the thread that constructs the fragment.
	 * onComplete only posts LOAD_DATA_FINISH, and the adapter and indicator are touched here.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOAD_DATA_FINISH:
				if(allAppAdapter != null&& indicator!=null){
					allAppAdapter.notifyDataSetChanged();
					indicator.notifyDataSetChanged();
					// The content area is shown after a successful load only if it is INVISIBLE at
					// that moment; a GONE view stays gone.
					if (mContentView.getVisibility()==View.INVISIBLE) {
						mContentView.setVisibility(View.VISIBLE);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	private void getAppType() {
		// A request still held from an earlier call is cancelled before the new one is assigned.
		if (appTypeList != null) {
			appTypeList.cancel(true);
		}
		appTypeList = SKAppStoreAgent.getInstance().getAppTypeList(null, new AppParameters(), HttpMethod.GET,new RequestListener() {
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onError(SKError error) {
			}
			
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				AppJson apps = (AppJson)jsonBean;
				if (apps != null) {
					List<AppType> types = apps.getResultObject();
					// A null or empty type list only logs and leaves the current tabs as they are.
					// A null response is ignored, and onError does nothing.
					if (SKTextUtil.isNull(types)) {
						SKLog.e("jsonBean==null");
					} else {
						// The list is refilled only once the views exist; otherwise the response
						// is dropped.
						if (allAppAdapter != null && indicator != null) {
						mAppTypeList.clear();
						mAppTypeList.addAll(types);
						mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
						}
					}
				}
			}
		});
	}
}
