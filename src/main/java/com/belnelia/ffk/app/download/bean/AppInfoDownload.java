/*
 * Pairs an app's store details with its download record, reusing the record the download manager
 * already holds for the app's package or starting a fresh one with status 102.
 * initAppInfoDownloads turns a list of store results into such pairs.
 */
package com.belnelia.ffk.app.download.bean;

import com.belnelia.ffk.app.download.db.DownLoadManager;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.util.log.SKLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppInfoDownload implements Serializable{
private static final String TAG = "AppInfoDownload";
public AppDetail appInfo;
public DownloadInfo loadInfo;


public AppInfoDownload(AppDetail app) {
	super();
	this.appInfo = app;
	// The package file name is the lookup key, so an app shown again picks up the status and
	// progress of a download the manager already tracks.
	DownloadInfo loadInfoTemp = DownLoadManager.getInstance().findDownLoadInfo(app.getAppFilePackage());
	if (loadInfoTemp != null) {
		loadInfo = loadInfoTemp;
	}else{
		loadInfo = new DownloadInfo();
		loadInfo.setStatus(102);
		loadInfo.setAppFilePackage(app.getAppFilePackage());
	}
}

public void updateLoadInfo(){
	loadInfo.setDownloadInfo(null);
	loadInfo.setUrl(appInfo.getApkFileUrl());
}

public static List<AppInfoDownload> initAppInfoDownloads(List<AppDetail> apps){
	List<AppInfoDownload> appInfoDownloads = new ArrayList<AppInfoDownload>();
	for (int i = 0; i < apps.size(); i++) {
		AppInfoDownload appInfoDownload = new AppInfoDownload(apps.get(i));
	    SKLog.i(TAG, "initAppInfoDownloads :" +appInfoDownload.loadInfo.getStatus()+" "+appInfoDownload.loadInfo.getProgress()+" url:" +appInfoDownload.loadInfo.getUrl());
		appInfoDownloads.add(appInfoDownload);
	}
	return appInfoDownloads;
}


}
