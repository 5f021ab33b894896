/*
 * Loads the list of program categories once when the fragment is created and shows them as tabs
 * over a pager. onCreate starts the request before any view exists. The request callback hands the
 * result to mHandler. The handler refills mProgramTypeList, which is the same list instance that
 * ProgramTypeAdapter was given. It then refreshes the adapter and the TabPageIndicator and reveals
 * the content view. The handler uses the adapter, indicator and content view that initView
 * creates, so it needs onCreateView to have run first.
 */
package com.velrevel.ffk.live.panel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.viewpagerindicator.TabPageIndicator;
import com.velrevel.ffk.R;
import com.velrevel.ffk.live.adapter.ProgramTypeAdapter;
import com.velrevel.transport.SKDepgAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.dto.ProgramType;
import com.velrevel.transport.iepg.request.GetProgramTypeParameters;
import com.velrevel.transport.iepg.response.GetProgramTypeJson;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link android.support.v4.app.Fragment} subclass.
 * Use the {@link ProgramFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ProgramFragment extends Fragment {

    private ViewPager mViewPager;
    private ProgramTypeAdapter programAdapter;
    private ArrayList<ProgramType> mProgramTypeList;
    private TabPageIndicator indicator;
    private View mRootView;
    private View mContentView;

    public ProgramFragment() {
        // Required empty public constructor
    }
    /**
     * Both arguments are ignored; the fragment gets an empty argument Bundle.
     */
    public static ProgramFragment newInstance(String param1, String param2) {
        ProgramFragment fragment = new ProgramFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public static ProgramFragment newInstance() {
        return new ProgramFragment();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request starts here rather than in onCreateView, so it is issued once per fragment
        // instance and not again when the view is rebuilt.
        getProgramType();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_live_program, container, false);
        initView();
        return mRootView;
    }

    private void initView() {
        mContentView = mRootView.findViewById(R.id.program_content);
        mViewPager = (ViewPager) mRootView.findViewById(R.id.vp_program);
        // The list is created only once and kept across view rebuilds, so a rebuilt view gets a
        // new adapter over the categories that are already loaded.
        if (mProgramTypeList == null) {
            mProgramTypeList = new ArrayList<>();
        }
        indicator = (TabPageIndicator) mRootView.findViewById(R.id.indicator_program_type);
        programAdapter = new ProgramTypeAdapter(getChildFragmentManager(), mProgramTypeList);
        mViewPager.setAdapter(programAdapter);
        indicator.setViewPager(mViewPager);
        // The content view is revealed here only when categories are already present, for example
        // after the view is recreated. On a first load, the handler reveals it instead.
        if (!mProgramTypeList.isEmpty() && mContentView.getVisibility() == View.INVISIBLE) {
            mContentView.setVisibility(View.VISIBLE);
        }

    }

    private final int LOAD_DATA_FINISH = 1;
    /**
     * The Handler is bound to the looper of the thread that constructs the fragment, and all list
     * and view updates are made there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_DATA_FINISH:
                    List<ProgramType> programTypes = (List<ProgramType>) msg.obj;
                    // The list is cleared and refilled in place, not replaced, because the adapter
                    // keeps a reference to this exact instance. A null result leaves it empty, and
                    // the content view is still shown.
                    mProgramTypeList.clear();
                    if (programTypes != null) {
                        mProgramTypeList.addAll(programTypes);
                    }
                    programAdapter.notifyDataSetChanged();
                    indicator.notifyDataSetChanged();
                    if(mContentView.getVisibility() == View.INVISIBLE){
                        mContentView.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };


    public void getProgramType(){
        SKLog.d("【直播页面,节目导视栏目】", "获取节目分类");
        GetProgramTypeParameters params = new GetProgramTypeParameters();
        params.setType("category");
        // A failed check only logs, and onError only calls super, so on failure the tabs stay as
        // they were and no message is sent.
        SKDepgAgent.getInstance().getProgramType(params,new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                try {
                    boolean bol = BaseJsonBean.checkResult(jsonBean);
                    if (bol) {
                        GetProgramTypeJson result = (GetProgramTypeJson) jsonBean;
                        List<ProgramType> programTypes = result.getResult();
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
                super.onError(error);
            }
        });
    }
}
