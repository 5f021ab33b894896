/*
 * Base class for activities. onCreate registers the activity with BaseActivityManager and runs the
 * subclass template in order: initView, then initTitle (which ends by calling initTitleBar), then
 * initData, then setListener. It then attaches a HandshakeManager. The "opened on TV" title-bar
 * strip and its click target are driven by shared state: BaseApplication's current pushed object
 * for the FFK version, and DLNAManager's status otherwise. Bus events are handled only between
 * onResume and onPause. A handshake callback can launch ReflectionActivity for a result that is
 * routed back to the afterStopMMK hook.
 */
package com.belnelia.ffk.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galtedex.STBManager;
import com.galtedex.dlna.DLNAManager;
import com.galtedex.multiscreen.easysyn.SlideDataSendAndReceive;
import com.galtedex.multiscreen.momokan.HandshakeListener;
import com.galtedex.multiscreen.momokan.HandshakeManager;
import com.galtedex.multiscreen.momokan.ReflectionActivity;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.activity.AppDetailActivity;
import com.belnelia.ffk.holder.ComTitleBarHolder;
import com.belnelia.ffk.live.activity.ConnectDeviceActivity;
import com.belnelia.ffk.live.activity.TVDetailsActivity;
import com.belnelia.ffk.usercenter.activity.LocalVideoShowActivity;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.ffk.utils.MMKPLayerControlerManager;
import com.belnelia.ffk.utils.SKTimeUtils;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.PlayInfo;
import com.belnelia.transport.iepg.dto.PosterInfo;
import com.belnelia.util.log.SKLog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.Map;

/**
 * 描述：所有Activity基类*/
public abstract class BaseActivity extends FragmentActivity implements HandshakeListener {

    /**
     * It is created only after the init template has run, so subclass initView, initData and
     * setListener see it as null. It is detached in onDestroy.
     */
    protected HandshakeManager mHandshakeManager;
    protected TextView mTvTitle, mTvRight, mConnectDevice;// 标题、右侧文字
    protected FrameLayout mFlBack, mIvScan;// 返回按钮、右侧扫描按钮
    protected LinearLayout mLlTitle,mmkHasOpendOntv;//连接设备、编辑视图、连接手机、搜索、连接设备视图
    protected ImageView mIvArrow , mFlRight;  
    protected ComTitleBarHolder mTitleBarHolder;
    protected RelativeLayout mTittleBarLayout;
    public Activity mActivity = null;
    /**
     * The activity is pushed in onCreate and popped in onDestroy; after a back press it is also
     * popped from onBackPressed.
     */
    protected BaseActivityManager mActivityManage = BaseActivityManager.getScreenManager();
    /**
     * onCreate reads this flag, so it has to be set to false before BaseActivity.onCreate runs,
     * for example in the subclass onCreate before calling super. When false, none of the four init
     * methods is called.
     */
    private boolean defExeOrder = true;
    public SlideDataSendAndReceive slideSend = null;
    /**
     * showCodeDialog builds this dialog on its first call and reuses it on later calls.
     */
    public Dialog mCodeDialog = null;
    private EditText checkCode = null;
    protected TextView mmkState;
	protected ImageView mFirRightImageView;
	
	/**
	 * This value serves as the request code for ReflectionActivity and is also the result code
	 * that onActivityResult expects back.
	 */
	public static final int MMK_ACTIVITY_RESULT = 16;

	public HandshakeManager getmHandshakeManager() {
		return mHandshakeManager;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(getPackageName(), "-- onCreate --");
        super.onCreate(savedInstanceState);
        mActivity = this;
        mActivityManage.pushActivity(this);
        showProgressDialog();
        // An exception from any init step skips the steps after it and is only logged. For
        // example, if initData throws, setListener never runs, yet onCreate still goes on to
        // attach the handshake manager.
        try {
            if (defExeOrder) {
                initView();
                initTitle();
                initData();
                setListener();
            }
        } catch (Exception e) {
        	e.getStackTrace();
            SKLog.e(e.getStackTrace());
        }
        mHandshakeManager = new HandshakeManager();
        mHandshakeManager.attach(this);
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        changeViewOutAnim((Activity) this);
        // onDestroy calls popActivity again for the same activity.
        mActivityManage.popActivity(this);
    }

