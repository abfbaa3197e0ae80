/*
 * Handles a row's delete button: when the list is non-empty, it opens a confirmation dialog whose
 * positive button runs a DeleteConfirmListener and whose negative button just closes the dialog.
 */
package cn.briletia.martin.activity.recorder;

import android.app.AlertDialog;
import android.view.View;

import java.util.List;

class DeleteClickListener implements
		android.view.View.OnClickListener {
	final List items;
	final int position;
	final RecordListAdapter owner;

	DeleteClickListener(RecordListAdapter owner, List items, int position) {
		this.owner = owner;
		this.items = items;
		this.position = position;
	}

	public void onClick(View v) {
		if (items.size() <= 0) {
			return;
		}
		// The confirm listener reads the id at items[position] now, so the dialog acts on that id.
		DeleteConfirmListener okClick = new DeleteConfirmListener(this);
		new AlertDialog.Builder(owner.host.context)
				.setTitle("\u5220\u9664")
				.setMessage("\u786e\u8ba4\u5220\u9664\u6b64\u6587\u4ef6\u5417\uff1f")
				.setPositiveButton("\u5220\u9664", okClick)
				.setNegativeButton("\u53d6\u6d88", null).show();
	}
}
