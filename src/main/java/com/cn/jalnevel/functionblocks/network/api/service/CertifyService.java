package com.cn.jalnevel.functionblocks.network.api.service;

import com.cn.jalnevel.entity.DataEntity;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.certify.CertifyItemEntity;
import com.cn.jalnevel.entity.parameter.CertifyParameter;
import com.cn.jalnevel.entity.response.BaseResponseEntity;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * 身份认证
 */
public interface CertifyService {

    /**
     * 用户各角色的认证状态
     */
    @GET("/api/users/{id}/certifications")
    Observable<BaseResponseEntity<DataWrapperEntity<CertifyItemEntity>>> getUserCertifications(@Path("id") String userId);

    /**
     * 实名认证(姓名、身份证号及正反面照片)
     */
    @POST("/api/certifications/identity")
    Observable<BaseResponseEntity<DataEntity>> submitCertify(@Body CertifyParameter parameter);

    /**
     * 教练/飞控手证书认证
     */
    @POST("/api/certifications/cards")
    Observable<BaseResponseEntity<DataEntity>> submitCertifyWithCards(@Body CertifyParameter parameter);

    /**
     * 学员认证(所报班级)
     */
    @POST("/api/certifications/edu-student")
    Observable<BaseResponseEntity<DataEntity>> submitEduStudentCertify(@Body CertifyParameter parameter);
}
