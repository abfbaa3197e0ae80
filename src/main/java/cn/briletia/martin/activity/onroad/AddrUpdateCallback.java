package cn.briletia.martin.activity.onroad;

import android.content.Intent;
import android.widget.Toast;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskListener;

/**
 * After a successful update, writes the new address and detail into the start or end point of the
 * dialog's segment, then returns through finishWithResult.
 */
class AddrUpdateCallback implements TaskListener {

	final UpdateAddrDialog dialog;
	final String address;
	final String detail;

	AddrUpdateCallback(UpdateAddrDialog dialog, String address, String detail) {
		this.dialog = dialog;
		this.address = address;
		this.detail = detail;
	}

	@Override
	public void onSuccess(Task task, Object result) {
		Intent data = new Intent();
		// isStartPoint decides which end of the segment receives the new values.
		if (dialog.isStartPoint) {
			// With no segment or no point to update, nothing is written and the dialog stays open.
			if(dialog.segment == null || dialog.segment.startAddress == null)
				return;
			dialog.segment.startAddress.setName(address);
			dialog.segment.startAddress.setDetail(detail);
			
		} else {// 更新终止地址
			if (dialog.segment == null || dialog.segment.endAddress == null)
				return;
			dialog.segment.endAddress.setName(address);
			dialog.segment.endAddress.setDetail(detail);
		}
		dialog.finishWithResult(data, true);
	}

	@Override
	public void onFailure(Task task, Object result) {
		// On failure the dialog stays open so the user can try again.
		Toast.makeText(dialog, "更新失败，请重试！", Toast.LENGTH_SHORT).show();
	}

}
