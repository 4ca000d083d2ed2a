/*
 * Pairs an integer event code with an optional payload of any type for posting on the event bus.
 * Constructors without data leave the payload null, and toString prints both values.
 */
package com.cn.jalnevel.functionblocks.socket;

/**
 * 异步事件类型及其携带的数据，订阅方在后台线程处理
 */
public class IntAsyncEvent<T> {

  private T data;

  private int event;

  public IntAsyncEvent(int event, T data) {
    this.event = event;
    this.data = data;
  }

  public IntAsyncEvent(int event) {
    this.event = event;
  }

  public IntAsyncEvent() {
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

  @Override
  public String toString() {
    return "IntAsyncEvent{" +
        "data=" + data +
        ", event=" + event +
        '}';
  }
}
