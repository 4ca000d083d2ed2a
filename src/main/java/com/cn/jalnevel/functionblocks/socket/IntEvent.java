/*
 * Carries an int event code and an optional payload of type T, posted on the EventBus between the
 * socket layer and its subscribers. The constants are the known codes; ClientHandler posts
 * CONNECT_SUCCESS, CONNECT_FAIL and DRONE_CONNECT, and NettyClient posts NOT_CONNECT.
 */
package com.cn.jalnevel.functionblocks.socket;

/**
 * 事件类型及其携带的数据
 */
public class IntEvent<T> {
  public static final int CONNECT_FAIL = 0x01;
  public static final int CONNECT_SUCCESS = 0x02;

  public static final int NOT_CONNECT = 0x03;
  public static final int DRONE_CONNECT = 0x04;

  public static final int COLLECT_SUCCESS = 0x05;

  public static final int BLUETOOTH_OPEN = 6;

  public static final int BLUETOOTH_CLOSE = 7;

  public static final int BLUETOOTH_SUCCESS = 8;

  public static final int BLUETOOTH_SEARCH_FINISHED = 9;

  /**
   * Stays null when the event is built with the one-argument or no-argument constructor.
   */
  private T data;

  private int event;

  public IntEvent(int event, T data) {
    this.event = event;
    this.data = data;
  }

  public IntEvent(int event) {
    this.event = event;
  }

  /**
   * Leaves the event code at 0, which matches none of the constants above.
   */
  public IntEvent() {
  }

  public int getEvent() {
    return event;
  }

  public void setEvent(int event) {
    this.event = event;
  }

  public T getData() {
    return data;
  }

  public void setData(T data) {
    this.data = data;
  }

}
