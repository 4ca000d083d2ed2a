/*
 * Retrofit declaration that fetches one page of chat records as ChatMessage items, with all query
 * values sent as a JSON map body.
 */
package com.cn.jalnevel.functionblocks.network.api;

import com.cn.jalnevel.businese.im.model.ChatMessage;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.response.BaseResponseEntity;

import java.util.HashMap;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RecordApi {

    /**
     * The map's keys and values are serialised by Gson as a JSON object, so any paging or filter
     * keys the server needs must be put in by the caller.
     */
    @POST("/record/findByPageApp")
    Observable<BaseResponseEntity<DataWrapperEntity<ChatMessage>>> findRecordsByPage(@Body HashMap<String, String> params);
}
