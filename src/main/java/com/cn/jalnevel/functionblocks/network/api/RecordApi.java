package com.cn.jalnevel.functionblocks.network.api;

import com.cn.jalnevel.businese.im.model.ChatMessage;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.response.BaseResponseEntity;

import java.util.HashMap;

public interface RecordApi {

    @f.c.o(a = "/record/findByPageApp")
    io.a.f_2<BaseResponseEntity<DataWrapperEntity<ChatMessage>>> findRecordsByPage(@f.c.a_2 HashMap<String, String> params);
}
