package cn.briletia.martin.widget;

import cn.briletia.common.task.Task;

/**
 * Makes the task that loads the next page of a PagedListController.
 */
public interface TaskLoaderCallback {
	/**
	 * A new, not yet started task for the next page.
	 */
	Task onCreateLoader();
}
