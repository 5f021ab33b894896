/*
 * Runs DLNA renderer discovery off the calling thread and forwards renderers that appear or leave
 * to DlnaDeviceManager. startDLNA spawns a thread that, under the instance lock, registers this
 * object's context and listener with the ContentManager singleton and starts storage watching and
 * the UPnP control point. cleanAway tears this down through ContentManager.destory. mDestroyed
 * starts true and flips on each successful call, so a repeated start or cleanup is ignored until
 * the other one has run.
 */
package com.elvatro.dlna.util;

import android.content.Context;

import com.elvatro.dlna.devicelist.DeviceUtils;
import com.elvatro.dlna.devicelist.DlnaDeviceManager;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.util.log.SKLog;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.DeviceList;
import org.greenrobot.eventbus.EventBus;

public class DeviceFindWithDlna {

    private static final String TAG = DeviceFindWithDlna.class.getName();
    private Context mContext;

    /**
     * True means idle: a scan may start. False means running: a cleanup may proceed.
     */
    private boolean mDestroyed = true;
    private ContentManager mContentManager;
    private ContentManagerListener mContentManagerListener;

    public DeviceFindWithDlna(Context context) {
        this.mContext = context;
    }


    /**
     * Spawns a new thread on every call; the synchronized scan method and the mDestroyed check
     * turn the extra calls into no-ops.
     */
    public void startDLNA() {
        new Thread(new Runnable() {
			@Override
			public void run() {
				 startScanDLNADevice();
			}
		}).start();
    }

    /**
     * 查找DLNA设备
     */
    private synchronized void startScanDLNADevice() {
        if (!mDestroyed) {
            return;
        }
        if (mContentManager == null) {
            mContentManager = ContentManager.getInstance();
        }
        // The listener is created once and reused, so after destory has cleared ContentManager's
        // list the same object is registered again on restart.
        if (mContentManagerListener == null) {
            mContentManagerListener = new ContentManagerListener();
        }
        mContentManager.setContext(mContext);
        mContentManager.setListener(mContentManagerListener);
        mContentManager.startWatchingExternalStorage();
        mContentManager.startControlPoint();
        mDestroyed = false;
    }

    public synchronized void cleanAway() {
    	try {
    		if (mDestroyed) {
                return;
            }
    		mDestroyed = true;
    		// Logs the controller's device count before and after teardown. The second count goes
    		// through getMediaController, which builds a fresh controller because destory
    		// discarded the old one.
    		SKLog.d(TAG, "cleanAway -> dlna destory qian size:"+DlnaManager.getInstance().getMediaController().getDeviceList().size());
    		ContentManager.getInstance().destory();//清理设备监听管理器
    		SKLog.d(TAG, "cleanAway -> dlna destory hou size:"+DlnaManager.getInstance().getMediaController().getDeviceList().size());
        } catch (Exception e) {
        	SKLog.e(e);
        }
    }

    private class ContentManagerListener implements ContentManager.Listener {
        @Override
        public void onContentChangeEvent(int event, String udn, Device dev) {     	
        	// Server events are ignored; only renderer add and remove reach the device manager.
        	if (event == ContentManager.Listener.MEDIA_RENDERER_ADD || event == ContentManager.Listener.MEDIA_RENDERER_REMOVE) {
            	// 打印当前DLNA设备列表
            	DeviceList dList = DlnaManager.getInstance().getMediaController().getDeviceList();
            	// Logging only: writes the address and description of every device the controller
            	// currently knows.
            	if(dList!=null && !dList.isEmpty()) {
            		int rlistSize = dList.size();
                	for(int i=0;i<rlistSize;i++) {
                		Device tmpDev= dList.getDevice(i);
                		String ip = DeviceUtils.getIpFromLocation(tmpDev.getLocation());
                		SKLog.d("111222:::"+"搜索观察DLNA设备 ip="+ip+",FriendlyName="+tmpDev.getFriendlyName()+",Manufacture="+tmpDev.getManufacture()
                				+",ModelDescription="+tmpDev.getModelDescription()+",location"+tmpDev.getLocation());
                	}
            	}          	
                if (event == ContentManager.Listener.MEDIA_RENDERER_ADD) {//添加设备
                    DlnaDeviceManager.getInstance().addDlnaDevice(dev);
                } else if (event == ContentManager.Listener.MEDIA_RENDERER_REMOVE) {
                    DlnaDeviceManager.getInstance().removeDlnaDevice(dev);
                    // Only removal posts a device update event from here.
                    EventBus.getDefault().post(new EventAction(EventAction.EVENTBUS_DEVICE_UPDATE));
                }
            }
        }
    }

}
