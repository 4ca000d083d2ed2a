package com.cn.jalnevel.utils;

public abstract class IterableFlowable<T> extends io.a.f_2<T> {


    /**
     * Accepts any Iterable whose elements are T or a subtype of T.
     */
    public static <T> io.a.f_2<T> from(Iterable<? extends T> source) {
        io.a.e.b.b_2.a(source, "source is null");
        return io.a.g.a_2.a(new io.a.e.e.b.l(source));
    }
}
