/*
 * Base class for work handed to TaskManager.async. Each hook does nothing by default and
 * onBGThread returns null, so subclasses override only the steps they need.
 */
package com.torbetra.util;

/**
 * 异步任务：onBGThread在后台线程执行，其返回值交给onUIThread在主线程处理；
 * 任一步抛出异常时调用onException（主线程）。
 */
public class SimpleTask {

    public Object onBGThread(Object... params) {
        return null;
    }

    public void onUIThread(Object result, Object... params) {
    }

    public void onException(Exception e, Object... params) {
    }
}
