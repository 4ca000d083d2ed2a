package com.cn.jalnevel.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items. The setters only change the list; callers notify
 * afterwards (notifyDataChanged, refresh), except resetData, which notifies itself.
 */
public abstract class DataListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected List<T> data = new ArrayList<>();
    protected OnItemClickListener<T> onItemClickListener;

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item, View view);
    }

    public DataListAdapter() {
    }

    public Context getContext() {
        return context;
    }

    public List<T> getData() {
        return data;
    }

    /**
     * Keeps the given list itself, so later changes to it show after a notify.
     */
    public void setData(List<T> list) {
        data = list == null ? new ArrayList<T>() : list;
    }

    /**
     * Replaces the items with a copy of the given list.
     */
    public void setData2(List<T> list) {
        data = new ArrayList<>();
        if (list != null) {
            data.addAll(list);
        }
    }

    public void setDataList(List<T> list) {
        setData2(list);
    }

    public void resetData(List<T> list) {
        setData2(list);
        notifyDataSetChanged();
    }

    public void addAll2(List<T> list) {
        if (list != null) {
            data.addAll(list);
        }
    }

    public void appendDataList(List<T> list) {
        addAll2(list);
    }

    public void clearData() {
        data.clear();
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void refreshView() {
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public int getCount() {
        return getItemCount();
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
