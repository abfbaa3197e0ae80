/*
 * Task listener for the list activity. On success it calls bindData and ignores the task's result;
 * a failure does nothing and leaves the list unbound.
 */
package cn.briletia.martin.activity;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskListener;

class ListLoadCallback implements TaskListener{
	final BaseListActivity owner;
	ListLoadCallback(BaseListActivity owner){
		this.owner=owner;
	}
	@Override
	public void onSuccess(Task task, Object result) {
		owner.bindData();
	}

	@Override
	public void onFailure(Task task, Object obj) {
	
	}

}
