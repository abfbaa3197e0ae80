/*
 * Records each subtask's outcome in its ParallelTaskGroup. Success sets SUCCEED; failure sets
 * FAILED and stores the result so the group can look up that task's message.
 */
package cn.briletia.martin.task;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskListener;

class TaskResultListener implements TaskListener {
    final ParallelTaskGroup group;

    TaskResultListener(ParallelTaskGroup p) {
        group = p;
    }

    @Override
    public void onSuccess(Task task, Object result) {
        group.tasks.put(task, TaskState.SUCCEED);
    }

    @Override
    public void onFailure(Task task, Object result) {
        group.tasks.put(task, TaskState.FAILED);
        group.failures.put(task, result);
    }
}
