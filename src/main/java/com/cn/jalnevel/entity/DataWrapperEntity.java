package com.cn.jalnevel.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of items. The main server sends a page as "content" with a "last" flag; the record and
 * firmware servers send "list" with "isLastPage".
 */
public class DataWrapperEntity<T> extends DataEntity {

    private List<T> content;
    private List<T> list;
    @SerializedName(value = "last", alternate = {"isLastPage"})
    private boolean last;

    public List<T> getContentList() {
        return content;
    }

    public List<T> getList() {
        return list;
    }

    public boolean isLastPage() {
        return last;
    }
}
