/*
 * Maps the app's activity classes to the page names the server log records, and maps two button
 * ids on those activities to event names, by overriding the two registration hooks of the base
 * config.
 */
package cn.briletia.martin.log;

import cn.briletia.common.serverlog.ServerLogConfig;
import cn.briletia.martin.activity.CheckPointActivity;
import cn.briletia.martin.activity.CheckPointDetails;
import cn.briletia.martin.activity.VehicleViolations;
import cn.briletia.martin.activity.butterfly.ButterflyActivity;
import cn.briletia.martin.activity.onroad.DrivingDetailsActivity;
import cn.briletia.martin.activity.onroad.TimeLineActivity;
import cn.briletia.martin.activity.onroad.TimeQueueActivity;
import cn.briletia.martin.activity.profile.MoreActivity;
import cn.briletia.martin.activity.recorder.DrvRecorder;
import cn.briletia.martin.activity.recorder.DrvRecorderGallery;
import cn.briletia.martin.activity.recorder.DrvRecorderPreference;
import cn.briletia.martin.pad.R;

public class LogPageConfig extends ServerLogConfig {
	@Override
	protected void registerPages() {
		// 主页
        addPage(ButterflyActivity.class, "HOME");
        // 更多
		addPage(MoreActivity.class, "MORE");
		// 检查点详情
		addPage(CheckPointDetails.class, "CHECK_POINT");
		// 检查点列表
		addPage(CheckPointActivity.class, "NEW_CHECK_POINTS.LIST");
		// 行车记录仪
		addPage(DrvRecorder.class, "REC");
		// 行车记录仪文件
		addPage(DrvRecorderGallery.class, "REC.FILES");
		// 行车记录仪设置
		addPage(DrvRecorderPreference.class, "REC.SETTING");
		// 车辆违章
		addPage(VehicleViolations.class, "VEHICLE");
		// 出行
		addPage(TimeLineActivity.class, "TIMELINE");
		// These two names share the TIMELINE prefix, following the same dotted pattern as the REC
		// pages above.
		addPage(DrivingDetailsActivity.class, "TIMELINE.DETAILS");
		addPage(TimeQueueActivity.class, "TIMELINE.TIMEQUEUE");
	}

	/**
	 * Each event ties a view id to the activity class it belongs to and to an event name, so the
	 * same id is given separately for each activity.
	 */
	@Override
	protected void registerEvents() {
		// 违章页按钮事件
		addEvent(VehicleViolations.class, R.id.exit, "BTN_WAIT");
		// 行车记录仪拍照
		addEvent(DrvRecorder.class, R.id.photo, "EVENT.SHOT");
	}
}
