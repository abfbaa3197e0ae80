/*
 * On the dialog's button, ends the on-road session through the timeline activity's exitOnRoad and
 * then dismisses the dialog.
 */
package cn.briletia.martin.activity.onroad;

import android.content.DialogInterface;

class ConfirmClearListener implements DialogInterface.OnClickListener {

	final TimeLineActivity owner;
	
	ConfirmClearListener(TimeLineActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.exitOnRoad();
		dialog.dismiss();
	}

}
