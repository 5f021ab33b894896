/*
 * Groups string constants used as event identifiers, one per screen or user action. The
 * indentation and Chinese comments nest each action under the screen it belongs to.
 */
package com.velrevel.transport;

/**
 * Interface fields are implicitly public static final, so these are compile-time constants any
 * class can reference.
 */
public interface UmengEventIds {
	//移动应用
	String APP_MAIN_ACTIVITY = "AppMainActivity";
		//我的应用
		String MY_APP_FRAGMENT = "MyAppFragment";//我的应用point
			
			/**
			 * Each value is the constant's name in camel case. Changing a value changes the
			 * identifier seen by whatever consumes it, while renaming the constant does not.
			 */
			String MYAPP_FRAGMENT_ONITEMCLICK = "MyAppFragmentOnItemClick";//我的应用item点击次数
		
		//KDKmyapp
		String KDK_MY_APP_FRAGMENT = "KDKMyAppFragment";
		//发现页
		String RECOMMEND_PAGE_FRAGMENT = "RecommendPageFragment";
		//全部应用
		String ALL_APP_FRAGMENT = "AllAppFragment";
			String APPDETAIL_ACTIVITY_DOWNLOAD_APP  = "AppDetailActivityDownloadApp";//应用下载点
		
		
		//全部频道
		String ALL_CHANNEL_FRAGMENT = "AllChannelFragment";
	//电视互动
	String DISCOVERY_ACTIVITY = "DiscoveryActivity";
		//游戏列表
		String GAME_FRAGMENT_DOWNLOAD_APP = "GameFragmentDownloadApp";//下载
		
		String GAME_FRAGMENT_INSTALL_APP = "GameFragmentInstallApp";//安装
		
	//电视视频
	String VOD_ACTIVITY = "VodActivity";
//		点播
		
		//目录
		String CATALOG_FRAGMENT = "CatalogFragment";
		
			String VOD_DETAIL_ACTIVITY  = "VodDetailActivity";//点播详情页
			
		String FAVORITE_FRAGMENT = "FavoriteFragment";//收藏
	
		/**
		 * The push-to-TV actions each have their own identifier per screen: catalog, VOD detail,
		 * TV details and live.
		 */
		String CATALOG_FRAGMENT_PUSH_ONTV = "CatalogFragmentPushOnTV";//目录推送到电视
		
		String VOD_DETAIL_ACTIVITY_PUSH_ONTV  = "VodDetailActivityPushOnTV";//点播详情页推送到电视
		
		String FILTRATE_BUTTON_ONCLICK = "FiltrateButtonOnClick";
//	轮播
		String LIVE_ACTIVITY = "LiveActivity";
		
		String TOP_CHANNEL_ACTIVITY = "TopChannelActivity";
		
		String CHANNEL_FRAGMENT = "ChannelFragment";
		
		String PROGRAM_FRAGMENT = "ProgramFragment";
		
		String TV_DETAILS_ACTIVITY = "TVDetailsActivity";
			
			String TVDETAILS_ACTIVITY_PUSH_ONTV = "TVDetailsActivityPushOnTV";
			
			String TVDETAILS_ACTIVITY_COLLECT = "TVDetailsActivityCollect";//电视收藏
			
		String LIVE_ACTIVITY_PUSH_ONTV = "LiveActivityPushOnTV";
		
	String SELF_ACTIVITY = "SelfActivity";
	
	String APP_VERSION_CODE = "AppVersionCode";
	
	String FIRRIGHT_IMAGEVIEW_ONCLICK = "FirRightImageViewOnClick";
}
