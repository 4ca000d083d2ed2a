/*
 * Creates an RxJava Flowable that emits each element of an Iterable in order and then completes.
 */
package com.cn.jalnevel.utils;

public abstract class IterableFlowable2<T> extends io.reactivex.Flowable<T> {

  /**
   * 遍历一个集合，把数据发射出去，然后可以接收
   */
  public static <T> io.reactivex.Flowable<T> fromItems(final Iterable<? extends T> source) {
    io.reactivex.internal.functions.ObjectHelper.requireNonNull(source, "source is null");
    // A null source fails at once with NullPointerException; the operator then passes through the
    // RxJavaPlugins assembly hook.
    return io.reactivex.plugins.RxJavaPlugins.onAssembly(new io.reactivex.internal.operators.flowable.FlowableFromIterable<T>(source));
  }
}
