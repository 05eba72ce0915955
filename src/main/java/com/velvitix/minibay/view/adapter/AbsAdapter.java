/*
 * Base for list adapters that draw rows from the public Data list. Count, item lookup and ids come
 * from that list, and subclasses only supply getView. setData swaps the list without calling
 * notifyDataSetChanged, so callers must redraw the list themselves.
 */
package com.velvitix.minibay.view.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * 数据适配器基类
 */
public abstract class AbsAdapter<T> extends BaseAdapter {
    public List<T> Data;

    /**
     * 设置数据
     */
    public void setData(List<T> data) {
        this.Data = data;
    }

    /**
     * 获取数据条数
     */
    @Override
    public int getCount() {
        return Data != null ? Data.size() : 0;
    }

    /**
     * 获取索引位置的数据
     */
    @Override
    public T getItem(int position) {
        // Returns null for a null list or for a position at or past the end.
        return Data != null && getCount() > position? Data.get(position) : null;
    }

    /**
     * 获取索引位置的id
     */
    @Override
    public long getItemId(int position) {
        // The row's id is simply its position.
        return position;
    }

    /**
     * 移除指定数据
     */
    public void remove(int position) {
        if (Data != null) {
            Data.remove(position);
            this.notifyDataSetChanged();
        }
    }

    /**
     * 清除数据
     */
    public void clear() {
        if (Data != null) {
            Data.clear();
            this.notifyDataSetChanged();
        }
    }
}
