/*
 * Lazily created singleton that wraps each SimpleTask and its params in a BaseTask and passes it
 * to submitInPool on one shared BaseExecutor.
 */
package com.torbetra.util;

/**
 * 任务管理：所有后台任务的统一入口
 */
public class TaskManager {
    private static TaskManager mInstance;
    private final BaseExecutor mExecutor;

    private TaskManager() {
        mExecutor = new BaseExecutor();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized TaskManager getInstance() {
        if (mInstance == null) {
            mInstance = new TaskManager();
        }
        return mInstance;
    }

    /**
     * 在线程池中执行任务
     */
    public void async(SimpleTask task, Object... params) {
        // A null task is dropped silently and nothing is submitted.
        if (task == null) {
            return;
        }
        mExecutor.submitInPool(new BaseTask(task, params));
    }
}
