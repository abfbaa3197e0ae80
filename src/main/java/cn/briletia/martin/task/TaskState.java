/*
 * States of a subtask in a parallel group; only PENDING keeps the group waiting.
 */
package cn.briletia.martin.task;

public enum TaskState {
    PENDING, SUCCEED, FAILED, CANCELED
}
