/*
 * Runs a set of tasks at the same time as one task. Each added task is tracked in a map from task
 * to TaskState, starting at PENDING, and the attached listeners move it to SUCCEED, FAILED or
 * CANCELED and record failure results. The background step starts every task, then polls until
 * none is pending or about twenty seconds pass, and reports 1 only if all succeeded. On failure,
 * onResult shows the message for a failed subtask's result code.
 */
package cn.briletia.martin.task;

import android.app.Dialog;
import android.content.Context;

import cn.briletia.common.task.Task;
import cn.briletia.martin.widget.LoadingDialog;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ParallelTaskGroup extends Task {
    /**
     * Package-private so TaskCancelListener and TaskResultListener can write states into it.
     */
    Map tasks = new HashMap();

    Map failures = new HashMap();

    private boolean allFinished() {
        for (TaskState s : (Collection<TaskState>) tasks.values()) {
            if (s == TaskState.PENDING) {
                return false;
            }
        }
        return true;
    }

    private boolean allSucceeded() {
        for (TaskState s : (Collection<TaskState>) tasks.values()) {
            if (s != TaskState.SUCCEED) {
                return false;
            }
        }
        return true;
    }

    public ParallelTaskGroup(Context context) {
        super(context);
    }

    protected Object runTasks(Void... arg0) {
        // Listeners are attached and dialogs and error messages turned off on every subtask before
        // any subtask starts, so no early result can go unrecorded.
        for (Task task : (Set<Task>) tasks.keySet()) {
            task.setTaskListener(new TaskResultListener(this));
            task.setCancelListener(new TaskCancelListener(this));

            task.setShowDialog(false);
            task.setShowErrorMessage(false);
        }

        for (Task task : (Set<Task>) tasks.keySet()) {
            task.execute(new Void[0]);
        }

        // wait up to 100 * 200 ms for every task to leave PENDING
        for (int i = 0; i < 100; i++) {
            try {
                if (allFinished()) {
                    break;
                }
                Thread.sleep(200);
            } catch (InterruptedException e) {
                break;
            }
        }

        // A task still PENDING after the wait, or one marked CANCELED, makes the group report -1.
        return allSucceeded() ? 1 : -1;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return runTasks((Void[]) params);
    }

    public void addTask(Task task) {
        tasks.put(task, TaskState.PENDING);
        task.setShowErrorMessage(false);
        task.setShowDialog(false);
    }

    @Override
    protected Dialog createDialog() {
        return new LoadingDialog(context);
    }

    @Override
    protected void onResult(Object result) {
        if (result.equals(1)) {
            super.onResult(result);
            return;
        }

        String msg = null;
        // When several failures carry codes, the last one met in HashMap order sets the message;
        // null and -1 results have no message and are skipped.
        for (Object t : failures.keySet()) {
            Object subResult = failures.get(t);
            if (subResult == null || subResult.equals(-1)) {
                continue;
            }
            if (subResult instanceof Integer) {
                int resultCode = (Integer) subResult;
                msg = ((Task) t).getResultMessage(resultCode);
            }
        }

        if (msg != null) {
            showMessage(msg);
            setShowErrorMessage(false);
        }
        super.onResult(result);
    }
}