    //进入
    public static void changeViewInAnim(Activity context) {
    }

    //退出
    public static void changeViewOutAnim(Activity context) {
    }

    @Override
    protected void onResume() {
        SKLog.d("============onResume================" + mActivity.getClass().getName());
        changeViewInAnim((Activity) this);
        // When DLNA has no current device, it is stopped and destroyed on each resume, before
        // showOpendOnTV reads its status.
        if(DLNAManager.getInstance().getCurrentDevice()==null){
        	DLNAManager.getInstance().stopDLNA();
        	DLNAManager.getInstance().destoryDLNA();
        }
        showOpendOnTV();
        MobclickAgent.onResume(this);
        // Registered here and unregistered in onPause, so onEventMainThread only receives events
        // while the activity is in the foreground.
        BaseApplication.eventBus.register(this);
        super.onResume();	
    }
    
	/**
	 * In the FFK version, when something is opened on TV, the text comes from the pushed object:
	 * the channel name or the app name. Otherwise DLNA type and status pick both the text and the
	 * visibility request. The text is set even though setMMKHaseOpendOnTv ignores the visibility
	 * it is given.
	 */
	public void showOpendOnTV() {
			// This stays null until initTitle has run, so if defExeOrder is false or an earlier
			// init step threw, nothing here is updated.
			if (mmkHasOpendOntv != null) {
				if(VersionType.FFK.equals(BaseApplication.getVersionType()) && BaseApplication.getInstance().isHasOpendOnTV()){
					setMMKHaseOpendOnTv(View.VISIBLE);
					if(CommonUtils.isMMKPushedChannel()){
						// The cast depends on isMMKPushedChannel; if the stored object is not a
						// ChannelInfo, a ClassCastException is thrown.
						mmkState.setText(this.getString(R.string.tv_playing, ((ChannelInfo)BaseApplication.getInstance().getCurOpendOnTVObj()).getChannelName()));
					}else if (CommonUtils.isMMKPushedApp()){
						mmkState.setText(this.getString(R.string.tv_playing,((AppDetail)BaseApplication.getInstance().getCurOpendOnTVObj()).getName()));
					}
				}else{
					// With DLNA type 3, the strip is hidden whatever the status is.
					if (DLNAManager.getInstance().getDlnaType() == 3) {
						setMMKHaseOpendOnTv(View.GONE);
					} else {
						// While connecting, only the text changes; any status other than the four
						// strings matched here requests GONE.
						if (DLNAManager.getInstance().getDlnaStatus()
								.equals("DLNA_STATUS_START_CONNECTTING")) {
							mmkState.setText(R.string.on_connection);
						} else if (DLNAManager.getInstance().getDlnaStatus()
								.equals("DLNA_STATUS_START_SUCCESS")) {
							setMMKHaseOpendOnTv(View.VISIBLE);
							// Play info takes precedence over the local bean; when both are null,
							// the previous text is left in place.
							if(DLNAManager.getInstance().getCurPushedPlayInfo() !=null){
								mmkState.setText(this.getString(R.string.pushing, DLNAManager.getInstance().getCurPushedPlayInfo().getChannelName()));
							}else if(DLNAManager.getInstance().getmBean() !=null){
								mmkState.setText(this.getString(R.string.pushing, DLNAManager.getInstance().getmBean().getTitle()));
							}
						} else if (DLNAManager.getInstance().getDlnaStatus()
								.equals("DLNA_STATUS_START_FAILURE")) {
							setMMKHaseOpendOnTv(View.VISIBLE);
							mmkState.setText(R.string.connection_failed);
						} else if (DLNAManager.getInstance().getDlnaStatus()
								.equals("DLNA_STATUS_INTERRUPT")) {
							setMMKHaseOpendOnTv(View.VISIBLE);
							mmkState.setText(R.string.connection_interrupt);
						} else {
							setMMKHaseOpendOnTv(View.GONE);
						}
					}
				}
			}
		
	}
    
