package com.velrevel.ffk.remotecontrol.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The list of remotes to pick from: one line of text (the name) per remote.
 */
public class RemoteListAdapter extends BaseAdapter {

    private ArrayList<RemoteInfo> mRemoteInfos = new ArrayList<RemoteInfo>();

    public void setAdapter(ArrayList<RemoteInfo> remoteInfos) {
        mRemoteInfos = remoteInfos == null ? new ArrayList<RemoteInfo>() : remoteInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mRemoteInfos.size();
    }

    @Override
    public RemoteInfo getItem(int position) {
        return mRemoteInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        if (convertView instanceof TextView) {
            tv = (TextView) convertView;
        } else {
            tv = (TextView) LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        tv.setText(getItem(position).getName());
        return tv;
    }
}
