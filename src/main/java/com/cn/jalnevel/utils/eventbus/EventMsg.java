/*
 * Carries one event-bus message: an int type picked from the constants below, an optional payload
 * of type T and an extra int argument. The constructors all chain into the three-argument one, so
 * an omitted payload is null and an omitted argument is 0. The type constants are plain ints
 * grouped by feature rather than one contiguous range, and no two of them share a value, so
 * getType() alone tells them apart within this class.
 */
package com.cn.jalnevel.utils.eventbus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EventMsg<T>  {

    /**
     * 登录完成的类型
     */
    public final static int LOGIN_FINISHED = 0;
    /**
     * 蓝牙连接成功
     */
    public final static int BLUETOOTH_SUCCESS = 1;
    /**
     * 蓝牙开状态
     */
    public final static int BLUETOOTH_OPEN = 2;
    /**
     * 蓝牙关状态
     */
    public final static int BLUETOOTH_CLOSE = 3;
    /**
     * 连接成功->添加飞行器状态
     */
    public final static int ADD_DRONE_MSG = 4;

    /**
     * 连接断开->移除飞行器状态
     */
    public final static int REMOVE_DRONE_MSG = 5;

    /**
     * 机载连接断开
     */
    public final static int CONNECT_BREAK = 6;

    /**
     * 机载连接成功
     */
    public final static int NETTY_CONNECT_SUCCESS = 7;

    /**
     * 机载连接失败
     */
    public final static int NETTY_CONNECT_FAIL = 8;

    /**
     * 设置选择的模式(引导模式|招生模式)
     */
    public final static int SELECT_MODE = 9;


    /**
     * 设置选择的机载(id)
     */
    public final static int SELECT_UAV_ID = 10;

    /**
     * 删除具备航点
     */
    public final static int DELETE_MISSION = 11;

    /**
     * 插入航点
     */
    public final static int INSERT_MISSION = 12;


    /**
     * 放/缩大小
     */
    public final static int ZOOM_SCALE_EVENT = 13;

    /**
     * 距离测量
     */
    public final static int ZOOM_DISTANCE_EVENT = 14;

    /**
     * 点击地图
     */
    public final static int MAP_CLICK = 15;

    /**
     * 清空航点的航线
     */
    public final static int CLEAR_ROUTE_LINE = 16;

    /**
     * 加载引导航线
     */
    public final static int LOAD_ROUTE = 17;

    /**
     * 地图加载完成
     */
    public final static int MAP_LOADED = 18;

    /**
     * 停止感应热点
     */
    public final static int UN_CONNECT_HOTSPOT = 19;

    /**
     * 取消开放热点
     */
    public final static int CANCEL_CREATE_HOTSPOT = 20;

    /**
     * 寻求定位完成
     */
    public final static int LOCATION_FINISH = 21;

    /**
     * 更新用户选择的城市（基站）
     */
    public final static int SELECT_LOCATION = 22;

    /**
     * 更新飞机信息
     */
    public final static int UPDATE_PLANE_INFO = 23;

    /**
     * 手机定位的最新信息
     */
    public final static int PHONE_LOCATION = 28;


    public final static int RTK_SETTING_ID = 30;

    /**
     * 感应热点
     */
    public final static int HOTSPOT_OPEN = 48;

    /**
     * 更新消息中HOTSPOT_OPEN卡片上的ID
     */
    public final static int UPDATE_UAV_ID = 49;

    /**
     * 热点断开
     */
    public final static int HOTSPOT_CLOSE = 47;

    /**
     * 规划航线
     */
    public final static int PLAN_ROUTE = 46;

    /**
     * 首页点击切换数据
     */
    public final static int SELECT_ITEM_DATA = 45;

    /**
     * 紧急悬停旋转半径
     */
    public final static int ROTATE_RADIUS = 44;

    /**
     * 热点创建完成
     */
    public final static int HOT_CONNECT_SUCCEED = 42;

    /**
     * 步长设置
     */
    public final static int ZOOM_STEP_SIZE = 43;

    /**
     * 消息转发
     */
    public final static int RECEIVE_MSG = 41;

    /**
     * 停止计时服务
     */
    public final static int STOP_TIMER_SERVICE = 103;
    /**
     * 开始计时服务
     */
    public final static int START_TIMER_SERVICE = 104;
    /**
     * 数据刷新
     */
    public final static int REFRESH_EXAMINEE = 100;

    /**
     * 学习中心刷新用户的学习阶段
     */
    public final static int UPDATE_USER_LEARNING_STAGE = -1;
    public final static int UPDATE_USER_CENTER_LEARNING_STAGE = -2;
    /**
     * 更新学习中心开始生成题
     */
    public final static int UPDATE_QUESTION_VIEW = 101;
    public final static int UPDATE_QUESTION_VIEW_1 = 102;


    /**
     * 用USB方式连接无人机
     */
    public final static int CONNECT_USB = 51;

    /**
     * USB连接状态改变
     */
    public final static int UN_CONNECT_USB = 52;

    /**
     * 连接无人机成功
     */
    public final static int ADD_UAV_BY_USB = 53;

    /**
     * 绘制航线点类别改变
     */
    public final static int CHANGE_MARK_TYPE = 54;

    /**
     * 无数据界面
     */
    public final static int NO_HAVE_DATA = 55;

    /**
     * 圈area
     */
    public final static int LOT_AREA = 50;

    /**
     * 进入ab模式
     */
    public final static int INTO_AB_MODE = 56;

    /**
     * 退出ab模式
     */
    public final static int OUT_AB_MODE = 57;

    /**
     * 更新ab数量
     */
    public final static int UPDATE_AB_COUNT = 58;

    /**
     * 线段数量
     */
    public final static int SEGMENT_COUNT = 59;


    /**
     * Marker annotation with no members and SOURCE retention: it is dropped at compile time and
     * applies no check of its own, so the constructors accept any int as a type.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventMsgType {

    }

    /**
     * 消息的实体类
     */
    private T mMessage;

    /**
     * 消息的类别
     */
    private int mType;


    /**
     * Extra integer sent alongside the type and payload; it stays 0 unless the three-argument
     * constructor or setArg1 sets it.
     */
    private int mArg1;

    /**
     * Type-only event: the payload is null and arg1 is 0.
     */
    public EventMsg(@EventMsgType int type) {
        this(type, null, 0);
    }

    /**
     * Keeps arg1 at 0; use the three-argument form when a receiver also needs an integer.
     */
    public EventMsg(@EventMsgType int type, T message) {
        this(type, message, 0);
    }


    /**
     * The single place all three fields are assigned; the shorter constructors delegate here.
     */
    public EventMsg(@EventMsgType int type, T message, int arg1) {
        mType = type;
        mMessage = message;
        mArg1 = arg1;
    }

    public int getType() {
        return mType;
    }

    /**
     * Lets the same instance be retyped after construction, so a holder of the object can see its
     * type change.
     */
    public void setType(int type) {
        mType = type;
    }

    public T getMessage() {
        return mMessage;
    }

    /**
     * The payload can be replaced at any time, including with null.
     */
    public void setMessage(T message) {
        mMessage = message;
    }

    public int getArg1() {
        return mArg1;
    }

    public void setArg1(int arg1) {
        mArg1 = arg1;
    }
}
