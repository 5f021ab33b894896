/*
 * Base list adapter that keeps its rows in one shared ArrayList, which subclasses read and cap in
 * their own getCount and getView. Rows are appended with addNewDatas, which refreshes the list.
 * Clearing or removing rows does not notify, so the caller must call notifyDataSetChanged
 * afterwards.
 */
package com.belnelia.ffk.vod.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belnelia.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础适配器
 *
 */
public class CommonAdapter extends BaseAdapter {

    /**
     * Raw list so subclasses can store any row type; getView in each subclass casts rows back to
     * its own type.
     */
    protected ArrayList datas = new ArrayList();

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        if(SKTextUtil.isNull(datas))
            return null;
        // No bounds check here, so an out-of-range position throws; getItemData returns null
        // instead.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Subclasses must override this; the base adapter builds no rows.
        return null;
    }

    @SuppressWarnings("unchecked")
	public void addNewDatas(List addDatas) {
        if(addDatas == null) return;
        // Copies element by element, so later changes to addDatas do not affect this list.
        for(Object data : addDatas){
            datas.add(data);
        }
        notifyDataSetChanged();
    }

    public void removeAllDatas() {
        if(SKTextUtil.isNull(datas)) return;
        datas.clear();
    }
    
    public void remove(Object object) {
    	if(SKTextUtil.isNull(datas)) return;
    	datas.remove(object);
	}

    public Object getItemData(int position) {
        // Returns null for a negative position or one at or past getCount, so a subclass cap also
        // limits what can be read here.
        return (position >= 0 && position < getCount())? datas.get(position) : null;
    }

    public ArrayList getDatas() {
        return datas;
    }
}
