/*
 * Generic list adapter base: keeps a list and an inflater from the application-wide context. Its
 * final getView asks newView for a row only when no recycled view is given, then always passes the
 * row to bindView and returns what bindView returns. It returns null when the item or the new view
 * is null. setDataList replaces the list and redraws.
 */
package com.zaltavio.hebeizy.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaltavio.hebeizy.SmartFront;

import java.util.List;

public abstract class BasicAdapter<T> extends BaseAdapter {

    protected LayoutInflater inflater;
    protected List<T> dataList;

    public BasicAdapter(List<T> dataList) {
        this.dataList = dataList;
        inflater = (LayoutInflater) SmartFront.app.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public final int getCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public final Object getItem(int i) {
        return dataList != null ? dataList.get(i) : null;
    }

    public long getItemId(int i) {
        return i;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        T item = (T) getItem(position);
        if (item != null) {
            View itemView = convertView;
            if (itemView == null) {
                itemView = newView(item, position);
            }
            return itemView != null ? bindView(item, itemView) : null;
        }
        return null;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    protected abstract View newView(T item, int position);
    protected abstract View bindView(T item, View itemView);
}
