package com.cn.jalnevel.base.adapter;

/**
 * The list adapter under its other name; its OnItemClickListener is DataListAdapter's.
 */
public abstract class BaseRecyclerAdapter<T> extends DataListAdapter<T> {
}
