/*
 * Carries a coach's busy flag; getIsNotBusy is true only for 0, so 1 or any other value reads as
 * busy.
 */
package com.cn.jalnevel.entity;

public class CoachPracticeInfoEntity extends DataEntity {

    /**
     * isBusy : 0//0 不忙  1 忙
     */

    private int isBusy;

    public boolean getIsNotBusy() {
        return isBusy == 0;
    }

    public void setIsBusy(int isBusy) {
        this.isBusy = isBusy;
    }
}
