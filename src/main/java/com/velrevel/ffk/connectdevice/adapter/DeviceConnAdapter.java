/*
 * Adapts a list of DLNA devices to a ListView row layout. Each row shows the device name, the IP
 * unless the device is an XMPP box, and a linked or click-to-link label. The label is decided by
 * comparing the row's IP with the current device held by STBManager. Rename and delete operations
 * find devices by their IP string, passed in as deviceId.
 */
package com.velrevel.ffk.connectdevice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatro.STBManager;
import com.elvatro.dlna.device.Device;
import com.velrevel.enums.FFKDeviceType;
import com.velrevel.ffk.R;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceConnAdapter extends BaseAdapter {

    private Context context;
    private List<Device> deviceList;
    private Device mDeviceConnectFail;

    public DeviceConnAdapter(Context context) {
        this.deviceList = new ArrayList<Device>();
        this.context = context;
    }

    /**
     * Returns the adapter's live list, so changes made through it appear only after the next
     * notifyDataSetChanged.
     */
    public List<Device> getDeviceList() {
        return deviceList;
    }

    /**
     * When the input is non-null, it is copied before the field is cleared. Passing the list from
     * getDeviceList back in therefore keeps its items instead of clearing and re-adding an empty
     * list. A null input leaves both the list and the display unchanged.
     */
    public void setDeviceList(List<Device> deviceList) {
        if (deviceList != null) {
            if (deviceList == null) {
                deviceList = new ArrayList<Device>();
            } else {
                deviceList = new ArrayList<Device>(deviceList);
                this.deviceList.clear();
            }
            this.deviceList.addAll(deviceList);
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

    /**
     * Renames every device whose IP equals deviceId, not only the first match. The list is redrawn
     * even when nothing matched.
     */
    public void alterDeviceName(String deviceId, String deviceName) {
        if (!SKTextUtil.isNull(deviceList)) {
            for (Device device : deviceList) {
                if (device.getIp().equals(deviceId)) {
                    device.setName(deviceName);
                }
            }
            this.notifyDataSetChanged();;
        }

    }

    /**
     * Removes only the first device whose IP equals deviceId. The break also stops the loop before
     * the index shift caused by the removal can skip an element.
     */
    public void delXpmmDevice(String deviceId){
        if(!SKTextUtil.isNull(deviceList)){
            for(int i = 0 ; i < deviceList.size() ;i++){
                if(deviceList.get(i).getIp().equals(deviceId)){
                    deviceList.remove(i);
                    break;
                }
            }
            this.notifyDataSetChanged();
        }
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
        // Reuses a recycled row when one is given. The holder stored in its tag avoids repeating
        // the findViewById calls.
        if (SKTextUtil.isNull(view)) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.holder_connect_device, null);
            holder.tvName = (TextView) view.findViewById(R.id.holder_connect_device_name);
            holder.tvIP = (TextView) view.findViewById(R.id.holder_connect_device_ip);
            holder.iconSelected = (ImageView) view.findViewById(R.id.holder_connect_device_icon);
            holder.ivSelected = (TextView) view.findViewById(R.id.holder_connect_device_selected);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (!SKTextUtil.isNull(deviceList)) {
            Device device = deviceList.get(i);
            holder.tvName.setText(device.getName());

            // Device types are compared by their numeric value. XMPP boxes hide the IP line, and
            // every other type shows it.
            if(device.getDevType().getValue() == FFKDeviceType.XMPPBOX.getValue()){
                holder.tvIP.setVisibility(View.GONE);
            }
            else{
                holder.tvIP.setVisibility(View.VISIBLE);
                holder.tvIP.setText(UIUtils.getString(R.string.connect_device_ip, device.getIp()));
            }

            // Both label text and colour are set on every bind, so a recycled row never keeps the
            // state of the device it showed before.
            boolean flag = hasChoiceDevice(device);
            if (flag) {
                holder.iconSelected.setSelected(true);
                holder.ivSelected.setText(context.getString(R.string.already_link));
                holder.ivSelected.setTextColor(context.getResources().getColor(R.color.all_gray));
            } else {
                holder.iconSelected.setSelected(false);
                holder.ivSelected.setText(context.getString(R.string.click_link));
                holder.ivSelected.setTextColor(context.getResources().getColor(R.color.theme_color));
            }
        }
        return view;
    }

    private boolean hasChoiceDevice(Device comDlanDevice) {
        Device choiceDevice = STBManager.getInstance().getCurrentDevice();
        if (choiceDevice == null || comDlanDevice == null) {
            return false;
        } else {
            String ip = choiceDevice.getIp();
            return !(ip == null || !ip.equals(comDlanDevice.getIp()));
        }
    }

    class ViewHolder {
        TextView tvName;
        TextView tvIP;
        TextView ivSelected;
        ImageView iconSelected;
    }
}
