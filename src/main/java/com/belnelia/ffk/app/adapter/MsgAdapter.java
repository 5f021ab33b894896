/*
 * Shows a list of AppMessage items as rows, each with a time label and a MsgItem container whose
 * content depends on the message type. getItemHolder makes a new holder per position, and its
 * initData clears the container, then adds a text panel (types 1 and 3), a multi-item panel with
 * one sub-row per child message, or a single image panel (type 2). Clicks on the container or on a
 * sub-row go to the listener set through setmListener, together with the row position and a sort
 * value. The add methods change the shared data list and then call notifyDataSetChanged.
 */
package com.belnelia.ffk.app.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.panel.AppMsgHolder1;
import com.belnelia.ffk.app.panel.AppMsgHolder3;
import com.belnelia.ffk.app.panel.AppMsgHolder4;
import com.belnelia.ffk.app.panel.SubMessageHolder;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.base.BaseHolder;
import com.belnelia.ffk.base.SuperAdapter;
import com.belnelia.ffk.utils.SKTimeUtils;
import com.belnelia.ffk.view.MsgItem;
import com.belnelia.transport.appstore.dto.AppMessage;
import com.belnelia.util.SKTextUtil;

import java.util.Date;
import java.util.List;

/**
 * isHasMoreData always returns false here, so rows come only from the constructor list and the add
 * methods below.
 */
public class MsgAdapter extends SuperAdapter<AppMessage> {
    /**
     * Target for container and sub-row clicks; it is checked before each call, so clicks do
     * nothing while it is unset.
     */
    private OnItemContainerClickListener mListener;
    /**
     * Installed by type-1 rows as the ImageLoader default listener: it shows the small placeholder
     * when loading starts or fails and the loaded bitmap on success; a cancel leaves the view
     * unchanged.
     */
    private ImageLoadingListener mAppIconListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            ((ImageView) view).setImageResource(R.mipmap.default_img_small);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            ((ImageView) view).setImageResource(R.mipmap.default_img_small);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bmp) {
            ImageView appIcon = (ImageView) view;
            appIcon.setImageBitmap(bmp);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }

    };

    public void setmListener(OnItemContainerClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Appends at the end of the list and redraws the whole list.
     */
    public void addItem(AppMessage message) {
        getDatas().add(message);
        notifyDataSetChanged();
    }

    /**
     * Inserts at index 0, so the message becomes the first row and every existing row shifts down
     * by one position.
     */
    public void addFirst(AppMessage message) {
        getDatas().add(0, message);
        notifyDataSetChanged();
    }

    /**
     * Adds and redraws only when SKTextUtil.isNull(messages) is false; otherwise the list and the
     * display stay as they were.
     */
    public void addAll(List<AppMessage> messages) {
        if (!SKTextUtil.isNull(messages)) {
            getDatas().addAll(messages);
            notifyDataSetChanged();
        }
    }

    public MsgAdapter(List<AppMessage> list) {
        super(list);
    }

    public MsgAdapter(BaseActivity activity) {
        super(activity);
    }

    /**
     * Head styles passed to MsgItem.setHeadType; initData maps type 1 to STYLE_ONE, type 2 to
     * STYLE_TWO and type 3 to STYLE_THREE.
     */
    public static final int STYLE_ONE = 1;
    public static final int STYLE_TWO = 2;
    public static final int STYLE_THREE = 3;
    public static final int STYLE_FOUR = 4;

    /**
     * position is the adapter row; sort is -1 for a click on the whole container, or the child's
     * getSort() for a sub-row click.
     */
    public static interface OnItemContainerClickListener {
        void onItemContainerClick(int position, int sort);
    }

    @Override
    protected BaseHolder<AppMessage> getItemHolder(final int position) {
        BaseHolder<AppMessage> baseHolder = new BaseHolder<AppMessage>() {

            @Override
            protected View initView() {
                View view = View.inflate(mContext, R.layout.app_msg_item, null);
                return view;
            }

            @Override
            protected void initData(AppMessage data) {
                TextView time = (TextView) getRootView().findViewById(R.id.msg_time_txt);
                MsgItem msgContainer = (MsgItem) getRootView().findViewById(R.id.msg_content_container);

                // getTime() is passed to new Date(long), which reads it as milliseconds since the
                // epoch.
                time.setText(SKTimeUtils.getDateSS(new Date(data.getTime())));
                LinearLayout msg = msgContainer.getmMsgContainer();
                // Clearing first means a repeated bind on the same root view does not stack a
                // second panel under the first.
                msg.removeAllViews();
                // A container click always reports sort -1, which marks it apart from the sort
                // values of sub-rows.
                msg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!SKTextUtil.isNull(mListener)) {
                            mListener.onItemContainerClick(position, -1);
                        }
                    }
                });
                // Type 1 loads the icon from getTitlePic and shows the title; type 3 keeps the
                // placeholder icon and shows getContent; any other type leaves the container
                // empty, though the time and the click still work.
                if (data.getType() == 1) {
                    msgContainer.setHeadType(STYLE_ONE);
                    ImageView appIcon = msgContainer.getmAppIcon();

                    ImageLoader loader = ImageLoader.getInstance();
                    // This sets the default on the shared singleton, so it also applies to later
                    // displayImage calls elsewhere that pass no listener of their own.
                    loader.setDefaultLoadingListener(mAppIconListener);
                    loader.displayImage(data.getTitlePic(), appIcon);

                    AppMsgHolder1 holder1 = new AppMsgHolder1();
                    msg.addView(holder1.getRootView());
                    // The text is set after addView; getMsgTxt is usable right after construction
                    // because initView has already filled it.
                    holder1.getMsgTxt().setText(data.getTitle());
                } else if (data.getType() == 3) {
                    msgContainer.setHeadType(STYLE_THREE);
                    ImageView appIcon = msgContainer.getmAppIcon();
                    appIcon.setImageResource(R.mipmap.default_img_small);
                    AppMsgHolder1 holder1 = new AppMsgHolder1();
                    msg.addView(holder1.getRootView());
                    holder1.getMsgTxt().setText(data.getContent());
                } else if (data.getType() == 2) {
                    msgContainer.setHeadType(STYLE_TWO);
                    // Any non-null list picks the multi-item panel, so an empty list shows only
                    // the title and image with no sub-rows; null picks the single image panel.
                    if (data.getMessages() != null) {
                        AppMsgHolder4 holder4 = new AppMsgHolder4();
                        holder4.initDatas(data);
                        msg.addView(holder4.getRootView());
                        LinearLayout mContainer = holder4.getmContainer();
                        mContainer.removeAllViews();

                        // Each sub-row gets its own listener that holds its child message, so a
                        // click on child sort 2 in row 5 calls onItemContainerClick(5, 2).
                        for (int i = 0; i < data.messages.size(); i++) {
                            final AppMessage subMessage = data.messages.get(i);
                            SubMessageHolder subHolder = new SubMessageHolder();
                            subHolder.initDatas(subMessage);
                            subHolder.getmRoot().setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (mListener != null) {
                                        mListener.onItemContainerClick(position, subMessage.getSort());
                                    }
                                }
                            });
                            mContainer.addView(subHolder.getRootView());
                        }
                    } else {
                        AppMsgHolder3 holder3 = new AppMsgHolder3();
                        msg.addView(holder3.getRootView());
                        holder3.initDatas(data);
                    }

                }

            }
        };
        return baseHolder;
    }

    @Override
    protected boolean isHasMoreData() {
        return false;
    }

    @Override
    protected List<AppMessage> onLoadMoreData() throws Exception {
        return super.onLoadMoreData();
    }

}
