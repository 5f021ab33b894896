/*
 * Shows a swipeable pager of local images passed in through the Intent, and keeps the title
 * counter, the bottom cast panel and an optional DLNA push in step with the page on screen.
 * initTitleBar reads the photo list and start index, fills the pager and listens for page changes.
 * Each selected page recomputes httpUrl and title from the local path, and if DLNA is not stopped
 * it pushes that image again through send(). onCreate builds the bottom panel and does the first
 * push, onResume refreshes the panel, and the device list view is created on first use and hidden
 * by a key press.
 */
package com.belnelia.ffk.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.galtedex.dlna.DLNAManager;
import com.galtedex.dlna.device.Device;
import com.galtedex.dlna.util.MediaHandleUtil;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.discover.image.HackyViewPager;
import com.belnelia.ffk.usercenter.panel.LocalMediaBottomBtnView;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.ffk.view.ChangeDeviceView;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;

import java.util.ArrayList;

/**
 * 本地图片预览
 */
public class LocalPhotoShowActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Shared page state: curPosition indexes mDatas, and httpUrl and title describe the image at
     * that index once onCreate or onPageSelected has run. send(), pupUpDeviceList() and the bottom
     * panel all read these fields.
     */
    private ArrayList<String> mDatas;
    private int curPosition;
    private HackyViewPager mViewPager;
    private String httpUrl;
    private String title;
    private LocalMediaBottomBtnView mLocalMediaBottomBtnView;
    private ChangeDeviceView mChangeDeviceView = null;
    private FrameLayout mFlTitleBar;
    private FrameLayout mRlLink;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate. The lines after super.onCreate read mRlLink and
        // mDatas, which initView and initTitleBar assign, so those hooks are expected to have run
        // by then.
        setContentView(R.layout.activity_local_photo_show);
        super.onCreate(savedInstanceState);
        mLocalMediaBottomBtnView = new LocalMediaBottomBtnView(this);
        mRlLink.addView(mLocalMediaBottomBtnView.getRootView());
        String imageUrl = mDatas.get(curPosition);
        httpUrl = MediaHandleUtil.generateHttp(imageUrl);
        // The title is the text after the last slash of the generated URL, so a URL ending in
        // /dir/a.jpg gives a.jpg; with no slash, lastIndexOf returns -1, +1 makes it 0, and the
        // whole string is kept.
        title = httpUrl.substring(httpUrl.lastIndexOf("/") + 1);
        mLocalMediaBottomBtnView.show("object.item.imageItem", title, httpUrl);
        // Event 5001 is posted only when send() actually pushed the image, that is, when a current
        // device exists.
        if (send()) {
            BaseApplication.eventBus.post(new EventAction(5001));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-syncs the panel with the current image each time the screen returns to the
        // foreground.
        mLocalMediaBottomBtnView.refreshView(title, httpUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocalMediaBottomBtnView.hide();

    }

    @Override
    protected void initView() throws Exception {
        mFlTitleBar = (FrameLayout) findViewById(R.id.local_photo_fl_titlebar);
        mViewPager = (HackyViewPager) findViewById(R.id.local_photo_viewpager);
        mRlLink = (FrameLayout) findViewById(R.id.dlna_rl_link);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mFlTitleBar.addView(mTitleBarHolder.getRootView());
        mFlBack.setOnClickListener(this);
        Intent intent = getIntent();
        // The position defaults to 0 when the extra is absent.
        curPosition = intent.getIntExtra("local_photo_position", 0);
        mDatas = intent.getStringArrayListExtra("local_photo_photos");
        showImageSort();
        mViewPager.setAdapter(new LocalPhotoShowAdapter(mDatas));
        // The page listener is registered after setCurrentItem, so moving to the start page does
        // not fire onPageSelected; onCreate handles the first image instead.
        mViewPager.setCurrentItem(curPosition);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                curPosition = position;
                showImageSort();
                String imageUrl = mDatas.get(curPosition);
                httpUrl = MediaHandleUtil.generateHttp(imageUrl);

                title = httpUrl.substring(httpUrl.lastIndexOf("/") + 1);
                // Re-pushes the new image only while the DLNA status is not DLNA_STATUS_STOP. Here
                // send()'s result is ignored and no 5001 event is posted, unlike in onCreate.
                if (!DLNAManager.getInstance().getDlnaStatus().equals("DLNA_STATUS_STOP")) {
                    send();
                    mLocalMediaBottomBtnView.refreshView(title, httpUrl);
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    /**
     * Builds one page view per path on demand. The returned view itself serves as the page key,
     * which is why isViewFromObject compares the view with the key object.
     */
    private class LocalPhotoShowAdapter extends PagerAdapter {

        private ArrayList<String> datas;
        private LayoutInflater inflater;


        public int getCount() {
            // Returns 0 when the list fails the SKTextUtil.isNull check, which gives an empty
            // pager.
            return !SKTextUtil.isNull(datas) ? datas.size() : 0;
        }

        LocalPhotoShowAdapter(ArrayList<String> images) {
            datas = images;
            inflater = getLayoutInflater();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Inflates without attaching (false) and then adds the view explicitly, so the page
            // joins the pager exactly once.
            View imageLayout = inflater.inflate(R.layout.local_image_pager_item,
                    view, false);
            CustormImageView imageView = (CustormImageView) imageLayout.findViewById(R.id.image);
            imageView.setImageLocalUrl(mActivity, datas.get(position));
            ((ViewPager) view).addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

    }


    private void showImageSort() {
        if (!SKTextUtil.isNull(mDatas)) {
            // Evaluation runs left to right, so the 1 is added before the strings are joined;
            // index 2 of 5 images shows 3/5 rather than 21/5.
            mTvTitle.setText(curPosition + 1 + "/" + mDatas.size());
        }
    }

    @Override
    protected void initData() throws Exception {
    }

    @Override
    protected void setListener() throws Exception {
        mRlLink.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        if (mFlBack.getId() == view.getId()) {
            this.finish();
        } else if (mRlLink.getId() == view.getId()) {
            pupUpDeviceList();
        }
    }

    private void pupUpDeviceList() {
        // The device list view is created once and reused on later taps and 3015 events.
        if (mChangeDeviceView == null) {
            RelativeLayout view = (RelativeLayout) findViewById(R.id.local_photo_activity);
            mChangeDeviceView = new ChangeDeviceView(this, view);
        }
        mChangeDeviceView.show("object.item.imageItem", title, httpUrl);
        // Clears any video bean and pushed play info and sets type 3, the same manager state that
        // send() sets before pushing an image.
        DLNAManager.getInstance().setmBean(null);
        DLNAManager.getInstance().setCurPushedPlayInfo(null);
        DLNAManager.getInstance().setDlnaType(3);
    }

    /**
     * Pushes the current image to the selected DLNA device. It returns true only when mDatas
     * passes the isNull check and a current device exists; otherwise nothing is sent and false is
     * returned.
     */
    private boolean send() {
        boolean isSuccessful = false;
        Device choiceDevice = DLNAManager.getInstance().getCurrentDevice();
        if (!SKTextUtil.isNull(mDatas) && !SKTextUtil.isNull(choiceDevice)) {
                DLNAManager.getInstance().setmBean(null);
                DLNAManager.getInstance().setCurPushedPlayInfo(null);
                DLNAManager.getInstance().setDlnaType(3);
                DLNAManager.getInstance().dlna_image_play(LocalPhotoShowActivity.this, title, httpUrl, DLNAManager.getInstance().actionFinishedlistener);
                isSuccessful = true;

        }
        return isSuccessful;
    }

    @Override
    public void onEventMainThread(EventAction eventAction) {
        if (eventAction != null) {
            int action = eventAction.getAction();
            if (action == 3015) {
                pupUpDeviceList();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isToBack = false;
        // While the device list is visible, any key press hides it and is reported as handled;
        // otherwise the default key handling decides.
        if (mChangeDeviceView != null && mChangeDeviceView.isVisible()) {
            mChangeDeviceView.hide();
            isToBack = true;
        }else{
            isToBack=super.onKeyDown( keyCode,event);
        }
        return isToBack;
    }
}
