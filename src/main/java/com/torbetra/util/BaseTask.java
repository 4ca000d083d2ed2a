/*
 * Pairs a SimpleTask with the arguments that are passed to each of its callbacks.
 */
package com.torbetra.util;

/**
 * 提交给BaseExecutor的任务：执行体及其参数
 */
public class BaseTask {
    public final SimpleTask listener;
    public final Object[] params;

    public BaseTask(SimpleTask listener, Object... params) {
        this.listener = listener;
        this.params = params;
    }
}
