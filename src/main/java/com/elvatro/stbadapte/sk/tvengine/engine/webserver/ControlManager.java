package com.elvatro.stbadapte.sk.tvengine.engine.webserver;

import android.content.Context;

import com.elvatro.been.CallbackInfo;
import com.elvatro.stbadapte.sk.tvengine.STBHelperManager;
import com.elvatro.stbadapte.sk.tvengine.listener.InstallListener;
import com.elvatro.stbadapte.sk.tvengine.listener.STBhelperListener;
import com.velrevel.util.log.SKLog;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles what the box reports back to the phone: install progress goes to the InstallListener,
 * a changed app list reloads it, an uninstalled or started app goes to the STBhelperListener.
 * Callbacks come as CallbackInfo JSON or as "action?key=value&..." requests; each answer is a
 * small JSON status.
 */
public class ControlManager {

	public static final String METHOD_INSTALL = "install";
	public static final String METHOD_UNINSTALL = "uninstall";
	public static final String METHOD_APP_CHANGED = "appChanged";
	public static final String METHOD_START_APP = "startApp";

	private static final String OK = "{\"status\":\"true\"}";
	private static final String FAIL = "{\"status\":\"false\"}";

	private static ControlManager instance;

	private ControlManager(Context context) {
	}

	public static synchronized ControlManager getInstance(Context context) {
		if (instance == null) {
			instance = new ControlManager(context);
		}
		return instance;
	}

	public String parseData(CallbackInfo info) {
		if (info == null || info.getMethod() == null) {
			return FAIL;
		}
		return dispatch(info.getMethod(), info.getPackageName(), info.getStatus(), info.getProgress());
	}

	/**
	 * action is e.g. "install.action", params "packageName=a.b&status=0&progress=100" (download done)
	 * or "packageName=a.b&status=1&progress=0" (installed).
	 */
	public String parseData(String action, String params) {
		if (action == null || action.length() == 0) {
			return FAIL;
		}
		String method = action.endsWith(".action") ? action.substring(0, action.length() - ".action".length()) : action;
		Map<String, String> map = parseParams(params);
		int status = 0;
		double progress = 0;
		try {
			if (map.get("status") != null) {
				status = Integer.parseInt(map.get("status"));
			}
			if (map.get("progress") != null) {
				progress = Double.parseDouble(map.get("progress"));
			}
		} catch (NumberFormatException e) {
			SKLog.e("ControlManager bad number in " + params);
			return FAIL;
		}
		return dispatch(method, map.get("packageName"), status, progress);
	}

	private String dispatch(String method, String packageName, int status, double progress) {
		SKLog.d("ControlManager " + method + " " + packageName + " " + status + " " + progress);
		STBHelperManager manager = STBHelperManager.getInstance();
		if (METHOD_INSTALL.equals(method)) {
			InstallListener listener = manager.getInstallListener();
			if (listener != null) {
				listener.onInstall(packageName, status, progress);
			}
			return OK;
		} else if (METHOD_UNINSTALL.equals(method)) {
			STBhelperListener listener = manager.getSTBhelperListener();
			if (listener != null) {
				listener.onStatus("unInstallApp", packageName, status == 0);
			}
			return OK;
		} else if (METHOD_APP_CHANGED.equals(method)) {
			manager.loadStbAppList();
			return OK;
		} else if (METHOD_START_APP.equals(method)) {
			STBhelperListener listener = manager.getSTBhelperListener();
			if (listener != null) {
				listener.onStatus("startApp", packageName, status == 0);
			}
			return OK;
		}
		return FAIL;
	}

	private static Map<String, String> parseParams(String params) {
		Map<String, String> map = new HashMap<String, String>();
		if (params == null) {
			return map;
		}
		for (String pair : params.split("&")) {
			int idx = pair.indexOf('=');
			if (idx <= 0) {
				continue;
			}
			try {
				map.put(pair.substring(0, idx), URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
			} catch (Exception e) {
				map.put(pair.substring(0, idx), pair.substring(idx + 1));
			}
		}
		return map;
	}
}
