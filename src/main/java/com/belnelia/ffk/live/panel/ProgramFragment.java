/*
 * Shows program-guide categories as tabs over a ViewPager. Each resume asks the EPG service for
 * the "category" program types. A successful result is posted through mHandler, which replaces the
 * list shared with the pager adapter and refreshes both the pager and the tab indicator. The
 * content area is revealed once data arrive.
 */
package com.belnelia.ffk.live.panel;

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
import com.belnelia.ffk.program.adapter.ProgramAdapter;
import com.belnelia.transport.SKDepgAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.dto.ProgramType;
import com.belnelia.transport.iepg.request.GetProgramTypeParameters;
import com.belnelia.transport.iepg.response.GetProgramTypeJson;
import com.belnelia.util.log.SKLog;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * FFK直播-节目单
 * 
 */
public class ProgramFragment extends Fragment {

    private FragmentActivity mActivity;
    private ViewPager mViewPager;
    private TabPageIndicator indicator;
    private ProgramAdapter programAdapter;
    /**
     * Passed by reference to ProgramAdapter, so its contents are replaced in place and then
     * announced through notifyDataSetChanged.
     */
    private ArrayList<ProgramType> mProgramTypeList;
    private View mRootView;
    private View mContentView;
    
	
	private final int LOAD_DATA_FINISH = 1;
	/**
	 * Receives the category list in msg.obj, so list and view changes happen on the handler's
	 * thread rather than in the request callback.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			case LOAD_DATA_FINISH:
				@SuppressWarnings("unchecked")
				List<ProgramType> programTypes = (List<ProgramType>) msg.obj;
				// The old categories are always cleared. A null result therefore leaves the pager
				// with no tabs.
				mProgramTypeList.clear();
				if (programTypes != null) {
				    mProgramTypeList.addAll(programTypes);
				}
				programAdapter.notifyDataSetChanged();
				// The tab indicator keeps its own tab views and must be told separately to rebuild
				// them from the adapter.
				indicator.notifyDataSetChanged();
				// Only an INVISIBLE content area is revealed; any other visibility state is left
				// as it is.
				if (mContentView.getVisibility() == View.INVISIBLE) {
				    mContentView.setVisibility(View.VISIBLE);
				}
				break;
				
			default:
				break;
			}
		}
	};

    public static ProgramFragment newInstance(String param1, String param2) {
        ProgramFragment fragment = new ProgramFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

	public static ProgramFragment newInstance() {
		ProgramFragment fragment = new ProgramFragment();
		return fragment;
	}

	public ProgramFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
        mActivity = getActivity();
        mRootView = inflater.inflate(R.layout.fragment_live_program,
                container, false);
        initView();
		return mRootView;
	}
	
	private void initView() {
	    mContentView = mRootView.findViewById(R.id.program_content);
        mViewPager = (ViewPager) mRootView.findViewById(R.id.vp_program);
        mProgramTypeList = new ArrayList<ProgramType>();

        indicator = (TabPageIndicator) mRootView.findViewById(R.id.indicator_program_type);

        programAdapter = new ProgramAdapter(getChildFragmentManager(),
                mProgramTypeList);
        mViewPager.setAdapter(programAdapter);

        /*
         * 对指示器也就是对TabPageIndicator添加事件只能让其和 ViewPager关联在一起时处理
         */
        indicator.setViewPager(mViewPager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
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

	private void initData() throws Exception {
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Categories are fetched again on every resume, not only on the first one.
		getProgramType();
	}
	
	/**
	 * 获取节目单目录接口
	 */
	public void getProgramType() {
		GetProgramTypeParameters param = new GetProgramTypeParameters();
		param.setType("category");
		SKDepgAgent.getInstance().getProgramType(param,
				new RequestListener() {
					@Override
					public void onComplete(BaseJsonBean jsonBean) {
						try {
							// If checkResult fails, only a log line is written and the current
							// tabs stay as they are.
							boolean bol = BaseJsonBean.checkResult(jsonBean);
							if (bol) {
								GetProgramTypeJson result = (GetProgramTypeJson) jsonBean;
								List<ProgramType>  programTypes= result.getResult();
								// Hands the list to mHandler instead of touching the views from
								// inside the callback.
								mHandler.obtainMessage(LOAD_DATA_FINISH, programTypes).sendToTarget();
							} else {
								SKLog.e("jsonBean==null");
							}
						} catch (Exception e) {
							SKLog.e(e.getMessage());
						}
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onError(SKError error) {
						// An error only reaches the base listener, so the previously shown
						// categories remain.
						super.onError(error);
					}
				});
	}
}
