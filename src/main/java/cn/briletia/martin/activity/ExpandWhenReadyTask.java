/*
 * Checks again every 100 ms through the owner's handler until the list view has a height, then
 * expands all groups.
 */
package cn.briletia.martin.activity;

class ExpandWhenReadyTask implements Runnable {
	final BaseListActivity owner;

	ExpandWhenReadyTask(BaseListActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.listView.getHeight() == 0) {
			owner.handler.postDelayed(this, 100);
		} else {
			owner.setAllGroupsExpanded(true);
		}
	}
}
