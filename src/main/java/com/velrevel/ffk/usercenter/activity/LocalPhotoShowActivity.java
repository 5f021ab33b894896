/*
 * Shows a list of local image paths in a swipeable pager and casts the selected image to the
 * current TV device. onCreate relies on super.onCreate having already found the views and read the
 * intent extras into mDatas and curPosition, because it uses mRlLink and mDatas straight away.
 * Each selected path is turned into an HTTP URL by MediaHandleUtil, and its last segment becomes
 * the title. title and httpUrl are shared state read by the bottom button panel, the device
 * chooser and send(). Swiping to a new page recomputes both, refreshes the panel and resends only
 * while casting is not stopped.
 */
package com.velrevel.ffk.usercenter.activity;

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

import com.elvatro.STBManager;
import com.elvatro.dlna.DLNAStatusManager;
import com.elvatro.dlna.device.Device;
import com.elvatro.dlna.util.MediaHandleUtil;
import com.elvatro.stbadapte.HpplayDeviceAdapter;
import com.velrevel.enums.ActivityTypeEnum;
import com.velrevel.enums.FFKDeviceType;
import com.velrevel.enums.PlayTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.base.BaseActivity;
import com.velrevel.ffk.discover.image.HackyViewPager;
import com.velrevel.ffk.usercenter.panel.LocalMediaBottomBtnView;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.ffk.view.ChangeDeviceView;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.SKTextUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocalPhotoShowActivity extends BaseActivity implements View.OnClickListener{
	private HackyViewPager mViewPager;//图片显示的viewpager
	private int curPosition;//当前选中位置
	private ArrayList<String> mDatas;//数据源 -- 只需要传递图片路劲
	private ChangeDeviceView mChangeDeviceView = null;//切换设备
	
	private FrameLayout mRlLink;
	private LocalMediaBottomBtnView mLocalMediaBottomBtnView;
	private String title;
	private String httpUrl;
	
	/**
	 * 界面初始化
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so that the findViewById calls in initView can
		// find the pager and the link container.
		setContentView(R.layout.activity_local_photo_show);
		super.onCreate(savedInstanceState);
		
		//初始化切换设备按钮
		mLocalMediaBottomBtnView = new LocalMediaBottomBtnView(this);
		mRlLink.addView(mLocalMediaBottomBtnView.getRootView());
		//默认投播当前选中图片
		String imageUrl = mDatas.get(curPosition);
		httpUrl = MediaHandleUtil.generateHttp(imageUrl);
		// Keeps the text after the last slash, e.g. ".../img/a.jpg" gives "a.jpg"; with no slash,
		// lastIndexOf returns -1, so the whole URL is used.
		title = httpUrl.substring(httpUrl.lastIndexOf("/")+1);
		mLocalMediaBottomBtnView.show("object.item.imageItem", title, httpUrl);
		// Casting starts as soon as the screen opens; if no device is selected, send() opens the
		// device chooser instead.
		send();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the panel with the latest title and URL each time the screen comes back to the
		// front.
		mLocalMediaBottomBtnView.refreshView(title, httpUrl); 
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLocalMediaBottomBtnView.hide();
	}
	
	@Override
	protected void initView() throws Exception {
		mViewPager = (HackyViewPager)findViewById(R.id.local_photo_viewpager);
		//切换设备
		mRlLink = (FrameLayout) findViewById(R.id.dlna_rl_link);
	}

	/**
	 * 界面中来自第二页（包含返回键的界面）
	*/
	@Override
	protected void initTitleBar() throws Exception {
		mTitleBar.setActivityType(ActivityTypeEnum.SECOND);
		mTitleBar.setRemoteVisible(View.VISIBLE);
		mTitleBar.setTvTitleText(getString(R.string.photo_show_tv));
		//数据初始化
		Intent intent = getIntent();
		// With no position extra, the pager starts on the first image.
		curPosition = intent.getIntExtra("local_photo_position",0);//当前选中位置
		mDatas = intent.getStringArrayListExtra("local_photo_photos");//获取图片显示数据
		showImageSort();
		
		// The adapter shares the same list as mDatas, so a pager index is also a valid mDatas
		// index.
		mViewPager.setAdapter(new LocalPhotoShowAdapter(mDatas));//设置viewpager适配器
		mViewPager.setCurrentItem(curPosition);//设置当前显示的图片
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override
			public void onPageSelected(int position) {
				curPosition = position;
				showImageSort();
				//默认投播当前选中图片
				String imageUrl = mDatas.get(curPosition);
				httpUrl = MediaHandleUtil.generateHttp(imageUrl);
				title = httpUrl.substring(httpUrl.lastIndexOf("/")+1);
				mLocalMediaBottomBtnView.refreshView(title, httpUrl);
				// The panel is refreshed on every swipe, but the new URL is only pushed when a
				// cast is already in progress, so browsing alone never starts casting.
				if (!DLNAStatusManager.getInstance().getCurrentStatus().equals("DLNA_STATUS_STOP")) {//当前已经处于dlna投播状态，那么直接发送url
					send();
				}
			}
			@Override public void onPageScrollStateChanged(int state) {}
		});
	}

	private void showImageSort(){
		if (SKTextUtil.isNull(mDatas)) return;
	}
	
	@Override protected void initData() throws Exception {}
	@Override protected void setListener() throws Exception {
		mRlLink.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dlna_rl_link:
			pupUpDeviceList();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 展示设备列表
	*/
	private void pupUpDeviceList(){
		// The chooser is built once on first use and reused afterwards.
		if(mChangeDeviceView == null){
			RelativeLayout view = (RelativeLayout) findViewById(R.id.local_photo_activity);
			mChangeDeviceView = new ChangeDeviceView(this, view);
		}
		mChangeDeviceView.show("object.item.imageItem", title, httpUrl);
		// Clears stored video and play info so the shared DLNA state reflects an image push rather
		// than earlier media.
		DLNAStatusManager.getInstance().setVideoBean(null);
		DLNAStatusManager.getInstance().setCurPushedPlayInfo(null);
		//设置dlna当前播放图片类型
		DLNAStatusManager.getInstance().setCurrDLNAType(3);
	}
	
	/**
	 * 发送投播url具体方法
	*/
	private boolean send(){
		// Returns true only when a device is selected and the list is not empty; returns false
		// after opening the chooser or when there is nothing to show.
		boolean isPlay = false;
		Device currDevice = STBManager.getInstance().getCurrentDevice();
		if(SKTextUtil.isNull(currDevice)){//设备为空
			pupUpDeviceList();
		}else {
			if (SKTextUtil.isNull(mDatas)) {
				return isPlay;
			}else {
				// LEBOBOX devices are driven through HpplayDeviceAdapter; all other device types
				// go through DLNA, after the same state reset used by the chooser.
				if(currDevice.getDevType() == FFKDeviceType.LEBOBOX){
					HpplayDeviceAdapter.getInstance().play(null, httpUrl, PlayTypeEnum.IMAGE, null, null);
				}else {
					DLNAStatusManager.getInstance().setVideoBean(null);
					DLNAStatusManager.getInstance().setCurPushedPlayInfo(null);
					//设置dlna当前播放图片类型
					DLNAStatusManager.getInstance().setCurrDLNAType(3);
					DLNAStatusManager.getInstance().dlna_image_play(this, title, httpUrl, DLNAStatusManager.getInstance().actionFinishedlistener);
				}
				
				isPlay = true;
			}
		}
		return isPlay;
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)  
	@Override
	public void onDataSynEvent(EventAction event) {
		// A null event and any other action code are ignored.
		if (event!= null) {
			int eventCode = event.getAction(); 
			if (eventCode == 3015) {//切换设备
				pupUpDeviceList();
			}else if (eventCode == 5001){//刷新底部按钮
				mLocalMediaBottomBtnView.refreshView(title, httpUrl);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// A back press while the chooser is visible only hides it and is consumed by returning
		// true; every other key, or back with no visible chooser, gets the default handling.
		if(keyCode != KeyEvent.KEYCODE_BACK || null == mChangeDeviceView || (null != mChangeDeviceView && !mChangeDeviceView.isVisible())){
			flag = super.onKeyDown(keyCode, event);
		}else{
			mChangeDeviceView.hide();
		}
		return flag;
	}

	/**
	 * viewpage的适配器
	 */
	private class LocalPhotoShowAdapter extends PagerAdapter {
		private LayoutInflater inflater;  
		private ArrayList<String> datas;
		
		@Override
		public int getCount() {
			// A null or empty list gives zero pages.
			return !SKTextUtil.isNull(datas)?datas.size():0;
		}
		
		LocalPhotoShowAdapter(ArrayList<String> images) {
            this.datas = images;
            inflater = getLayoutInflater();
        }
		
		@Override
		public Object instantiateItem(ViewGroup view, int position) {  
            View imageLayout = inflater.inflate(R.layout.local_image_pager_item, view, false);  
            CustormImageView imageView = (CustormImageView) imageLayout.findViewById(R.id.image);
    		// Pages load the local path directly, not the HTTP URL that is sent to the device.
    		imageView.setImageLocalUrl(mActivity, datas.get(position));
            view.addView(imageLayout, 0);  
            return imageLayout;  
        }
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the inflated page view itself as the key, so a plain
			// equality check matches it.
			return view.equals(object);
		}
		
		@Override  
        public void destroyItem(ViewGroup container, int position, Object object) {  
            container.removeView((View) object);  
        } 
	}
}
