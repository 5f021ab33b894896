/*
 * Screen that lists image files from the IPFS file list returned by GethManager in a sticky-header
 * grid and refreshes that list every five seconds while it is visible. onResume starts the loop by
 * posting GET_IPFS_IMAGES. The handler then calls getImages and reschedules itself until onPause
 * removes the message. getImages fills fileInfo on a worker thread and posts GET_IPFS_IMAGES_OK.
 * The handler then copies fileInfo into fileInfo2, the list the adapter displays, on the main
 * thread. A list that SKTextUtil.isNull rejects shows the empty view instead.
 */
package com.velrevel.module.ipfs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.module.ipfs.adapter.ImageAdapter;
import com.velrevel.module.ipfs.util.ImageTime;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;
import com.velrevel.wk.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.dalnobex.library.geth.GethManager;
import org.dalnobex.library.geth.IPFSFileInfo;

@Route(path = "/ipfs/IpfsBrowseActivity")
public class IpfsBrowseActivity extends BaseActivity implements View.OnClickListener{

    private ImageAdapter adapter;
    /**
     * Filled by the worker thread; the adapter never reads it directly.
     */
    private ArrayList<ImageTime> fileInfo = new ArrayList<ImageTime>();
    /**
     * The adapter's list, passed to it in initView and changed only on the main thread.
     */
    private ArrayList<ImageTime> fileInfo2 = new ArrayList<ImageTime>();
    private StickyGridHeadersGridView gvImage;
    Thread thread;
    private static final int GET_IPFS_IMAGES_OK = 2;
    private static final int GET_IPFS_IMAGES_NULL = 3;
    private final int GET_IPFS_IMAGES = 1;

    private LinearLayout mLlVedioEmpty;
    private TextView mTvVedioEmpty;
    private Handler mHandler = new Handler(){

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_IPFS_IMAGES:
                    getImages();
                    // Removing any pending refresh before scheduling the next one keeps at most
                    // one refresh queued, even if onResume posts an extra message.
                    mHandler.removeMessages(GET_IPFS_IMAGES);
                    mHandler.sendEmptyMessageDelayed(GET_IPFS_IMAGES, 5 * 1000);
                    break;
                case GET_IPFS_IMAGES_OK:
                    if (adapter != null) {
                        // Copying only when the OK message arrives means the grid never shows a
                        // list that is half-built.
                        fileInfo2.clear();
                        fileInfo2.addAll(fileInfo);
                        adapter.setData(fileInfo2);
                    }
                    SYSDiaLogUtils.dismissProgress();
                    break;
                case GET_IPFS_IMAGES_NULL:
                    mLlVedioEmpty.setVisibility(View.VISIBLE);
                    SYSDiaLogUtils.dismissProgress();
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place when the base class's
        // onCreate runs.
        setContentView(R.layout.activity_ipfs_photo);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The interrupt only asks the worker to stop; the field is cleared so that a later check
        // does not find the old thread.
        if (thread != null && thread.isAlive()) {
            thread.interrupt();
            thread = null;
        }
    }

    @Override
    protected void initView() throws Exception {
        gvImage = (StickyGridHeadersGridView) findViewById(R.id.gv_image);
        adapter = new ImageAdapter(IpfsBrowseActivity.this, fileInfo2);
        gvImage.setAdapter(adapter);

        mLlVedioEmpty = (LinearLayout) findViewById(R.id.ipfs_photo_ll_null);
        mTvVedioEmpty = (TextView) findViewById(R.id.ipfs_photo_null);

    }

