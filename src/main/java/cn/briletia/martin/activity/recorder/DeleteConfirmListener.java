package cn.briletia.martin.activity.recorder;

import android.content.DialogInterface;

class DeleteConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	DeleteConfirmListener(DeleteClickListener deletelistener) {
		this.parent = deletelistener;
		this.id = (Long) deletelistener.items.get(deletelistener.position);
	}

	/**
	 * Removes the id that the dialog was opened for from the shared list first, then deletes the
	 * stored record and refreshes the adapter. A second dialog for an id already removed does
	 * nothing.
	 */
	public void onClick(DialogInterface dialog, int which) {
		if (!parent.items.remove(id))
			return;
		parent.owner.host.recordDao.deleteItemAsync(id.longValue());
		parent.owner.host.adapter.notifyDataSetInvalidated();
		parent.owner.host.adapter.notifyDataSetChanged();
	}

	final DeleteClickListener parent;
	final Long id;
}
