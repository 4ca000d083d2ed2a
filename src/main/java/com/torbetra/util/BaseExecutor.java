/*
 * Worker calls the task's onBGThread on a pool or queue thread and posts a TaskResult to
 * TaskHandler. That handler is bound to the main looper, so onUIThread and onException then run on
 * the main thread. Tasks submitted to the queue run one at a time in submission order, so their
 * results arrive in that order.
 */
package com.torbetra.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 任务执行器：submitInPool在线程池中并发执行，submitInQueue在单线程中顺序执行；
 * 结果和异常通过TaskHandler回到主线程。
 */
public class BaseExecutor {
    private final ExecutorService mPool = Executors.newCachedThreadPool();
    private final ExecutorService mQueue = Executors.newSingleThreadExecutor();
    /**
     * Bound explicitly to the main looper, so the executor may be created on any thread.
     */
    private final Handler mHandler = new TaskHandler(this);

    public void submitInPool(BaseTask task) {
        mPool.execute(new Worker(task));
    }

    public void submitInQueue(BaseTask task) {
        mQueue.execute(new Worker(task));
    }

    private class Worker implements Runnable {
        private final BaseTask task;

        Worker(BaseTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            try {
                Object data = task.listener.onBGThread(task.params);
                // A result is posted with code 1, and any exception from onBGThread with code 2.
                mHandler.obtainMessage(1, new TaskResult(task, data, null)).sendToTarget();
            } catch (Exception e) {
                mHandler.obtainMessage(2, new TaskResult(task, null, e)).sendToTarget();
            }
        }
    }

    /**
     * Carries a task, together with either its result or its exception, to the main thread.
     */
    static class TaskResult {
        final BaseTask task;
        final Object data;
        final Exception exception;

        TaskResult(BaseTask task, Object data, Exception exception) {
            this.task = task;
            this.data = data;
            this.exception = exception;
        }
    }

    static class TaskHandler extends Handler {
        final BaseExecutor executor;
    
        TaskHandler(BaseExecutor e) {
             super(Looper.getMainLooper());
             this.executor = e;
        }

        @Override
        public void handleMessage(Message message) {
            // 1 delivers a result on this thread, 2 an exception, and 3 and 4 submit a task to the
            // pool or the queue; other codes are ignored.
            switch (message.what) {
                case 1:
                    TaskResult task = (TaskResult) message.obj;
                    // An exception thrown by onUIThread is also routed to onException with the
                    // same params.
                    try {
                        task.task.listener.onUIThread(task.data, task.task.params);
                        return;
                    } catch (Exception e) {
                        task.task.listener.onException(e, task.task.params);
                        return;
                    }
                case 2:
                    TaskResult task2 = (TaskResult) message.obj;
                    task2.task.listener.onException(task2.exception, task2.task.params);
                    return;
                case 3:
                    executor.submitInPool((BaseTask) message.obj);
                    return;
                case 4:
                    executor.submitInQueue((BaseTask) message.obj);
                    return;
                default:
                    return;
            }
        }
    }
}
