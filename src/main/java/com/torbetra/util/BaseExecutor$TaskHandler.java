package com.torbetra.util;

import android.os.Handler;
import android.os.Message;

class BaseExecutor$TaskHandler extends Handler {
    final BaseExecutor executor;
    
    BaseExecutor$TaskHandler(BaseExecutor e) {
         this.executor = e;
    }

    @Override
    public void handleMessage(Message message) {
        // 1 delivers a result on this thread, 2 an exception, and 3 and 4 submit a task to the
        // pool or the queue; other codes are ignored.
        switch (message.what) {
            case 1:
                BaseExecutor$TaskResult task = (BaseExecutor$TaskResult) message.obj;
                try {
                    task.task.listener.onUIThread(task.data, task.task.params);
                    return;
                } catch (Exception e) {
                    task.task.listener.onException(e, task.task.params);
                    return;
                }
            case 2:
                BaseExecutor$TaskResult task2 = (BaseExecutor$TaskResult) message.obj;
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
