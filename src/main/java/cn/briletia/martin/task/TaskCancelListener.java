/*
 * Marks a subtask CANCELED in its group's state map, which ends the group's wait for it and makes
 * the group report failure.
 */
package cn.briletia.martin.task;

import cn.briletia.common.async.BaseTask;
import cn.briletia.common.async.CancelListener;
import cn.briletia.common.task.Task;

class TaskCancelListener implements CancelListener {
    final ParallelTaskGroup group;

    TaskCancelListener(ParallelTaskGroup parallelTaskGroup) {
        group = parallelTaskGroup;
    }

    @Override
    public void onCancel(BaseTask task) {
        group.tasks.put((Task) task, TaskState.CANCELED);
    }
}