    // 提示栏始终隐藏，忽略传入的可见性
    protected void setMMKHaseOpendOnTv(int visibility) {
    	mmkHasOpendOntv.setVisibility(View.GONE);
	}

	/**
     * showProgressDialog
     *
     */
    public void showProgressDialog() {
    }

    @Override
    protected void onPause() {
        SKLog.d("============onPause================" + mActivity.getClass().getName());
        super.onPause();
        BaseApplication.eventBus.unregister(this);
        MobclickAgent.onPause(this);
        // The sender is released on every pause, so a new one must be assigned before it is used
        // again.
        if (slideSend != null) {
			slideSend.release();
		}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mActivityManage.popActivity(this);
        // This line relies on onCreate having reached the point where mHandshakeManager was
        // assigned.
        mHandshakeManager.detach(this);
    }

    //设置加载顺序,子类如果有需要请在初始化财产使用
    protected void setDefExeOrder(boolean defExeOrder) {
        this.defExeOrder = defExeOrder;
    }

    /**
     * 初始化所有的视图并非空判断
     * 后面的initData会用到此处定义的视图
     * @Exception
     */
    protected abstract void initView() throws Exception;

    /**
     * 设置标题
     * @Exception
     */
    protected void initTitle() throws Exception {
        // The holder's views are copied into fields before any subclass code in initTitleBar runs.
        mTitleBarHolder = new ComTitleBarHolder(this);// tittleBar公用文件夹
        mFlBack = mTitleBarHolder.getFlBack();
        mIvScan = mTitleBarHolder.getFlScan();
        mTvTitle = mTitleBarHolder.getTvTitle();
        mLlTitle = mTitleBarHolder.getLlTitle();
        mIvArrow = mTitleBarHolder.getIvArrow();        
        mTvRight = mTitleBarHolder.getTvEdit();
        mFlRight = mTitleBarHolder.getIvEdit();  
        mConnectDevice = mTitleBarHolder.getConnectDevice();
        mFirRightImageView= mTitleBarHolder.getIvFirstRight();
        mTittleBarLayout = mTitleBarHolder.getTittleBarLayout();
        mmkHasOpendOntv = mTitleBarHolder.getMmkHasOpendOntv();
        mmkState = mTitleBarHolder.getMmkState();
        // A null strip from the holder would throw here; onCreate catches it, and initTitleBar,
        // initData and setListener are then skipped.
        mmkHasOpendOntv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click follows the same branch order as showOpendOnTV. In FFK, a pushed
				// channel opens TV details and a pushed app opens the remote. Otherwise, DLNA play
				// info opens TV details and a local bean opens the local video screen. With none
				// of these, the click does nothing.
				if(VersionType.FFK.equals(BaseApplication.getVersionType()) && BaseApplication.getInstance().isHasOpendOnTV()){
					if(CommonUtils.isMMKPushedChannel()){
						goToTvDetailActivity();
					}else if (CommonUtils.isMMKPushedApp()){
						BaseApplication.goToTvRemoterActivity(mActivity, true);
					}
				}else{
					if(DLNAManager.getInstance().getCurPushedPlayInfo() !=null){
						goToTvDetailActivity();
					}else if(DLNAManager.getInstance().getmBean() !=null){
						gotoLocalVideoShow();
					}
					
				}
			}
		});
        // Called last, so subclasses can rely on every title field above having been assigned.
        initTitleBar();
    }

    private void gotoLocalVideoShow() {
    	Intent intent = new Intent(mActivity, LocalVideoShowActivity.class);
    	// The detail screen receives the current DLNA local bean under the key
    	// "local_selected_video".
    	intent.putExtra("local_selected_video", DLNAManager.getInstance().getmBean());
    	startActivity(intent);		
	}
	protected abstract void initTitleBar() throws Exception ;

	/**
     * 初始化数据
     * @Exception
     */
    protected abstract void initData() throws Exception;

    /**
     * 当控件的成员数据设置完成后设置监听
     * 后面的setListener会使用到前面的initData中的成员变量数据,用于监听设置
     * @Exception
     */
    protected abstract void setListener() throws Exception;

	/**
	 * Extras start from defaults (null URLs, empty strings, zero ids) and are overwritten only by
	 * the branch that matches the version. Any other version therefore launches with the defaults.
	 */
	private void goToTvDetailActivity() {
		 Intent intent = new Intent(mActivity, TVDetailsActivity.class);
		 String logo_url = null;
		 String channel_icon_url = null;
		 String name = "";
		 String resourceCode = "";
		 int service_id = 0;
		 int ts_id = 0;
		 int network_id = 0;
		 if(VersionType.FFK.equals(BaseApplication.getVersionType())){
			 // In FFK with no channel pushed, the channel fields keep their defaults, but the
			 // time-shift extras below can still be added.
			 if(CommonUtils.isMMKPushedChannel()){
			     ChannelInfo channelInfo = (ChannelInfo)BaseApplication.getInstance().getCurOpendOnTVObj();
				 resourceCode = channelInfo.getResourceCode();
				 service_id = channelInfo.getServiceid();
				 ts_id = channelInfo.getTSID();
				 network_id = channelInfo.getNetworkId();
				 name = channelInfo.getChannelName();
				 // A poster of type 2 fills channel_icon_url and a poster of type 1 fills
				 // logo_url; when several posters share a type, the last one wins.
				 if (channelInfo.getPoster() != null) {
						for (PosterInfo poster : channelInfo.getPoster()) {
								if (2 == poster.getType()) {
									channel_icon_url = poster.getLocalPath();
								} else if (1 == poster.getType()) {
									logo_url = poster.getLocalPath();
								}
						}
					}
			 }
			 if(MMKPLayerControlerManager.getInstance().getmResourceInfo() !=null){
					// The shift times are in milliseconds and are divided by 1000 and cast to int
					// before formatting, so 1,500,000 ms becomes 1500 seconds.
					intent.putExtra("com.belnelia.ffk.live.begin_time", SKTimeUtils.secondsToData((int)(MMKPLayerControlerManager.getInstance().getmResourceInfo().getShiftTime()/1000L)))
					.putExtra("com.belnelia.ffk.live.end_time", SKTimeUtils.secondsToData((int)(MMKPLayerControlerManager.getInstance().getmResourceInfo().getShiftEnd()/1000L)))
					.putExtra("com.belnelia.ffk.live.where_from", "com.belnelia.ffk.search.activity.SearchActivity")
					.putExtra("com.belnelia.ffk.live.program_id", MMKPLayerControlerManager.getInstance().getmResourceInfo().getEventId());
			}
		}else if(VersionType.WKL.equals(BaseApplication.getVersionType())){
			PlayInfo playInfo = DLNAManager.getInstance().getCurPushedPlayInfo();
			// Pushed play info must be present here because it is dereferenced directly.
			name = playInfo.getChannelName();
			// If the name or the resource code is empty, the method returns without starting any
			// activity.
			if(TextUtils.isEmpty(name) || TextUtils.isEmpty(playInfo.getResourceCode())){
				return;
			}
			if (playInfo.getPoster() != null) {
				for (PosterInfo poster : playInfo.getPoster()) {
						if (2 == poster.getType()) {
							channel_icon_url = poster.getLocalPath();
						} else if (1 == poster.getType()) {
							logo_url = poster.getLocalPath();
						}
				}
			}
			resourceCode = playInfo.getResourceCode();
			service_id = playInfo.getServiceid();
			ts_id = playInfo.getTSID();
			network_id = playInfo.getNetworkId();
		}
		intent.putExtra("com.belnelia.ffk.live.resourceCode", resourceCode);
		intent.putExtra("com.belnelia.ffk.live.name", name);//eventName,cctvName
		intent.putExtra("com.belnelia.ffk.live.logo_url", logo_url);
		intent.putExtra("com.belnelia.ffk.live.service_id", service_id);
		intent.putExtra("com.belnelia.ffk.live.ts_id", ts_id);
		intent.putExtra("com.belnelia.ffk.live.network_id", network_id);
		intent.putExtra("com.belnelia.ffk.live.channel_icon_url", channel_icon_url);// 频道图标
		
		 startActivity(intent);
	}

    private void gotoAppDetail(){
    	Intent intent = new Intent(mActivity, AppDetailActivity.class);
    	// The appId extra is added only in FFK with a pushed app; otherwise the detail screen
    	// opens without it.
    	if(VersionType.FFK.equals(BaseApplication.getVersionType()) && CommonUtils.isMMKPushedApp()){
    		intent.putExtra("appId",((AppDetail)BaseApplication.getInstance().getCurOpendOnTVObj()).getAppId());
    	}
    	startActivity(intent);
    }
    
    protected void onConnectDevice() {
    	Intent intent = new Intent(this, ConnectDeviceActivity.class);
		startActivity(intent);
	}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity itself hides the soft keyboard before normal
        // handling continues.
        InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        m.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        return super.onTouchEvent(event);
    }
    
    /**
     * Hook called right after ReflectionActivity is launched; afterStopMMK receives that
     * activity's result data.
     */
    protected void afterStartMMK() {
    }
    protected void afterStopMMK(Intent data) {
    }
    @Override public void onHandshakeStateChanged(Message msg) {
        // Codes -1, 3 and 12 each show a different long toast, code 2 opens reflection with
        // msg.obj as the protocol string, and every other code is ignored.
        switch (msg.what) {
			case -1:
				Toast.makeText(mActivity, R.string.mmk_remote_not_work, Toast.LENGTH_LONG).show();
				break;
			case 2:
				startReflection((String) msg.obj);
				break;
			case 3:
				Toast.makeText(mActivity, R.string.mmk_remote_no_reponse, Toast.LENGTH_LONG).show();
				break;
			case 12:
				Toast.makeText(mActivity, R.string.mmk_remote_reflection_failed, Toast.LENGTH_LONG).show();
				break;
			default:
				
		}    	
    }
    
    protected void startReflection(String protocol) {
    	 Intent intent = new Intent(mActivity, ReflectionActivity.class);
    	 intent.putExtra("protocol", protocol);
    	 // Channel info is attached only when a channel is the pushed object.
    	 if(CommonUtils.isMMKPushedChannel()){
    		intent.putExtra("channelInfo", (ChannelInfo)BaseApplication.getInstance().getCurOpendOnTVObj()); 
    	 }
    	 startActivityForResult(intent,MMK_ACTIVITY_RESULT);
    	 afterStartMMK();
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("","requestCode == " +requestCode +"   resultCode ==" +resultCode);
		// Both codes have to equal 16; any other result, including a cancel, is ignored.
		if(resultCode == MMK_ACTIVITY_RESULT && requestCode == MMK_ACTIVITY_RESULT){
			afterStopMMK(data);
		}
		
	}
    
     
   /**
    * Dispatches on the action code. Each map-carrying action reads its keys with unboxing casts,
    * so a missing "status" or "progress" value throws.
    */
   public void onEventMainThread(EventAction eventAction) {
	int action = eventAction.getAction();
	// Action 5001 and action 7006 both just refresh the strip.
	if (eventAction.getAction() == 5001) {
		showOpendOnTV();
	} else if (eventAction.getAction() == 4006) {
		Map<String, Object> force = (Map<String, Object>) eventAction
				.getObject();
		boolean status = (Boolean) force.get("status");
		if (status) {
			// When the box reports success, the code dialog opens; otherwise an error toast is
			// shown.
			showCodeDialog();
		} else {
			SKToast.makeTextLong(mActivity, R.string.help_box_error);
		}
	}else if (action == 4004) {
		Map<String, Object> map = (Map<String, Object>) eventAction.getObject();
		Double progressDouble = (Double) map.get("progress");
		// The progress value is truncated, so 99.9 becomes 99 and triggers nothing; only values of
		// 100.0 and up to below 101 pass.
		int progress = progressDouble.intValue();
		Integer status = (Integer) map.get("status");
		String packageNameT = (String) map.get("packageName");

		if (packageNameT != null && status == 0 && progress == 100) {
			SKLog.d("onEvent : progress:" + progressDouble + ":" + progress
					+ "packageName" + packageNameT + "status:" + status);
			BaseApplication.goToTvRemoterActivity(this, false);
		}
	} else if (action == 4003) {
		Map<String, Object> map = (Map<String, Object>) eventAction.getObject();
		Boolean status = (Boolean) map.get("status");
		String methodName = (String) map.get("methodName");
		String packageName = (String) map.get("packageName");
		SKLog.d("onEvent :"
				+ "status:" + status + "methodName:" + methodName + "packageName:" + packageName
				);
		// The method name is compared from the constant side, so a null name matches no branch;
		// only a matched name with a true status produces a toast or navigation.
		if ("startUpdate".equals(methodName)) {
			if (status) {
				SKToast.makeTextLong(mActivity, R.string.startUpdate);
			}
		} else if ("startInstall".equals(methodName)) {
			if (status) {
				SKToast.makeTextLong(mActivity, R.string.startInstall);
			}
		} else if ("autoInstall".equals(methodName)) {
			if (status) {
				SKToast.makeTextLong(mActivity, R.string.autoInstall);
			}
		} else if ("startApp".equals(methodName)) {
			if (status) {
				BaseApplication.goToTvRemoterActivity(mActivity, false);
			}
		}

	} else if (action == 7004) {
        // The strip is hidden and the STB disconnected before the dialog opens. An Integer of 1 or
        // 0 selects the message, and any other value shows no dialog.
        mmkHasOpendOntv.setVisibility(View.GONE);
        STBManager.getInstance().disconnectDevice();
        showChangAlertDialog((Integer) eventAction.getObject());
	} else if (action == 7005) {
        mmkHasOpendOntv.setVisibility(View.GONE);
    } else if(action == 7006){
    	showOpendOnTV();
	}
	
	}
	
   /**
    * The dialog cannot be cancelled, so only its two buttons close it. The input is cleared on
    * each show.
    */
   public void showCodeDialog() {
		if (mCodeDialog == null) {
			mCodeDialog = new Dialog(mActivity);
			mCodeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mCodeDialog.setContentView(R.layout.dialog_input_check_code);
			mCodeDialog.setCancelable(false);
			TextView tvOk = (TextView) mCodeDialog.findViewById(R.id.sure_btn);
			TextView tvCancel = (TextView) mCodeDialog
					.findViewById(R.id.native_btn);
			checkCode = (EditText) mCodeDialog
					.findViewById(R.id.dialog_input_check_code);
			tvCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mCodeDialog.dismiss();
				}
			});
			tvOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Back is sent first, then the trimmed text becomes the STB session id, and a
					// ConnectDeviceActivity host gets its link logo switched on.
					String text = checkCode.getText().toString().trim();
					STBManager.getInstance().doControl(
							"KEYCODE_BACK");
					STBManager.getInstance().setSessionId(text);
					if(mActivity instanceof ConnectDeviceActivity){
						((ConnectDeviceActivity)mActivity).switchLinkLogo(true);
					}
					mCodeDialog.dismiss();
				}
			});
		}
		if (mCodeDialog != null && !mCodeDialog.isShowing()) {
			if (mCodeDialog != null && !mCodeDialog.isShowing()) {
				checkCode.setText("");
				mCodeDialog.show();
			}
		}
	}
	
	
	private Dialog mDialog;
	private void showChangAlertDialog(int type) {
		if(1 == type){
			showCustomDialog(getString(R.string.mmk_interrupted_tips));
		}else if(type == 0){
			showCustomDialog(getString(R.string.mmk_noreponse_tips));
		}
	}
	private void showCustomDialog(String nUpdateTips) {

        // Only one exit dialog is shown at a time; a call made while it is visible is dropped and
        // its message is not shown.
        if (mDialog != null && mDialog.isShowing()) {
            Log.d("", "["+"showSimDialog"+"] dialog has showing");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.mmk_exit_title);
        builder.setMessage(nUpdateTips);
        builder.setNegativeButton(R.string.exit_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    Log.d("", "dismiss()");
                    mDialog.dismiss();
                    // Clearing the pushed object removes what showOpendOnTV and the strip click
                    // read when showing or opening the channel or app.
                    BaseApplication.getInstance().setCurOpendOnTVObj(null);                   
                }
            }
        });
        mDialog = builder.create();
        mDialog.show();
        Log.d("", "["+"showSimDialog"+"]");
	}

}
