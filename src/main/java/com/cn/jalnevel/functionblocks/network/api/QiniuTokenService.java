/*
 * Requests a Qiniu upload token in one GET whose three arguments become the query parameters
 * mimeType, appName and isPublic. The token comes back as an RxJava Observable wrapped in
 * BaseResponseEntity.
 */
package com.cn.jalnevel.functionblocks.network.api;

import com.cn.jalnevel.entity.response.BaseResponseEntity;
import com.cn.jalnevel.entity.upload.TokenEntity;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 七牛上传凭证
 */
public interface QiniuTokenService {

    @GET("/api/qiniu/upload-token")
    Observable<BaseResponseEntity<TokenEntity>> getUploadToken(@Query("mimeType") String mimeType,
                                                               @Query("appName") String appName,
                                                               @Query("isPublic") int isPublic);
}
