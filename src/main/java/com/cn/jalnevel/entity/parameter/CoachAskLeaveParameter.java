/*
 * Carries a coach's leave request, made up of a reason and its start and end times, with the coach
 * id taken from the logged-in session user when the object is built.
 */
package com.cn.jalnevel.entity.parameter;

import com.cn.jalnevel.utils.UserSessionHelper;

public class CoachAskLeaveParameter {

    private String coachId;
    private String description;
    private long endTime;
    private long startTime;

    public CoachAskLeaveParameter(String description, long startTime, long endTime) {
        coachId = UserSessionHelper.getUserId();
        this.description = description;
        this.endTime = endTime;
        this.startTime = startTime;
    }


}
