/*
 * Shows a grid of local videos as square thumbnails with their time text, loading each thumbnail
 * on a pool thread. getView binds a cell and calls setIcon, which tags the image view with the
 * video id. The pool task then either points to a cached PNG for that id or fetches a micro
 * thumbnail from MediaStore, saves it to the cache and keeps the bitmap. The result is posted to
 * mHandler, which drops it if the view has been rebound to another id in the meantime and
 * otherwise shows it. The tag and the id carried in the message together stop recycled views from
 * showing another video's thumbnail.
 */
package com.velrevel.ffk.usercenter.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvatro.been.VideoThumbnailBean;
import com.velrevel.ffk.R;
import com.velrevel.ffk.constants.UserConstants;
import com.velrevel.ffk.usercenter.bean.ThumbnailBean;
import com.velrevel.ffk.utils.ImageTools;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ThreadPoolManager;
import com.velrevel.util.log.SKLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends BaseAdapter {

    private Context mContext;
    private List<VideoThumbnailBean> mDatas;

    public VideoAdapter(Context context) {
        mContext = context;
        mDatas = new ArrayList<VideoThumbnailBean>();
    }

    public void setDatas(List<VideoThumbnailBean> imgs) {
        // Only null is rejected, so passing an empty list clears the grid.
        if (imgs != null) {
            if (!SKTextUtil.isNull(mDatas)) {
                mDatas.clear();
            }
            mDatas.addAll(imgs);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return !SKTextUtil.isNull(mDatas) ? mDatas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return !SKTextUtil.isNull(mDatas) ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.holder_video_item, null);
            holder = new ViewHolder();
            holder.mIcon = (CustormImageView) convertView.findViewById(R.id.vedio_item_icon);
            holder.mTime = (TextView) convertView.findViewById(R.id.vedio_item_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        VideoThumbnailBean bean = mDatas.get(position);
        if (!SKTextUtil.isNull(bean)) {
            // This only starts an asynchronous load; until the handler delivers a result, the view
            // keeps whatever image it last showed.
            setIcon(holder.mIcon, bean.getIcon());
            holder.mTime.setText(bean.getTime());
        }

        // Each cell is a square a quarter of the screen width minus 22 pixels: on a 1080 px wide
        // screen that is 1080/4 - 22 = 248, so every cell is 248 by 248.
        int allWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        int dividingLineWidth = allWidth/4 - 22;
        int itemHeight = dividingLineWidth;
        AbsListView.LayoutParams linearParams = new AbsListView.LayoutParams(dividingLineWidth, itemHeight);
        convertView.setLayoutParams(linearParams);
        return convertView;
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the adapter; message 1 carries a decoded bitmap and message 2 the path of a cached file.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            ThumbnailBean bean = (ThumbnailBean) msg.obj;
            // The view's tag holds the boxed Long set by setIcon; if a view bound to id 5 has
            // since been rebound to id 9, a late message for id 5 fails this equality and is
            // dropped.
            if (bean != null && bean.getIcon() != null
                    && !Long.valueOf(msg.getData().getLong("iconId")).equals(bean.getIcon().getTag(R.id.vedio_item_icon))) {
                return;
            }
            switch (msg.what) {
                case 1:
                    if (bean != null) {
                        if (bean.getIcon() != null && bean.getBitmap() != null) {
                            bean.getIcon().setImageBitmap(bean.getBitmap());
                        } else {
                            // With no bitmap to show, the local_photo_top placeholder is used
                            // instead.
                            bean.getIcon().setImageResource(R.mipmap.local_photo_top);
                        }
                    }
                    break;
                case 2:
                    if (bean != null) {
                        if (bean.getIcon() != null && bean.getBitmapUri() != null) {
                            bean.getIcon().setImageLocalUrl(mContext, bean.getBitmapUri(), R.mipmap.local_photo_top);
                        } else {
                            bean.getIcon().setImageResource(R.mipmap.local_photo_top);
                        }
                    }
                    break;
            }

        }
    };

    private void setIcon(final CustormImageView iconView, final long iconId) {
        // The tag is written before the task is queued, so any older task still running for this
        // view is recognised as stale when its message arrives.
        iconView.setTag(R.id.vedio_item_icon, iconId);
        ThreadPoolManager.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The cache file name is the video id followed by "_video.png" in the
                    // videoThumbnails folder under UserConstants.IMAGEPATH, so each id maps to
                    // exactly one file.
                    String imageUri = UserConstants.IMAGEPATH + "videoThumbnails/" + iconId + "_video.png";
                    File imageFile = new File(imageUri);
                    if (imageFile.exists()) {
                        ThumbnailBean bean = new ThumbnailBean();
                        bean.setBitmapUri(imageUri);
                        bean.setIcon(iconView);
                        Message msg = new Message();
                        msg.what = 2;
                        msg.getData().putLong("iconId", iconId);
                        msg.obj = bean;
                        mHandler.sendMessage(msg);
                    } else {
                        // Without a cached file, the thumbnail is fetched from MediaStore at
                        // MICRO_KIND size, written to the cache for later binds and sent to the
                        // handler as a bitmap.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inDither = false;
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(mContext.getContentResolver(),
                                iconId, MediaStore.Video.Thumbnails.MICRO_KIND, options);
                        ImageTools.savePhotoToSDCard(bitmap, UserConstants.IMAGEPATH + "videoThumbnails/", iconId + "_video.png");
                        ThumbnailBean bean = new ThumbnailBean();
                        bean.setBitmap(bitmap);
                        bean.setIcon(iconView);
                        Message msg = new Message();
                        msg.what = 1;
                        msg.getData().putLong("iconId", iconId);
                        msg.obj = bean;
                        mHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    // Any failure is only logged and no message is sent, so the view keeps its
                    // previous image.
                    SKLog.e(e.toString());
                }
            }
        });
    }

    private class ViewHolder {
        CustormImageView mIcon;
        TextView mTime;
    }
}
