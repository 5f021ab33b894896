/*
 * A singleton that fans out media-source events to registered listeners as onContentChangeEvent
 * calls. It handles UPnP devices added or removed on the media controller, mount changes of
 * external storage, and entries created or removed under a secondary disk directory. setContext
 * must be called before startWatchingExternalStorage or stopWatchingExternalStorage; without it
 * both only log a warning. startControlPoint attaches a device listener and starts discovery on
 * the shared controller held by DlnaManager. destory stops watching, drops every listener and
 * stops that controller.
 */
package com.elvatro.dlna.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.FileObserver;

import com.velrevel.util.log.SKLog;

import java.io.File;
import java.util.ArrayList;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.device.DeviceChangeListener;

public class ContentManager {
    /**
     * Callback contract. The event codes separate server from renderer and add from remove. udn
     * carries the device UDN on UPnP removal, a path for storage events, and an empty string
     * otherwise.
     */
    public interface Listener {
        public static final int MEDIA_SERVER_REMOVE = 0x01;
        public static final int MEDIA_SERVER_ADD = 0x02;
        public static final int MEDIA_RENDERER_REMOVE = 0x03;
        public static final int MEDIA_RENDERER_ADD = 0x04;

        public void onContentChangeEvent(int Event, String udn, Device dev);
    }

    private BroadcastReceiver mainStorageReceiver;
    private MinorDiskDirObserver minorDiskDirObserver;

    /**
     * Directory watched by MinorDiskDirObserver; entries created, deleted or moved in it are
     * reported as media server add or remove with their full path.
     */
    private static final String MINOR_STORAGE_PATH = "/mnt/disk";
    private static final String DMSTYPE = "MediaServer";
    private static final String DMRTYPE = "MediaRenderer";
    private static final boolean DEBUG = true;

    private ArrayList<Listener> listenerList;
    private static ContentManager instance = null;
    private Context context = null;

    /**
     * Static while the rest of the state belongs to the instance; it keeps the receiver and
     * observer from being registered twice within one start/stop cycle.
     */
    private static boolean WATCHING_STATE = false;

    private ContentManager() {
    	SKLog.d(" contentmanager constract called");
        listenerList = new ArrayList<Listener>();
    }

    public static synchronized ContentManager getInstance() {
        if (instance == null) {
            instance = new ContentManager();
        }
        return instance;
    }

    /**
     * Adds without a duplicate check, so a listener registered twice gets each event twice.
     */
    public void setListener(Listener l) {
        synchronized (listenerList) {
            listenerList.add(l);
        }
    }

    public void removeListener(Listener l) {
        synchronized (listenerList) {
            listenerList.remove(l);
        }
    }

    /**
     * Called from the storage broadcast receiver, the file observer's thread and the UPnP
     * listener. Holding the list lock during delivery keeps additions and removals on other
     * threads from changing the list mid-loop; those threads wait until every listener has
     * returned.
     */
    public void notifyEvent(int event, String udn, Device dev) {
        synchronized (listenerList) {
            for (int i = 0; i < listenerList.size(); i++) {
                Listener l = listenerList.get(i);
                l.onContentChangeEvent(event, udn, dev);
            }
        }
    }

    /**
     * Storage watching is stopped while the context is still set, then the listeners are cleared.
     * Finally the controller is stopped and discarded, so the next getMediaController call builds
     * a new one.
     */
    public void destory() {
        stopWatchingExternalStorage();
        listenerList.clear();
        DlnaManager.getInstance().stopMediaController();
    }

    /**
     * MOUNTED maps to a server add with an empty udn, and read-only mounts are ignored. Any other
     * state, such as removed or unmounted, reports a server removal carrying the storage root
     * path.
     */
    private void updateExternalStorageState() {
        String state = Environment.getExternalStorageState();

        if (android.os.Environment.MEDIA_MOUNTED.equals(state)) {
            notifyEvent(Listener.MEDIA_SERVER_ADD, "", null);
        } else if (!Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            notifyEvent(Listener.MEDIA_SERVER_REMOVE, Environment.getExternalStorageDirectory().getAbsolutePath(), null);
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void startWatchingExternalStorage() {
        if (context == null) {
            SKLog.w("context is null,must set context first!");
            return;
        }

        if (!WATCHING_STATE) {
            WATCHING_STATE = true;

            if (mainStorageReceiver == null) {
                mainStorageReceiver =
                    new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                        	SKLog.i("Storage: " + intent);

                            updateExternalStorageState();
                        }
                    };
            }

            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            iFilter.addAction(Intent.ACTION_MEDIA_EJECT);
            iFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
            // Media mount broadcasts carry a file: URI, so without this data scheme the filter
            // would not match them.
            iFilter.addDataScheme("file");
            context.registerReceiver(mainStorageReceiver, iFilter);
            // A new observer is created on each start; the mask limits events to entries created,
            // deleted or moved in the directory.
            minorDiskDirObserver = new MinorDiskDirObserver(MINOR_STORAGE_PATH, FileObserver.CREATE | FileObserver.DELETE | FileObserver.MOVED_TO |
                FileObserver.MOVED_FROM);
            minorDiskDirObserver.startWatching();
        }
    }

