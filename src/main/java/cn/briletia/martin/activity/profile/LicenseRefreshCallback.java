package cn.briletia.martin.activity.profile;

import cn.briletia.martin.util.RefreshListener;

/**
 * Shows the licence date of the config that was just fetched.
 */
class LicenseRefreshCallback implements RefreshListener {
	final MoreActivity activity;

	LicenseRefreshCallback(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefreshed() {
		activity.updateLicenseDate();
	}
}
