package cn.briletia.martin.activity.recorder;

import android.content.DialogInterface;

class DeleteConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	DeleteConfirmListener(DeleteClickListener deletelistener) {
		this.parent = deletelistener;
	}

	/**
	 * Removes the id from the shared list first, then deletes the stored record and refreshes the
	 * adapter.
	 */
	public void onClick(DialogInterface dialog, int which) {
		Long id = (Long) parent.items.remove(parent.position);
		parent.owner.host.recordDao.deleteItemAsync(id.longValue());
		parent.owner.host.adapter.notifyDataSetInvalidated();
		parent.owner.host.adapter.notifyDataSetChanged();
	}

	final DeleteClickListener parent;
}
