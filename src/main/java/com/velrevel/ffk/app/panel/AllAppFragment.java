/*
 * Shows app categories as tabs over a pager: the view pager and tab layout share one adapter, and
 * getAppType fetches the category list from the app store agent and hands it to that adapter. The
 * fetch starts when the view is created. It is tried again on resume or unhide while the list is
 * still empty. The fragment listens on the default EventBus only while visible: showPage registers
 * it, and hidePage unregisters it and cancels an unfinished fetch. An event with action 8004
 * reloads the categories, but only while the page is shown.
 */
package com.velrevel.ffk.app.panel;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrevel.ffk.R;
import com.velrevel.ffk.app.adapter.AllAppAdapter;
import com.velrevel.ffk.base.BaseFragment2;
import com.velrevel.ffk.utils.CommonUtils;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.transport.SKAppStoreAgent;
import com.velrevel.transport.appstore.dto.Category;
import com.velrevel.transport.appstore.request.AppParameters;
import com.velrevel.transport.appstore.response.AppJson;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.SKAsyncTask;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//管家-全部应用面板

public class AllAppFragment extends BaseFragment2 {

    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    /**
     * Category list shared with the adapter: setData receives this same list object, which is
     * refilled in place on each successful response.
     */
    private ArrayList<Category> types = new ArrayList<>();
    private AllAppAdapter allAppAdapter;
    /**
     * Latest category request. getAppType sets it, and only hidePage clears it, when it cancels an
     * unfinished request, so after a request completes the field stays non-null.
     */
    private SKAsyncTask appTypeListTask;

    public static AllAppFragment newInstance() {
        return new AllAppFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.app_fragment_all_app, container, false);

        mViewPager = (ViewPager) mRootView.findViewById(R.id.vp_program);
        mTabLayout = (TabLayout) mRootView.findViewById(R.id.layout_tab);

        allAppAdapter = new AllAppAdapter(getChildFragmentManager());
        mViewPager.setAdapter(allAppAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

        getAppType();

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetch again only when no request is held and no categories arrived; a completed request
        // keeps the field set, so this check then skips the fetch even if the list is still empty.
        if (appTypeListTask == null && SKTextUtil.isNull(types)) {
            getAppType();
        }
        showPage();
    }

    @Override
    public void onPause() {
        super.onPause();
        hidePage();
    }

    @Override
    public void onDestroy() {
        CommonUtils.cancelAsynTask(appTypeListTask);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            hidePage();
        } else {
            // Unlike onResume this checks only the list, so a request still running is replaced by
            // a new one in getAppType.
            if (SKTextUtil.isNull(types)) {
                getAppType();
            }
            showPage();
        }
    }

    private void getAppType() {
        // Cancel any earlier request first so only the newest response fills the list.
        if (appTypeListTask != null) {
            appTypeListTask.cancel(true);
        }
        appTypeListTask = SKAppStoreAgent.getInstance().getAppTypeList(new AppParameters(), new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                AppJson apps = (AppJson) jsonBean;
                // A null response or null result leaves the current categories and the adapter
                // untouched.
                if (apps != null && apps.getResultObject() != null) {
                    types.clear();
                    types.addAll(apps.getResultObject());
                    if (allAppAdapter != null) {
                        allAppAdapter.setData(types);
                    }
                }
            }

            @Override
            public void onError(SKError error) {
                super.onError(error);
                // Errors are only logged; the list keeps its previous contents and nothing here
                // retries.
                SKLog.e(error.getRetInfo());
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventAction eventAction) {
        if (eventAction != null) {
            int action = eventAction.getAction();
            if (action == 8004) {
                getAppType();
            }
        }
    }

    private void showPage() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void hidePage() {
        // Only an unfinished request is cancelled and dropped; nulling it lets the next onResume
        // start a fresh fetch when the list is still empty.
        if (appTypeListTask != null && appTypeListTask.getStatus() != AsyncTask.Status.FINISHED) {
            appTypeListTask.cancel(true);
            appTypeListTask = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
