/*
 * Event object for calibration and parameter commands whose only state is an int type chosen from
 * the constants below, 41 to 50. Those numbers overlap EventMsg constants in the same range, so
 * the number alone does not say which kind of event it is; the class does.
 */
package com.cn.jalnevel.utils.eventbus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SendMessageEvent {


    private int type;


    public SendMessageEvent(int type) {
        this.type = type;
    }

    /**
     * Leaves type at 0, which matches none of the constants here, until setType is called.
     */
    public SendMessageEvent() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 开始校准
     */

    public final static int CALIBRATION_ACCEL_START = 41;

    /**
     * 校准完上台资时调用
     */
    public final static int CALIBRATION_ACCEL_NEXT = 42;

    /**
     * 取消校准
     */
    public final static int CALIBRATION_ACCEL_CANCEL = 43;

    /**
     * 开始校准磁力计
     */
    public final static int CALIBRATION_MAG_START = 44;


    /**
     * 接受校准磁力计结果
     */
    public final static int CALIBRATION_MAG_ACCEPT_START =45;

    /**
     * 退出校准磁力计
     */
    public final static int CALIBRATION_MAG_CANCEL = 46;

    /**
     * 发送请求读取参数
     */
    public final static int PARAM_REQUEST_READ = 47;

    /**
     * 返回参数值
     */
    public final static int PARAM_VALUE = 48;

    /**
     * 设置参数
     */
    public final static int PARAM_SET = 49;

    /**
     * 清除所有的参数和相关设置并重新启动(仅供调试)
     */
    public final static int PARAM_CLEAR = 50;


    /**
     * Memberless marker dropped at compile time, like the one in EventMsg; it constrains no value.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CalibrationType {

    }
}
