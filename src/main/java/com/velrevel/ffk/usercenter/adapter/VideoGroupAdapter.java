/*
 * Lists local video folders, with a synthetic all-videos entry at the top, each row showing a
 * thumbnail, the folder name, a video count and a selection marker. setDatas copies the folders in
 * and prepends the aggregate entry. getView binds a row, starts an asynchronous thumbnail load
 * through setIcon, and marks the row whose position equals a stored preference. For the thumbnail,
 * a pool thread finds or creates a cached PNG for the video id and posts it to mHandler, which
 * ignores results meant for views that have since been rebound.
 */
package com.velrevel.ffk.usercenter.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrevel.ffk.R;
import com.velrevel.ffk.constants.UserConstants;
import com.velrevel.ffk.usercenter.bean.LocalVideoBean;
import com.velrevel.ffk.usercenter.bean.ThumbnailBean;
import com.velrevel.ffk.utils.ImageTools;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.SKSharePerfance;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ThreadPoolManager;
import com.velrevel.util.log.SKLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件夹分类界面Adapter
 */
public class VideoGroupAdapter extends BaseAdapter {
	private List<LocalVideoBean> mList;
	private Context mContext;
	protected LayoutInflater mInflater;

	public VideoGroupAdapter(Context context) {
		this.mContext = context;
		this.mList = new ArrayList<LocalVideoBean>();
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return SKTextUtil.isNull(mList) ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return SKTextUtil.isNull(mList) ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 加载视频文件夹集合
	 *
	 * @param list
	 */
	public void setDatas(List<LocalVideoBean> list) {
		if (list != null) {
			if (!SKTextUtil.isNull(mList)) {
				mList.clear();
			}
			mList.addAll(list);
			// 添加全部文件夹
			LocalVideoBean localImageBean = new LocalVideoBean();
			localImageBean.setFolderName(mContext.getString(R.string
					.self_vedio_all));
			// The aggregate entry borrows the first folder's icon unless that icon is -1.
			if(!mList.isEmpty() && mList.get(0).getIcon() != -1){
				localImageBean.setIcon(mList.get(0).getIcon());
			}
			int counts = 0;
			// Counts are summed before the aggregate is inserted, so it covers only the real
			// folders: folders of 3 and 5 videos give an all entry of 8.
			for (LocalVideoBean bean : mList) {
				counts += bean.getImageCounts();
			}
			localImageBean.setImageCounts(counts);
			// Inserting at index 0 shifts every folder down one place, so after any non-null
			// setDatas position 0 holds the aggregate, even for an empty list, whose entry then
			// shows a count of 0.
			mList.add(0, localImageBean);
			// 通知UI更新界面
			notifyDataSetChanged();
		}

	}
	/**
	 * Message 1 carries a bitmap fresh from MediaStore and message 2 the path of a cached PNG;
	 * both are posted from setIcon's pool task and handled on the looper of the thread that built
	 * the adapter.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			ThumbnailBean bean = (ThumbnailBean) msg.obj;
			// A view rebound to another video id since the task started no longer matches the id
			// in the message, so the stale result is dropped.
			if (bean.getIcon() != null && !Long.valueOf(msg.getData().getLong("iconId")).equals(bean.getIcon().getTag(R.id.iad_icon))) {
				return;
			}
			switch (msg.what) {
			case 1:
				if(bean.getBitmap() != null && bean.getIcon() != null){
					bean.getIcon().setImageBitmap(bean.getBitmap());
				}else{
					bean.getIcon().setImageResource(R.mipmap.local_photo_top);
				}
				break;
			case 2:
				if(bean.getIcon() != null && bean.getBitmapUri() != null){
					bean.getIcon().setImageLocalUrl(mContext, bean.getBitmapUri(),R.mipmap.local_photo_top);
				}else{
					bean.getIcon().setImageResource(R.mipmap.local_photo_top);
				}
				break;
			}

		};
	};
	/**
	 * 在线程池中加载视频缩略图
	 * @param iconView
	 * @param iconId
	 */
	private void setIcon(final CustormImageView iconView,final long iconId){
		// This tag is the id the handler compares against, and it is written before the task is
		// queued so that older tasks for this view turn stale.
		iconView.setTag(R.id.iad_icon, iconId);
		ThreadPoolManager.getInstance().getThreadPool().execute(new Runnable() {
			
			@Override
			public void run() {
				try{
					String imageUri = UserConstants.IMAGEPATH+"videoThumbnails/"+iconId+"_video.png";
					File imageFile = new File(imageUri);
					// A cached file for this id is passed by its path; otherwise the micro
					// thumbnail is fetched from MediaStore, saved under the same name and passed
					// as a bitmap.
					if(imageFile.exists()){
						ThumbnailBean bean = new ThumbnailBean();
						bean.setBitmapUri(imageUri);
						bean.setIcon(iconView);
						Message msg = new Message();
						msg.what =2;
						msg.getData().putLong("iconId", iconId);
						msg.obj = bean;
						mHandler.sendMessage(msg);
					}else{
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inDither = false;
						options.inPreferredConfig = Bitmap.Config.ARGB_8888;
						Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(mContext.getContentResolver(), iconId, MediaStore.Video.Thumbnails.MICRO_KIND, options);
						ImageTools.savePhotoToSDCard(bitmap,UserConstants.IMAGEPATH+"videoThumbnails/",iconId+"_video.png");
						ThumbnailBean bean = new ThumbnailBean();
						bean.setBitmap(bitmap);
						bean.setIcon(iconView);
						Message msg = new Message();
						msg.what =1;
						msg.getData().putLong("iconId", iconId);
						msg.obj = bean;
						mHandler.sendMessage(msg);
					}
				}catch(Exception e){
					// Failures are only logged and nothing is posted, so the view keeps its
					// previous image.
					SKLog.e(e.toString());
				}
			}
		});
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 通过缓存优化Listview
		ItemViewHolder vh = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_local_photo_dialog,
					null);
			vh = new ItemViewHolder();
			convertView.setTag(vh);
			vh.ivIcon = (CustormImageView) convertView
					.findViewById(R.id.iad_icon);
			vh.tvTitle = (TextView) convertView.findViewById(R.id.iad_title);
			vh.tvCount = (TextView) convertView.findViewById(R.id.iad_count);
			vh.ivIsSelected = (ImageView) convertView
					.findViewById(R.id.iad_selected);
		} else {
			vh = (ItemViewHolder) convertView.getTag();
		}
		// 绑定数据
		
		LocalVideoBean localImageBean = mList.get(position);
		if (localImageBean != null) {
			vh.tvTitle.setText(localImageBean.getFolderName());
			vh.tvCount
					.setText(Integer.toString(localImageBean.getImageCounts()));
			
			// 加载图片，就是耗时操作，放在线程池中处理
			setIcon(vh.ivIcon,localImageBean.getIcon());
			// 判断显示样式
			int style = SKSharePerfance.getInstance().getInt(
					"local_photo_toast_style", 0);
			// The stored style defaults to 0, so with no saved value the marker sits on the
			// aggregate row; the value is read from preferences on every bind.
			vh.ivIsSelected.setVisibility(style == position ? View.VISIBLE
					: View.GONE);
		}
		return convertView;
	}

	class ItemViewHolder {
		CustormImageView ivIcon;
		TextView tvTitle;
		TextView tvCount;
		ImageView ivIsSelected;
	}

}
