/*
 * Adapts a list of DLNA devices to a ListView with the holder_gai_connect_device row layout. Each
 * row shows the device name and, unless the device is an XMPP box, its IP. The adapter keeps its
 * own list, which setDeviceList replaces and getView reads by position, and it shows no linked
 * state.
 */
package com.velrevel.ffk.connectdevice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatro.dlna.device.Device;
import com.velrevel.enums.FFKDeviceType;
import com.velrevel.ffk.R;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceGaiBanAdapter extends BaseAdapter {

    private Context       context;
    private List<Device>  deviceList;
    private Device        mDeviceConnectFail;

    public DeviceGaiBanAdapter(Context context) {
        this.deviceList = new ArrayList<Device>();
        this.context = context;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Device> getDeviceList() {
        return deviceList;
    }

    /**
     * The input is copied before clearing, so passing back the list from getDeviceList still
     * repopulates it. A null input changes nothing and triggers no refresh.
     */
    public void setDeviceList(List<Device> installDeviceList) {
        if (installDeviceList != null) {
            installDeviceList = new ArrayList<Device>(installDeviceList);
            this.deviceList.clear();
            this.deviceList.addAll(installDeviceList);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Stores the device and redraws all rows.
     */
    public void setDeviceConnectFail(Device device) {
        mDeviceConnectFail = device;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return !SKTextUtil.isNull(deviceList) ? deviceList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return !SKTextUtil.isNull(deviceList) ? deviceList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is supplied. Otherwise the holder is
        // recovered from the view's tag.
        if (SKTextUtil.isNull(view)) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.holder_gai_connect_device, null);
            holder.tvName = (TextView) view.findViewById(R.id.holder_connect_device_name);
            holder.tvIP = (TextView) view.findViewById(R.id.holder_connect_device_ip);
            holder.iconSelected = (ImageView) view.findViewById(R.id.holder_connect_device_icon);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (!SKTextUtil.isNull(deviceList)) {
            Device device = deviceList.get(i);
            holder.tvName.setText(device.getName());

            // XMPP boxes hide the IP line, and any other type shows it formatted through the
            // connect_device_ip string. Visibility is set in both branches because recycled rows
            // keep their previous state.
            if(device.getDevType().getValue() == FFKDeviceType.XMPPBOX.getValue()){
                holder.tvIP.setVisibility(View.GONE);
            }

            else{
                holder.tvIP.setVisibility(View.VISIBLE);
                holder.tvIP.setText(UIUtils.getString(R.string.connect_device_ip, device.getIp()));
            }
        }
        return view;
    }

    class ViewHolder {
        TextView  tvName;
        TextView  tvIP;
        ImageView iconSelected;
    }
}
