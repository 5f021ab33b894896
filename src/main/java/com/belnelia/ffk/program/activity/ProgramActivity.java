/*
 * Shows program categories as tabs over a view pager. Views are wired in initView and
 * initTitleBar, and each time the activity resumes it requests the "category" program types. It
 * then replaces the contents of the shared list with the result and posts a message whose handler
 * refreshes the pager adapter and tab indicator and reveals the content view. The search container
 * opens SearchActivity on click. The list created in initView is the one handed to the adapter, so
 * later loads change it in place instead of replacing it.
 */
package com.belnelia.ffk.program.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.program.adapter.ProgramAdapter;
import com.belnelia.ffk.search.activity.SearchActivity;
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

public class ProgramActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Root of the tab and pager content; the handler shows it after a successful load if it is
     * still invisible.
     */
    private View mContentView;
    private FrameLayout mFlTitlebar;
    private View mSearchView;
    private ViewPager mViewPager;
    private TabPageIndicator indicator;
    private ProgramAdapter programAdapter;
    /**
     * Program types backing the pager; created once in initView and afterwards only cleared and
     * refilled, so the adapter keeps working on the same instance.
     */
    private ArrayList<ProgramType> mProgramTypeList;

    /**
     * Message code for "types loaded", the only case the handler acts on.
     */
    private final int LOAD_DATA_FINISH = 1;

    /**
     * Built with no Looper argument, so it is bound to the thread that creates the activity and
     * runs the view refresh there, whatever thread the request callback arrives on.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            switch (msg.what)
            {
            case LOAD_DATA_FINISH:
                programAdapter.notifyDataSetChanged();
                indicator.notifyDataSetChanged();
                // Once shown, the content stays visible, so later reloads only refresh the adapter
                // and indicator.
                if (mContentView.getVisibility() == View.INVISIBLE)
                {
                    mContentView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout is set before super.onCreate so any view lookup made while the base class
        // creates the activity already finds these views.
        setContentView(R.layout.activity_program);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception
    {
        mContentView = (View) findViewById(R.id.program_content);
        mSearchView = (View) findViewById(R.id.fl_program_search);
        mViewPager = (ViewPager) findViewById(R.id.vp_program);
        mProgramTypeList = new ArrayList<ProgramType>();

        indicator = (TabPageIndicator) findViewById(R.id.indicator_program_type);
        // The adapter and indicator are bound before any data exists; they start from the empty
        // list and are refreshed by the handler once types arrive.
        programAdapter = new ProgramAdapter(getSupportFragmentManager(),mProgramTypeList);
        mViewPager.setAdapter(programAdapter);
        indicator.setViewPager(mViewPager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {

            @Override
            public void onPageSelected(int arg0)
            {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {

            }

            @Override
            public void onPageScrollStateChanged(int arg0)
            {

            }
        });

    }

    @Override
    protected void initTitleBar() throws Exception
    {
        mFlTitlebar = (FrameLayout) findViewById(R.id.program_fl_titlebar);
        // The shared title bar view from the base class is placed into this screen's container;
        // the back, right and scan controls are hidden and only the title text is shown.
        mFlTitlebar.addView(mTitleBarHolder.getRootView());
        mFlRight.setVisibility(View.GONE);
        mFlBack.setVisibility(View.GONE);
        mIvScan.setVisibility(View.GONE);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(getString(R.string.program));
        mTittleBarLayout.setBackgroundColor(getResources().getColor(R.color.common_titlebar_bg));
    }

    @Override
    protected void initData() throws Exception
    {
    }

    @Override
    protected void setListener() throws Exception
    {
        mSearchView.setOnClickListener(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reloads the categories on every resume, including the first one after creation, so
        // returning to the screen picks up changes.
        getProgramType();
    }

    @Override
    protected void onPause()
    {
        super.onPause();

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

    }

    public void getProgramType()
    {
        GetProgramTypeParameters params = new GetProgramTypeParameters();
        params.setType("category");
        SKDepgAgent.getInstance().getProgramType(params, new RequestListener()
        {
            @Override
            public void onComplete(BaseJsonBean jsonBean)
            {
                try
                {
                    // checkResult gates the cast below; when it fails, the list is left untouched
                    // and only a log line is written.
                    boolean bol = BaseJsonBean.checkResult(jsonBean);
                    if (bol)
                    {
                        GetProgramTypeJson result = (GetProgramTypeJson) jsonBean;
                        List<ProgramType> programTypes = result.getResult();

                        // Clear then addAll keeps the same list object the adapter was given; a
                        // null result makes addAll throw, which the catch below logs, and no
                        // refresh message is sent.
                        mProgramTypeList.clear();
                        mProgramTypeList.addAll(programTypes);

                        // The adapter and indicator are not touched here; the refresh is handed to
                        // mHandler.
                        mHandler.sendEmptyMessage(LOAD_DATA_FINISH);

                    }
                    else
                    {
                        SKLog.e("jsonBean==null");
                    }
                }
                catch (Exception e)
                {
                    SKLog.e(e.getMessage());
                }
            }

            public void onStart()
            {
                super.onStart();
            }

            public void onError(SKError error)
            {
                super.onError(error);
            };
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        // Only the search container is handled; it starts SearchActivity with no extras.
        case R.id.fl_program_search:
            Intent intent = new Intent(this, SearchActivity.class);
            startActivity(intent);
            break;

        default:
            break;
        }
    }
}