    public void stopWatchingExternalStorage() {
        if (context == null) {
            SKLog.w("context is null,must set context first!");
            return;
        }

        if (WATCHING_STATE) {
            WATCHING_STATE = false;
            minorDiskDirObserver.stopWatching();
            context.unregisterReceiver(mainStorageReceiver);
            // The receiver reference is dropped so the next start builds a new one.
            mainStorageReceiver = null;
        }
    }

    /**
     * Exceptions are logged rather than thrown, so callers cannot tell whether discovery started.
     * Each call also attaches another UpnpListener.
     */
    public void startControlPoint() {
        try {
            WKDlnaMediaController mc = DlnaManager.getInstance().getMediaController();
            UpnpListener dlistener = new UpnpListener();
            mc.addDeviceChangeListener(dlistener);
            mc.start("upnp:rootdevice", 0);
        } catch (Exception e) {
            SKLog.w("start control point failed: " + e);
        }
    }

    public boolean GetWatchingState(){
    	return WATCHING_STATE;
    }

    private class UpnpListener implements DeviceChangeListener {
        @Override
        public void deviceAdded(Device dev) {
            SKLog.i("AddDeviceType-->" + dev.getDeviceType() +
                "name = " + dev.getFriendlyName());

            // Device types are matched by substring, so
            // "urn:schemas-upnp-org:device:MediaServer:1" matches DMSTYPE; a type matching neither
            // string is ignored.
            if (dev.getDeviceType().contains(DMSTYPE)) {
                notifyEvent(Listener.MEDIA_SERVER_ADD, "", dev);
            }
            else if(dev.getDeviceType().contains(DMRTYPE)) {
            	notifyEvent(Listener.MEDIA_RENDERER_ADD, "", dev);
            }
        }

        @Override
        public void deviceRemoved(Device dev) {
        	SKLog.i("RemoveDeviceType-->" + dev.getDeviceType() +
                "name = " + dev.getFriendlyName());

        	// Removal events carry the UDN so listeners can match the device they stored when it
        	// was added.
        	if (dev.getDeviceType().contains(DMSTYPE)) {
        		notifyEvent(Listener.MEDIA_SERVER_REMOVE, dev.getUDN(), dev);
        	}
        	else if(dev.getDeviceType().contains(DMRTYPE)) {
        		notifyEvent(Listener.MEDIA_RENDERER_REMOVE, dev.getUDN(), dev);
            }
        }
    }

    private final class MinorDiskDirObserver extends FileObserver {
        private static final int REMOVE_EVENTS = FileObserver.DELETE | FileObserver.MOVED_FROM;
        private static final int ADD_EVENTS = FileObserver.CREATE | FileObserver.MOVED_TO;

        public MinorDiskDirObserver(String path, int mask) {
            super(path, mask);
        }

        @Override
        public void onEvent(int event, String path) {
        	SKLog.i("path-->" + path);

            // Removal is tested first. For example, MOVED_FROM of "usb1" reports
            // MEDIA_SERVER_REMOVE with "/mnt/disk/usb1", and CREATE of the same name reports
            // MEDIA_SERVER_ADD.
            if ((event & REMOVE_EVENTS) != 0) {
                notifyEvent(Listener.MEDIA_SERVER_REMOVE, MINOR_STORAGE_PATH + File.separator + path, null);
            } else if ((event & ADD_EVENTS) != 0) {
                notifyEvent(Listener.MEDIA_SERVER_ADD, MINOR_STORAGE_PATH + File.separator + path, null);
            }
        }
    };
}
