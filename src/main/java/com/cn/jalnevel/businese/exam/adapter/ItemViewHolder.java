/*
 * Row-holder contract: BaseListAdapter calls bind with each row's position and item.
 */
package com.cn.jalnevel.businese.exam.adapter;

public abstract class ItemViewHolder<T> {

    public abstract void bind(int position, T s);
}