    @Override
    protected void initTitleBar() throws Exception {
        // SECOND shows the back button, the title and the divider line.
        mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
        mTitleBar.setTvTitleText(getString(R.string.discov_ipfs_browse));
        mTitleBar.setTvEditVisible(View.VISIBLE);
        mTitleBar.setTvEditText(getString(R.string.ipfs_upload));
        mTitleBar.mTvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit-text slot works as an upload button that opens the share screen.
                startActivity(new Intent(mActivity, IpfsShareActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        mHandler.sendEmptyMessage(GET_IPFS_IMAGES);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the five-second loop while the screen is not visible; onResume starts it again.
        mHandler.removeMessages(GET_IPFS_IMAGES);
    }
    @Override
    protected void initData() throws Exception {

    }

    /**
     * Ensures the progress dialog is shown only on the first refresh; the OK and NULL messages
     * dismiss it.
     */
    boolean firstGetImages = true;
    private void getImages() {
        SKLog.d("【获取IPFS上的文件】", "获取获取IPFS上的文件列表");

        //显示进度框
        if (firstGetImages) SYSDiaLogUtils
                .showProgressDialog(IpfsBrowseActivity.this, SYSDiaLogUtils.SYSDiaLogType.IosType, "加載中...", false, null);
        firstGetImages = false;

        // A fetch that is still running is left to finish; the next refresh tries again.
        if (thread != null && thread.isAlive()) {
            return;
        }

        // This runs only when no worker is alive, so the list is not cleared while a worker is
        // still adding to it.
        if (!SKTextUtil.isNull(fileInfo)) {
            fileInfo.clear();
        }

        thread = new Thread() {
            @Override
            public void run() {

                List<IPFSFileInfo> ipfsList = GethManager
                        .getInstance(IpfsBrowseActivity.this.mActivity).getData();
                if (!SKTextUtil.isNull(ipfsList)) {

                    for (IPFSFileInfo ipfsFile : ipfsList) {


                        Log.d("IPFS_GETH", "ipfsMap getFileUrl : "+ ipfsFile.getFileUrl());

                        // Skips entries with empty names and the ".." parent entry.
                        if (!TextUtils.isEmpty(ipfsFile.getName()) && !"..".equals(ipfsFile.getName())) {
                            // The allowed suffixes are separated by the ideographic comma "、",
                            // which the split below uses.
                            String sufixImage = "bmp、gif、jpg、pic、png、tif";
                            // The suffix is the text after the last dot, e.g. "a.jpg" gives "jpg".
                            // A name without a dot yields the whole name. The match is a
                            // case-sensitive exact test against one entry of the list.
                            String surfix =  ipfsFile.getName().substring(ipfsFile.getName().lastIndexOf(".") + 1);
                            if (Arrays.asList(sufixImage.split("、")).contains(surfix)){
                                ImageTime fi = new ImageTime();
                                fi.setTime(ipfsFile.getDate());
                                // The same file URL serves as both the thumbnail and the
                                // full-image path.
                                fi.setThumbPath(ipfsFile.getFileUrl());
                                fi.setFilePath(ipfsFile.getFileUrl());
                                fi.setFileName(ipfsFile.getName());
                                fileInfo.add(fi);
                            }
                        }
                    }

                    // OK is sent even when no name matches, so a list that holds only, for
                    // example, "a.txt" shows an empty grid rather than the empty view.
                    mHandler.sendEmptyMessage(GET_IPFS_IMAGES_OK);
                } else {
                    mHandler.sendEmptyMessage(GET_IPFS_IMAGES_NULL);
                    SKLog.d("ipfsMap is null ");
                }
            }
        };
        thread.start();
    }
    @Override
    protected void setListener() throws Exception {
        gvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SKLog.d("【本地相册页面】", "跳转至本地相册图片展示页面");
                SKLog.d("position=" + position + ", size=" + fileInfo2.size());
                if (!SKTextUtil.isNull(fileInfo2)) {
                    // The position indexes straight into fileInfo2, the same list the adapter
                    // shows.
                    ImageTime fi2 = fileInfo2.get(position);
                    SKLog.d("path : " + fi2.getFilePath());
                    // An entry whose path equals the string form of this resource id opens the
                    // upload screen rather than the viewer.
                    if (String.valueOf(R.mipmap.photo_item0).equals(fi2.getFilePath())) {
                        startActivity(new Intent(mActivity, IpfsShareActivity.class));
                    }else {
                        Intent intent = new Intent(mActivity, IpfsShowActivity.class);
                        // The viewer receives the tapped index and the whole list, which is
                        // serialized under "local_photo_photos", so it can page through the
                        // images.
                        intent.putExtra("local_photo_position", position);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("local_photo_photos",fileInfo2);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

}
