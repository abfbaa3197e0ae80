/*
 * Receives the result of a track load for one page. On success it takes the DayRoute from the
 * loader and, if one exists, stops that page's header animation and shows the route. On failure it
 * shows a toast and stops the animation.
 */
package cn.briletia.martin.activity.onroad;

import android.widget.Toast;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskListener;
import cn.briletia.common.widget.ToastUtils;
import cn.briletia.martin.drivinglicense.DayRoute;

class TrackLoadCallback implements TaskListener {

	final DelayedQueryLoader loader;
	final int page;
	final TimeLineActivity owner;

	TrackLoadCallback(TimeLineActivity owner, DelayedQueryLoader loader,
			int page) {
		this.owner = owner;
		this.loader = loader;
		this.page = page;
	}

	@Override
	public void onSuccess(Task task, Object result) {
		DayRoute route = loader.getDayRoute();
		// When the loader returns no route, neither the animation nor the display is changed.
		if (route != null) {
			owner.setHeaderAnimating(page, false);
			owner.showRoute(route);
		}
	}

	@Override
	public void onFailure(Task task, Object result) {
		ToastUtils.makeText(owner, "获取轨迹数据失败，请稍后再试", Toast.LENGTH_SHORT)
				.show();
		owner.setHeaderAnimating(page, false);
	}

}
