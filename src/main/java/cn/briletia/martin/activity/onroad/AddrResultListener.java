/*
 * Passes a task's outcome to the owning dialog's handler as a Message whose what is 1 on success
 * and 0 on failure. The task and result objects are not forwarded, so the handler learns only
 * which way the task ended.
 */
package cn.briletia.martin.activity.onroad;

import android.os.Message;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskListener;

class AddrResultListener implements TaskListener{

	final UpdateAddrDialog owner;
	Message message;
	AddrResultListener(UpdateAddrDialog owner){
		this.owner = owner;
		this.message = new Message();
	}
	
	@Override
	public void onSuccess(Task task, Object result) {
		message.what = 1;	
		owner.handler.sendMessage(message);
	}

	@Override
	public void onFailure(Task task, Object result) {
		message.what = 0;	
		owner.handler.sendMessage(message);
	}
	
}
