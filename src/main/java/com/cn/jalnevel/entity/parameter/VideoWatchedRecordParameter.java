/*
 * Builds one playback report: which video of which course, how much of it was watched, and its
 * total length.
 */
package com.cn.jalnevel.entity.parameter;

import com.cn.jalnevel.utils.UserSessionHelper;

/**
 * 上报视频播放数据参数实体
 */

public class VideoWatchedRecordParameter {
    private String userId;
    private String videoId;
    private long videoWatchedLength;
    private String courseId;
    private long videoLength;

    public VideoWatchedRecordParameter(String courseId, String videoId, long videoWatchedLength, long videoLength) {
        // The user id is read from the session's stored user info at construction time.
        this.userId = UserSessionHelper.getUserInfo().getId();
        this.videoId = videoId;
        this.videoWatchedLength = videoWatchedLength;
        this.courseId = courseId;
        this.videoLength = videoLength;
    }


}
