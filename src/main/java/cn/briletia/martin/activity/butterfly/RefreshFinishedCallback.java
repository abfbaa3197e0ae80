package cn.briletia.martin.activity.butterfly;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskListener;
import cn.briletia.martin.drivinglicense.LatestInfos;
import cn.briletia.martin.task.WeatherUpdateTask;

/**
 * Ends a refreshData group: stops the spinner, takes the latest infos the task fetched (if any)
 * and rebuilds the pages. Alerts are shown only after a fully successful refresh.
 */
class RefreshFinishedCallback implements TaskListener {
	final ButterflyActivity activity;
	final WeatherUpdateTask task;

	RefreshFinishedCallback(ButterflyActivity activity, WeatherUpdateTask task) {
		this.activity = activity;
		this.task = task;
	}

	private void onFinished() {
		activity.refreshIcon.clearAnimation();
		LatestInfos infos = task.getWeatherInfo();
		if (infos != null)
			activity.userData = infos;
		activity.refreshAll();
	}

	@Override
	public void onSuccess(Task sender, Object result) {
		onFinished();
		activity.showMessageAlerts();
	}

	@Override
	public void onFailure(Task sender, Object result) {
		onFinished();
	}
}
