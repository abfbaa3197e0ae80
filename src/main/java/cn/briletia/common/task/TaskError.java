package cn.briletia.common.task;

/**
 * A task that ended without a result.
 */
public class TaskError {
}
