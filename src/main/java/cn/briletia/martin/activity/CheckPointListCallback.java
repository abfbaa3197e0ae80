package cn.briletia.martin.activity;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskListener;
import cn.briletia.martin.task.CityListTask;

/**
 * Stores the loaded rank categories and selects the first. Any failure shows the error view.
 */
class CheckPointListCallback implements TaskListener {
	final CheckPointActivity activity;
	final CityListTask loader;

	CheckPointListCallback(CheckPointActivity activity, CityListTask loader) {
		this.activity = activity;
		this.loader = loader;
	}

	@Override
	public void onSuccess(Task task, Object result) {
		activity.rankList = loader.getCities();
		activity.onAreaSelected(0);
	}

	@Override
	public void onFailure(Task task, Object error) {
		activity.showError();
	}
}
