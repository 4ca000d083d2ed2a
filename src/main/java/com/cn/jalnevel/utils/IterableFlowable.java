/*
 * Wraps an Iterable as an RxJava 2 Flowable through the internal FlowableFromIterable operator,
 * rejecting a null source and passing the result through the assembly hooks.
 */
package com.cn.jalnevel.utils;

public abstract class IterableFlowable<T> extends io.reactivex.Flowable<T> {


    public static <T> io.reactivex.Flowable<T> from(Iterable<? extends T> source) {
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(source, "source is null");
        return io.reactivex.plugins.RxJavaPlugins.onAssembly(new io.reactivex.internal.operators.flowable.FlowableFromIterable<T>(source));
    }
}
