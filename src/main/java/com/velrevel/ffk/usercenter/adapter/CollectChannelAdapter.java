/*
 * Backs a list of favorited channels with the same normal and edit modes as the app list.
 * Selection flags live on each Favorite, counts and id strings come from scanning the list, and
 * taps, long presses and count changes go to one OnSelectedChangeListener. Outside edit mode each
 * row's cast icon pushes the channel to the TV through LiveUtils and records a report through
 * DataReportManager. In the FFK version it also moves the pressed highlight to the tapped row. A
 * helper requests a channel's current programme from SKManager and writes its event name into a
 * given TextView.
 */
package com.velrevel.ffk.usercenter.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatro.STBUtils;
import com.velrevel.enums.VersionTypeEnum;
import com.velrevel.ffk.R;
import com.velrevel.ffk.live.util.LiveUtils;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.ffk.usercenter.util.OnSelectedChangeListener;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.dto.ProgramInfo;
import com.velrevel.transport.iepg.request.GetChannelCurrentProgramsParameters;
import com.velrevel.transport.iepg.response.ChannelCurrentProgramInfoListJson;
import com.velrevel.transport.usercenter.dto.BookMarkAndFavorite;
import com.velrevel.transport.usercenter.response.Favorite;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.CustormImageView;
import com.velrevel.util.DataReportManager;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：我的收藏频道适配器
 */
public class CollectChannelAdapter extends BaseAdapter {

    private ArrayList<Favorite> favorites;

    private boolean isEdit = false;

    private OnSelectedChangeListener mCountListener;

    /**
     * The cast icon now showing the pressed image. It is set at bind time for a channel that
     * STBUtils reports as pushed and, in FFK, on each cast tap. Because rows are recycled, it may
     * by then sit on a different row.
     */
    private ImageView curPushView;

    private Activity activity;

    public CollectChannelAdapter(Activity activity) {
        this.activity = activity;
        favorites = new ArrayList<>();
    }

    /**
     * A null list is ignored. Otherwise the rows are replaced and edit mode ends, with incoming
     * selection flags kept.
     */
    public void setApps(List<Favorite> marks) {
        if (marks != null) {
            if (!SKTextUtil.isNull(favorites))
                favorites.clear();
            favorites.addAll(marks);
            isEdit = false;
            notifyDataSetChanged();
        }
    }

    /**
     * 选中所有
     */
    public void selectedAll() {
        if (favorites != null) {
            for (Favorite favorite : favorites) {
                favorite.setIsSelected(true);
            }
        }
        notifyDataSetChanged();
        selectedCountFromData();
    }

    /**
     * 重置所有的选择状态
     */
    public void resetSelectedState() {
        // Only clears flags, with no refresh or count report afterwards, so callers must refresh
        // the list themselves.
        if (favorites != null) {
            for (Favorite favorite : favorites) {
                favorite.setIsSelected(false);
            }
        }
    }

    /**
     * 取消选中所有
     */
    public void cancelSelectedAll() {
        if (favorites != null) {
            for (Favorite favorite : favorites) {
                favorite.setIsSelected(false);
            }
        }
        notifyDataSetChanged();
        selectedCountFromData();
    }

    /**
     * 更新界面
     *
     * @param isEdit
     */
    public void updateUI(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
        // Also resends the selection count on every mode switch.
        selectedCountFromData();
    }

    public void setmCountListener(OnSelectedChangeListener mCountListener) {
        this.mCountListener = mCountListener;
    }

    /**
     * 是否可以编辑模式
     *
     * @return
     */
    public boolean isEdit() {
        return isEdit;
    }

    @Override
    public int getCount() {
        return SKTextUtil.isNull(favorites) ? 0 : favorites.size();
    }

