/*
 * Shows a list of photos passed in the launching Intent in a swipeable pager and uploads the photo
 * on the current page when the share button is tapped. initData reads the list and the start
 * position, clamps the position and keeps imageTime pointing at the current page's entry as pages
 * change, so ipfsShare always uploads what is on screen. The upload goes through DalnoBex.add with
 * a Retrofit callback. On success a record holding the hash, name, gateway URL and time is handed
 * to GethManager on a background thread. The share button stays unclickable and a progress dialog
 * stays up until either callback runs.
 */
package com.velrevel.module.ipfs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.discover.image.HackyViewPager;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.module.ipfs.util.ImageTime;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.log.SKLog;
import com.velrevel.wk.R;

import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.dalnobex.library.DalnoBex;
import org.dalnobex.library.entity.Add;
import org.dalnobex.library.geth.GethManager;
import org.dalnobex.library.geth.IPFSFileInfo;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Ipfs 图片展示页面
 */
@Route(path = "/ipfs/IpfsShowActivity")
public class IpfsShowActivity extends BaseActivity implements View.OnClickListener {

    private HackyViewPager mViewPager;
    private TextView mIpfsShare;
    /**
     * Index of the page on screen, kept within the bounds of fileInfo once initData has run.
     */
    private int curPosition;
    private ArrayList<ImageTime> fileInfo = new ArrayList<>();
    /**
     * The entry for the page on screen; ipfsShare reads its file path, so it must be set before
     * the share button can be used.
     */
    private ImageTime imageTime;
    private Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle arg0) {
        // The layout is set before super.onCreate, so it is already in place when BaseActivity's
        // onCreate runs.
        setContentView(R.layout.activity_ipfs_photo_show);
        super.onCreate(arg0);
    }

    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView() throws Exception {

        /** 图片滑动 */
        mViewPager = (HackyViewPager) findViewById(R.id.local_photo_viewpager);

        mIpfsShare = (TextView) findViewById(R.id.ipfs_share);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setTvTitleText(getString(R.string.ipfs_browse));
    }

    private void showImageSort() {
        if (SKTextUtil.isNull(fileInfo)) {
        }
    }

    @Override
    protected void initData() throws Exception {
        Intent mIntent = this.getIntent();
        curPosition = mIntent.getIntExtra("local_photo_position", 0);
        // The list travels as a Serializable extra, so ImageTime entries arrive as deserialized
        // copies rather than the caller's objects.
        fileInfo = (ArrayList<ImageTime>) mIntent.getSerializableExtra("local_photo_photos");
        showImageSort();
        // With no photos there is nothing to page through or share, so the screen closes at once.
        if (SKTextUtil.isNull(fileInfo)) {
            finish();
            return;
        }
        // A start position past the end is pulled back to the last photo; for example, position 5
        // with 3 photos becomes 2.
        if (curPosition > fileInfo.size() - 1) {
            curPosition = fileInfo.size() - 1;
        }
        imageTime = fileInfo.get(curPosition);
        mViewPager.setAdapter(new LocalPhotoShowAdapter(fileInfo));
        mViewPager.setCurrentItem(curPosition);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                curPosition = position;
                showImageSort();
                // Keeps the share target in step with the page the user swiped to.
                imageTime = fileInfo.get(curPosition);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    protected void setListener() throws Exception {
        mIpfsShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ipfs_share:
                ipfsShare();
                break;
        }
    }

    /*
     * IPFS 图片分享(上传)
     */
    private boolean ipfsShare() {
        // Returns false without touching the UI when there are no photos; otherwise it returns
        // true once the upload has been started, before any result is known.
        if (SKTextUtil.isNull(fileInfo)) {
            return false;
        }

        // Blocks repeat taps until a callback runs; both onResponse and onFailure restore
        // clickability and dismiss the dialog.
        mIpfsShare.setClickable(false);

        SYSDiaLogUtils.showProgressDialog(
                this,
                SYSDiaLogUtils.SYSDiaLogType.IosType,
                "加載中...",
                false,
                null);
        DalnoBex dalnoBex = new DalnoBex();
        dalnoBex.add(new retrofit2.Callback<Add>() {
            @Override
            public void onResponse(Call<Add> call, Response<Add> response) {
                mIpfsShare.setClickable(true);
                SYSDiaLogUtils.dismissProgress();
                final Add add = response.body();
                // A null body means the server answered with a non-success status, so the error
                // body is shown instead.
                if (add != null) {
                    ToastUtils.showLongToast("分享成功");
                    String hashCode = add.getHash();
                    Log.d("IPFS_GETH", " add success name : " + add.getName() + "; hash : " + hashCode);
                    // Saving through GethManager runs on its own thread so it stays off the main
                    // thread.
                    new Thread() {
                        public void run() {
                            IPFSFileInfo ipfsFileInfo = new IPFSFileInfo();
                            ipfsFileInfo.setDate(System.currentTimeMillis());
                            // The stored URL is the gateway base from preferences, or the built-in
                            // default, with the returned hash appended.
                            ipfsFileInfo.setFileUrl(SKSharePerfance.getInstance().getString("IPFS_GATEWAY_URL", "http://203.0.113.10:8080/ipfs/") + add.getHash());
                            ipfsFileInfo.setHash(add.getHash());
                            ipfsFileInfo.setName(add.getName());
                            try {
                                GethManager.getInstance(mActivity).setData(ipfsFileInfo);
                            } catch (RuntimeException e) {
                                ToastUtils.showLongToast("分享失败\r\n" + e.getMessage());
                            }
                        }
                    }.start();

                } else {
                    try {
                        // the error body can only be read once
                        String error = response.errorBody() != null ? response.errorBody().string() : "";
                        SKLog.e(error);
                        ToastUtils.showLongToast("分享失败\r\n" + error);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<Add> call, Throwable t) {
                mIpfsShare.setClickable(true);
                SYSDiaLogUtils.dismissProgress();
                ToastUtils.showLongToast("上传失败\r\n" + t.getMessage());
            }
        }, imageTime.getFilePath());
        return true;
    }

    /**
     * Builds one page view per photo on demand and removes it when the pager releases it.
     */
    private class LocalPhotoShowAdapter extends PagerAdapter {
        private ArrayList<ImageTime> datas;
        private LayoutInflater inflater;

        LocalPhotoShowAdapter(ArrayList<ImageTime> images) {
            this.datas = images;
            inflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            return !SKTextUtil.isNull(datas) ? datas.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View imageLayout = inflater.inflate(R.layout.local_image_pager_item, container, false);
            CustormImageView imageView = (CustormImageView) imageLayout.findViewById(R.id.image);
            // Each page loads its image from the entry's file path through CustormImageView.
            imageView.setImageHttpUrl(mActivity, datas.get(position).getFilePath());
            container.addView(imageLayout, 0);
            // The inflated layout itself is the page key, which is why isViewFromObject compares
            // the view with this object.
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onDataSynEvent(EventAction event) {
    }
}
