package com.cn.jalnevel.functionblocks.network.api;

import com.cn.jalnevel.entity.ClassEntity;
import com.cn.jalnevel.entity.DataEntity;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.LearningRecordEntity;
import com.cn.jalnevel.entity.VideoEntity;
import com.cn.jalnevel.entity.parameter.VideoWatchedRecordParameter;
import com.cn.jalnevel.entity.response.BaseResponseEntity;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 理论课程相关api
 */
public interface CourseService {

    /**
     * 学员的理论课程, 分页
     */
    @GET("/api/students/{id}/courses")
    Observable<BaseResponseEntity<DataWrapperEntity<ClassEntity>>> getStudentCourses(@Path("id") String studentId,
                                                                                @Query("size") int pageSize,
                                                                                @Query("page") int page);

    /**
     * 专业下的理论课程, 分页
     */
    @GET("api/class-categories/{id}/courses")
    Observable<BaseResponseEntity<DataWrapperEntity<ClassEntity>>> getClassCategoryCourses(@Path("id") String professionId,
                                                                                      @Query("size") int pageSize,
                                                                                      @Query("page") int page);

    /**
     * 课程的视频, 带用户的观看记录
     */
    @GET("/api/courses/{id}/videos")
    Observable<BaseResponseEntity<DataWrapperEntity<VideoEntity>>> getVideoCourses(@Path("id") String courseId,
                                                                              @Query("userId") String userId);

    /**
     * 提交视频观看记录
     */
    @POST("/api/video-watch-records")
    Observable<BaseResponseEntity<DataEntity>> submitVideoWatchRecord(@Body VideoWatchedRecordParameter record);

    /**
     * 学员的视频观看记录
     */
    @GET("/api/video-watch-records")
    Observable<BaseResponseEntity<DataWrapperEntity<LearningRecordEntity>>> getVideoWatchRecords(@Query("userId") String userId);
}
