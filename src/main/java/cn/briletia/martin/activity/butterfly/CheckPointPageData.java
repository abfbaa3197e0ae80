package cn.briletia.martin.activity.butterfly;

import cn.briletia.martin.util.PrefUtil;

/**
 * Page 0. "cps_clicked" is cleared when new check points or a new rank arrive and set when the
 * page is tapped, so the page tells of news until then.
 */
class CheckPointPageData extends SimplePageData {
	final ButterflyActivity activity;

	CheckPointPageData(ButterflyActivity activity) {
		super(activity.butterflyLayout);
		this.activity = activity;
	}

	@Override
	protected String getText(int index) {
		return PrefUtil.getBooleanPref(activity, "cps_clicked") ? "检查点" : "检查点\n有更新";
	}
}