    @Override
    public Favorite getItem(int position) {
        return SKTextUtil.isNull(favorites) ? null : favorites.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and looked up only for a new row, while a recycled row brings its
        // holder in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_channel, parent, false);
            holder = new ViewHolder();
            holder.icon = (CustormImageView) convertView.findViewById(R.id.collect_channel_iv_icon);
            holder.name = (TextView) convertView.findViewById(R.id.collect_channel_tv_name);
            holder.delete = (ImageView) convertView.findViewById(R.id.collect_channel_iv_delete);
            holder.cast = (ImageView) convertView.findViewById(R.id.collect_channel_iv_cast);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ViewHolder finalHolder = holder;

        final Favorite favorite = getItem(position);
        // With no item for the position, the row is returned as it is, keeping whatever listeners
        // and content it had before.
        if (favorite != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isEdit) {
                        // A tap in edit mode flips the flag and swaps only this row's marker
                        // image, then reports the recounted total.
                        favorite.setIsSelected(!favorite.isSelected());
                        if (favorite.isSelected()) {
                            finalHolder.delete.setImageResource(R.mipmap.collect_channel_selected);
                        } else {
                            finalHolder.delete.setImageResource(R.mipmap.collect_channel_normal);
                        }
                        selectedCountFromData();
                    } else {
                        if (mCountListener != null) {
                            mCountListener.onItemClick(position);
                        }
                    }
                }
            });

            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!isEdit) {
                        if (mCountListener != null) {
                            mCountListener.onItemLongClick(position);
                        }
                    }
                    // Consumed in both modes, so a long press never also counts as a tap.
                    return true;
                }
            });

            /**
             * 投屏
             */
            if (STBUtils.isMMKPushedChannel(favorite.getObjId())) {
                // The cast image is chosen on every bind so a recycled icon does not keep another
                // channel's pressed image. A pushed channel's icon becomes curPushView.
                holder.cast.setImageResource(R.mipmap.channel_cast_pressed);
                curPushView = holder.cast;
            } else {
                holder.cast.setImageResource(R.drawable.channel_cast_selector);
            }

            // Edit mode hides the cast icon, so it cannot be tapped while rows are being selected.
            if (isEdit) {
                holder.cast.setVisibility(View.GONE);
            } else {
                holder.cast.setVisibility(View.VISIBLE);
                if (isEdit) {
                    holder.cast.setClickable(false);
                } else {
                    holder.cast.setClickable(true);
                }

                if (!isEdit) {
                    final ViewHolder finalHolder1 = holder;
                    holder.cast.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Wraps the favorite as a channel entry and hands it to LiveUtils to
                            // push to the TV. The push happens in every version.
                            BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(favorite, "", "0", "channel");
                            // After pushing, a report is sent with the current date. A service id
                            // of 0 is sent as null and any other as its decimal string, so 12
                            // becomes '12'.
                            LiveUtils.pushToTV(activity, bookMarkAndFavorite);

                            //采集投屏数据
                            DataReportManager.getmInstance().live(activity, "5",
                                    "2",
                                    bookMarkAndFavorite.getServiceID() == 0 ? null : bookMarkAndFavorite.getServiceID() + "",
                                    bookMarkAndFavorite.getObjId() == null ? null : bookMarkAndFavorite.getObjId(),
                                    bookMarkAndFavorite.getName() != null ? bookMarkAndFavorite.getName() : null, ApplicationUtil.getCurrentDate());

                            // Only in FFK, the previous pressed icon is reset first and then this
                            // row's icon is pressed, so the earlier highlight moves to this row
                            // rather than being added to.
                            if (VersionTypeEnum.FFK.equals(ApplicationUtil.getVersionType())) {
                                if (curPushView != null) {
                                    curPushView.setImageResource(R.drawable.channel_cast_selector);
                                }
                                finalHolder1.cast.setImageResource(R.mipmap.channel_cast_pressed);
                                curPushView = finalHolder1.cast;
                            }
                        }
                    });
                }
            }
            // Name, logo and marker are filled after the listeners, using the same position.
            setData(holder, position);
        }
        return convertView;
    }

    /**
     * Unlike the app list, the marker image follows the flag in both modes, and only its
     * visibility depends on edit mode. The logo loads without rounding.
     */
    private void setData(ViewHolder holder, int position) {
        Favorite favorite = getItem(position);
        holder.name.setText(favorite.getName());
        String url = favorite.getLogoUrl();
        holder.icon.setImageHttpUrl(activity, url, R.mipmap.default_img_small);
        if (isEdit) {
            holder.delete.setVisibility(View.VISIBLE);
        } else {
            holder.delete.setVisibility(View.GONE);
        }
        if (favorite.isSelected()) {
            holder.delete.setImageResource(R.mipmap.collect_channel_selected);
        } else {
            holder.delete.setImageResource(R.mipmap.collect_channel_normal);
        }
    }

    /**
     * 通过数据选中的条数
     */
    private void selectedCountFromData() {
        // Recounts from the flags and reports the total, so the listener's count matches the data
        // after each change made through the adapter.
        int count = 0;
        if (favorites != null) {
            for (Favorite app : favorites) {
                if (app.isSelected()) {
                    count++;
                }
            }
        }
        if (mCountListener != null) {
            mCountListener.onSelectedChange(count);
        }
    }

    /**
     * 返回选中需要删除的频道
     *
     * @return
     */
    public String selectIdFromFavarites() {
        // Joins selected ids with ';' and drops the trailing separator, so ids 3 and 5 give '3;5'.
        // Returns null when nothing is selected.
        StringBuffer stordIds = new StringBuffer();
        if (!SKTextUtil.isNull(favorites)) {
            for (Favorite favorite : favorites) {
                if (favorite.isSelected()) {
                    stordIds.append(favorite.getId() + ";");
                }
            }
        }
        if (TextUtils.isEmpty(stordIds)) {
            return null;
        }
        String temp = stordIds.substring(0, stordIds.length() - 1);
        return temp.trim();
    }

    public ArrayList<Favorite> getSelectedChannels() {
        // A new list in adapter order, empty when nothing is selected.
        ArrayList<Favorite> temp = new ArrayList<>();
        if (!SKTextUtil.isNull(favorites)) {
            for (Favorite favorite : favorites) {
                if (favorite.isSelected()) {
                    temp.add(favorite);
                }
            }
        }
        return temp;
    }

    public String selectId(int position) {
        // The position must be below getCount, because the item is read straight from the list.
        Favorite favorite = getItem(position);
        return favorite.getId();
    }

    /**
     * 获取选择的个数
     *
     * @return
     */
    public int getSelectedCount() {
        int counts = 0;
        if (favorites != null) {
            for (Favorite favorite : favorites) {
                if (favorite.isSelected()) {
                    counts++;
                }
            }
        }
        return counts;
    }

    /**
     * Sends a request keyed by the channel's resource code. The TextView is written only from
     * onComplete, after the response passes BaseJsonBean.checkResult, and is left unchanged when
     * no current programme comes back.
     */
    private void getChannelCurrentPrograms(final TextView programName, String channelResourceCode, final int position) {
        GetChannelCurrentProgramsParameters parameters = new GetChannelCurrentProgramsParameters();
        parameters.setChannelResourceCode(channelResourceCode);
        SKManager.getInstance().getChannelCurrentPrograms(parameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                if (!SKTextUtil.isNull(jsonBean)) {
                    boolean bol = BaseJsonBean.checkResult(activity, jsonBean);
                    if (bol) {
                        // The response is cast to the current-programme list type, so this
                        // listener expects that request's response.
                        ChannelCurrentProgramInfoListJson channelCurrentProgramInfoListJson = (ChannelCurrentProgramInfoListJson) jsonBean;
                        ProgramInfo programInfo = channelCurrentProgramInfoListJson.getCurrentProgram();
                        if (programInfo != null && programName != null) {
                            programName.setText(programInfo.getEventName());
                        }
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(SKError error) {
                super.onError(error);
                // Failures are only logged with the error's return info, and the TextView is not
                // touched.
                SKLog.e(error.getRetInfo());
            }
        });
    }

    /**
     * Caches the row's view lookups so recycled rows skip findViewById.
     */
    private class ViewHolder {
        private TextView name;

        private ImageView delete;

        private ImageView cast;

        private CustormImageView icon;
    }
}
