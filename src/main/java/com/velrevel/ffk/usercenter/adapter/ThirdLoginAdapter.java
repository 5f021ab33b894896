/*
 * Shows a RecyclerView row of third-party login icons and turns a tap on one into a login request.
 * On a click the adapter first checks that the provider's app is installed, then that a network
 * type is reported. Only when both pass does it call SKManager's thirdLogin with the Handler given
 * at construction; otherwise it shows a toast explaining which check failed.
 */
package com.velrevel.ffk.usercenter.adapter;

import android.app.Activity;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velrevel.ffk.R;
import com.velrevel.ffk.skmanager.SKManager;
import com.velrevel.ffk.usercenter.bean.ThirdLoginBean;
import com.velrevel.ffk.utils.CommonUtils;
import com.velrevel.util.NetworkUtil;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.ToastUtils;
import com.velrevel.util.UIUtils;

import java.util.List;

/**
 * 第三方登录的Adapter
 */
public class ThirdLoginAdapter extends RecyclerView.Adapter<ThirdLoginAdapter.ViewHolder> {

    private Activity mContext;
    private List<ThirdLoginBean> mDatas;
    private Handler mHandler;

    public ThirdLoginAdapter(Activity context, List<ThirdLoginBean> list, Handler handler) {
        mContext = context;
        // The caller's list reference is stored directly, so later changes the caller makes to it
        // are seen here once a notify method is called.
        mDatas = list;
        mHandler = handler;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.third_login_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ThirdLoginBean bean = mDatas.get(position);
        if(bean != null) {
            holder.icon.setImageResource(bean.getResId());
            // A new listener is attached on each bind, so a recycled holder always acts on the
            // bean now at its position.
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Integer NetState = NetworkUtil.getNetworkType(mContext);
                    // The install check runs first: with the app missing, the toast joins
                    // share_uninstalled with the provider's type name whatever the network state
                    // is.
                    boolean isInstalled = CommonUtils.isInstalled(mContext, bean.getPacakageName());
                    if(isInstalled) {
                        // A null network type counts as no connection, so the net_state_disable
                        // toast is shown and no login is started.
                        if (NetState == null) {
                            ToastUtils.showShortToast(UIUtils.getString(R.string.net_state_disable));
                        } else {
                            SKManager.getInstance().thirdLogin(mContext, bean.getType(), mHandler, null);
                        }
                    } else {
                        ToastUtils.showShortToast(UIUtils.getString(R.string.share_uninstalled) + bean.getTypeName());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return SKTextUtil.isNull(mDatas) ? 0 : mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.third_login_icon);
        }
    }
}
