/*
 * Generic base for list adapters, holding items in an ArrayList and offering replace, append,
 * remove and bounds-checked lookup. Subclasses must supply getView, since this one returns null.
 */
package com.velrevel.ffk.vod.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velrevel.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 通用adapter
 */
public class CommonAdapter <T> extends BaseAdapter {

    protected ArrayList<T> datas;

    public CommonAdapter() {
        datas = new ArrayList<T>();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return !SKTextUtil.isNull(datas) ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }


    /**
     * Copies the given items into the existing list instead of keeping the caller's list, then
     * refreshes.
     */
    public void setDatas(List<T> datas){
        if (!SKTextUtil.isNull(this.datas)) {
            this.datas.clear();
        }
        if (!SKTextUtil.isNull(datas)) {
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void addNewDatas(List<T> addDatas){
        if(addDatas != null){
            for(T t : addDatas){
                this.datas.add(t);
            }
            notifyDataSetChanged();
        }
    }


    /**
     * Unlike the other mutators, this does not call notifyDataSetChanged, so callers must refresh
     * the view themselves.
     */
    public void removeAllDatas(){
        if(!SKTextUtil.isNull(this.datas)){
            this.datas.clear();
        }
    }
    public void remove(T obj){
        if (!SKTextUtil.isNull(this.datas)) {
            this.datas.remove(obj);
            notifyDataSetChanged();
        }

    }
    public T getItemData(int position) {
        // Returns null for any index outside 0 to count-1, whereas getItem does no range check.
        return position >= 0 && position < getCount() ? datas.get(position) : null;
    }

    /**
     * Returns the live backing list; changes made through it skip notifyDataSetChanged.
     */
    public ArrayList<T> getDatas() {
        return datas;
    }

}
