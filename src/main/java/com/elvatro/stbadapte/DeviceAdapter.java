/*
 * Base class for set-top-box adapters. Subclasses supply device search, connection, key control
 * and playback. This class fetches VOD or live-channel sources through SKIepgAgent, picks one
 * package and hands it to play(). When the server reports ret 2101 (VOD) or ret 2103 (channel), it
 * deletes the matching local bookmark, favourite, booking and last-played records. It then shows
 * an offline toast and posts REFRESH_CHANNEL_LIST on EventBus. All results arrive asynchronously
 * in RequestListener callbacks.
 */
package com.elvatro.stbadapte;

import android.app.Activity;

import com.elvatro.STBManager;
import com.elvatro.STBUtils;
import com.elvatro.been.APPInfo;
import com.elvatro.dlna.device.Device;
import com.velrevel.db.DbUtils;
import com.velrevel.db.book.Book;
import com.velrevel.db.book.BookUtil;
import com.velrevel.enums.PlayTypeEnum;
import com.velrevel.ffk.utils.EventAction;
import com.velrevel.module.multiscreen.R;
import com.velrevel.transport.SKIepgAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.dto.AssetInfo;
import com.velrevel.transport.iepg.dto.AssetSource;
import com.velrevel.transport.iepg.dto.ChannelSource;
import com.velrevel.transport.iepg.dto.PlayInfo;
import com.velrevel.transport.iepg.request.GetAssetSrcParameters;
import com.velrevel.transport.iepg.request.GetChannelSrcParameters;
import com.velrevel.transport.iepg.response.AssetSourceJson;
import com.velrevel.transport.iepg.response.ChannelSrcJson;
import com.velrevel.transport.usercenter.dto.BookMarkAndFavorite;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.Session;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.WKUtilConfig;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class DeviceAdapter {

	

	/**
	 * 搜索设备
	 * @param str
	 * @param port
	 */
	public abstract void searchDevice(String str, int[] port);

	/**
	 * 连接设备
	 * @param device
	 * @param refresh
	 * @return
	 */
	public abstract boolean connectDevice(Device device, boolean refresh);
	/**
	 * 断开连接
	 * @return
	 */
	public abstract boolean disconnectDevice();
	/**
	 * 清空设备缓存池
	 */
	public abstract void clearDevice();

	/**
	 * The default play always returns false. In the VOD flow that means the TV remote screen is
	 * never opened unless a subclass overrides this eight-argument method.
	 */
	public boolean play(String packageName, String appName,
			String url, String cmd, PlayTypeEnum playType,
			Activity context, PlayInfo playInfo, BookMarkAndFavorite bookMarkAndFavorite) {
		return false;
	}
	
	/***
	 * 获取片源，直接投放
	 */
	public void getVodSourceListToPush(final Activity context, String resourceCode, final BookMarkAndFavorite bookMarkAndFavorite){
		GetAssetSrcParameters parameters = new GetAssetSrcParameters();
		parameters.setResourceCode(resourceCode);
		// A ticket is attached only for a logged-in user; anonymous requests go out without one.
		if (Session.getInstance().isLogined()) {
			parameters.setTicket(Session.getInstance().getUserInfo().getTicket());
		}
		final String assertRecouceCode = resourceCode;
		SKIepgAgent.getInstance().getAssetSrc(parameters, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				super.onComplete(jsonBean);
				boolean bol = BaseJsonBean.checkResult(jsonBean);
				if (bol) {
					AssetSourceJson json = (AssetSourceJson) jsonBean;
					List<AssetSource> assetSourceLists = json.getSources();
					if(!SKTextUtil.isNull(assetSourceLists)){
						//用户设置片源 优先
						String pkgName=SKSharePerfance.getInstance().getString("CHOICED_ASSET_APP", assetSourceLists.get(0).getPkgName());
						AssetSource choicedSource=null;
						//是否存在相同片源
						for(AssetSource source:assetSourceLists){
							if(source.getPkgName().equals(pkgName)){
								choicedSource=source;
								break;
							}
						}
						//默认第一个片源
						if(null==choicedSource){
							choicedSource=assetSourceLists.get(0);
						}
						boolean playStatus=play(choicedSource.getPkgName(), choicedSource.getName(), 
								choicedSource.getAndroidDownloadUrl(), choicedSource.getData().getCmd(), PlayTypeEnum.VOD, context, null, bookMarkAndFavorite);
						// The remote-control activity opens only when play reported success and a
						// context exists.
						if(playStatus&&null!=context){
							STBUtils.startTvRemoteActivity(context, null, true);
						}
					}else{
						ToastUtils.showLongToast(WKUtilConfig.mContext.getString(R.string.vod_no_recource));
					}
				}else{
					//无可用源，删除源
					if(jsonBean.getRet()==2101){
						// Local bookmark rows are removed only for anonymous users. History types
						// "3" and "2" are deleted for the same resource code.
						if(!Session.getInstance().isLogined()){
							final AssetInfo aInfo=new AssetInfo();
							aInfo.setResourceCode(assertRecouceCode);
							BookMarkAndFavorite  bmf=new BookMarkAndFavorite(aInfo,"","3");
							DbUtils.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(bmf);
							BookMarkAndFavorite  bmf1=new BookMarkAndFavorite(aInfo, "","2");
							DbUtils.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(bmf1);	
						}
						//清除上次点播记录
						int versionCode=SKSharePerfance.getInstance().getInt("CurrentVersion",-1);
						if(ApplicationUtil.getVersionType().getValue()==versionCode){
							// This local shadows the captured copy above and holds the stored
							// code, not the requested one.
							String assertRecouceCode=SKSharePerfance.getInstance().getString("resourceCode", "");
							if(assertRecouceCode.equalsIgnoreCase(resourceCode)){
								SKSharePerfance.getInstance().remove("LAST_VOD_NAME");
								SKSharePerfance.getInstance().remove("LAST_VOD_SET");
								SKSharePerfance.getInstance().remove("resourceCode");
								SKSharePerfance.getInstance().remove("CurrentVersion");
							}
						}
						// Failure codes other than 2101 produce no toast and no event.
						ToastUtils.showLongToast(WKUtilConfig.mContext.getString(R.string.vod_offline_title));
						EventBus.getDefault().post(new EventAction(EventAction.REFRESH_CHANNEL_LIST));
					}
				}
			}

			@Override
			public void onError(SKError error) {
				super.onError(error);
			}
		});
	}

	/**
	 * 选择要推送的直播片源包名，优先电视端已安装的应用
	 * @param  list
	 */
	private String getPushVobPackName(List<ChannelSource> list){
		// An empty result signals that nothing can be pushed. An empty or null list returns it at
		// once.
		String pkgName ="";
		if(SKTextUtil.isNull(list)){
			return pkgName;
		}
		List<APPInfo> list_appInfo = STBManager.getInstance().getCachStbAppList();
		// The box app version is reduced to digits by dropping dots and "V", so "V1.1.8" becomes
		// 118. Any other character makes parseInt throw out of this method. When no version is
		// stored, the value stays 0.
		String boxAppVersion = SKSharePerfance.getInstance().getString("boxAppVersion","");
		int remoteVersionName=0;
		if(!SKTextUtil.isNull(boxAppVersion)){
			String versionName =boxAppVersion.replaceAll("\\.", "").replace("V", "");
			remoteVersionName = Integer.parseInt(versionName);
		}
		if(!SKTextUtil.isNull(list)){
			for(ChannelSource cs : list){	
				if(!SKTextUtil.isNull(list_appInfo)){
					for(APPInfo appInfo : list_appInfo){
						// A "shikeremote" source installed on the box is returned at once, but
						// only if the box version is at least 118. It therefore beats any ordinary
						// match found earlier. For other sources, only the first installed match
						// is kept.
						if(cs.getPkgName().contains("shikeremote")){
							if(appInfo.getAppFilePackage().equals(cs.getPkgName())){
								if(118<=remoteVersionName){
									return cs.getPkgName();
								}
							}
						}else{
							if(appInfo.getAppFilePackage().equals(cs.getPkgName())){
								if(SKTextUtil.isNull(pkgName)){
									pkgName = cs.getPkgName();
								}
							}
						}
					}
				}
			}
			// If no source matches an installed box app, the first source is used even though it
			// is not installed.
			if(SKTextUtil.isNull(pkgName)){
				pkgName = list.get(0).getPkgName();
			}
		}
		return pkgName;
	}
	
	/***
	 * 获取直播片源，直接投放 isBoosLink 是否是助推
	 */
	public void getLiveSourceListToPush(final Activity context, final String channelResourceCode, final BookMarkAndFavorite bookMarkAndFavorite, boolean isBoosLink){
		// Unlike the VOD request, no ticket is attached here.
		GetChannelSrcParameters parameters = new GetChannelSrcParameters();
		parameters.setResourceCode(channelResourceCode);
		SKIepgAgent.getInstance().getChannelSrc(parameters, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean jsonBean) {
				super.onComplete(jsonBean);
				boolean bol = BaseJsonBean.checkResult(jsonBean);
				if (bol) {
					ChannelSrcJson json = (ChannelSrcJson) jsonBean;
					List<ChannelSource> channelSourceLists = json.getSources();					
					if(!SKTextUtil.isNull(channelSourceLists)){
						// The list is non-empty here, so an empty name only comes from a source
						// whose own package name is empty. In that case the install-remote event
						// is posted.
						String pkgName = getPushVobPackName(channelSourceLists);
						if(!SKTextUtil.isNull(pkgName)){
							for(ChannelSource source : channelSourceLists){
								if(source.getPkgName().equals(pkgName)){
									// Here the download URL comes from the source's data object,
									// whereas the VOD flow reads it from the source itself.
									play(source.getPkgName(), source.getName(), source.getData().getAndroidDownloadUrl(), source.getData().getCmd(), PlayTypeEnum.VOB, context, null, bookMarkAndFavorite);
									break;
								}
							}
						}else{
							//没有可推送的包名
							EventBus.getDefault().post(new EventAction(EventAction.STB_INSTALL_TVREMOTE));
						}
					}else{
						ToastUtils.showShortToast(R.string.channel_can_not_pushtotv);
					}
				}else{
					//无可用源，删除源
					if(jsonBean.getRet()==2103){
						if(STBUtils.isMMKPushedChannel(channelResourceCode)){
							STBUtils.getInstance().setCurOpendOnTVObj(null);
						}
						Book boo=new Book();
						boo.setResourceCode(channelResourceCode);
						BookUtil.deleteBook(boo);
						if(!Session.getInstance().isLogined()){
							BookMarkAndFavorite bmf=new BookMarkAndFavorite();
							bmf.setObjId(channelResourceCode);
							bmf.setHistoryType("1");
							bmf.setType("channel");
							DbUtils.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(bmf);
							bmf.setHistoryType("0");
							DbUtils.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(bmf);
						}
						ToastUtils.showLongToast(WKUtilConfig.mContext.getString(R.string.channel_offline_title));
						EventBus.getDefault().post(new EventAction(EventAction.REFRESH_CHANNEL_LIST));
					}
				}
			}

			@Override
			public void onError(SKError error) {
				super.onError(error);
			}

			@Override
			public void onStart() {
				super.onStart();
			}
			
		});
	}

	/**
	 * 发送遥控按键
	 * @param keyValue
	 * @param isLongClick
	 * @return
	 */
	public abstract boolean doControl(int keyValue, boolean isLongClick);

}
