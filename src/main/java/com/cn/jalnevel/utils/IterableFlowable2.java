package com.cn.jalnevel.utils;

public abstract class IterableFlowable2<T> extends io.a.f_2<T> {

  /**
   * 遍历一个集合，把数据发射出去，然后可以接收
   */
  public static <T> io.a.f_2<T> fromItems(final Iterable<? extends T> source) {
    // The message is passed with source before the object is built.
    io.a.e.b.b_2.a(source, "source is null");
    return io.a.g.a_2.a(new io.a.e.e.b.l(source));
  }
}
