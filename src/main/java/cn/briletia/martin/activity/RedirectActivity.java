/*
 * Turns an incoming deep-link URI into an intent for one app screen, then closes itself.
 * routeIntent maps the URI host through PageType.fromName and lets one build method per page type
 * create the target intent from the URI's query parameters. A builder returns null when a required
 * numeric id is missing or unparsable. A null intent, like an unknown host, ends in an upgrade
 * toast instead of navigation. Both onCreate and onNewIntent route, so a link delivered to a
 * running instance is handled too.
 */
package cn.briletia.martin.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.briletia.common.widget.ToastUtils;
import cn.briletia.martin.activity.butterfly.ButterflyActivity;
import cn.briletia.martin.activity.onroad.OnRoadStartPage;
import cn.briletia.martin.util.PrefUtil;

public class RedirectActivity extends Activity {
	/**
	 * Integer.parseInt throws NumberFormatException for both a null violation_id and text such as
	 * "12a", so either yields null and the caller shows the toast.
	 */
	private Intent buildViolationDetailsIntent(Uri uri) {
		Intent i = new Intent(this, ViolationDetails.class);
		String violationIdStr = uri.getQueryParameter("violation_id");
		try {
			int id = Integer.parseInt(violationIdStr);
			i.putExtra("extra_violation_id", id);
		} catch (NumberFormatException e) {
			return null;
		}
		return i;
	}
	
	private Intent buildVehicleViolationsIntent(Uri uri) {
		Intent i = new Intent(this, VehicleViolations.class);
		String vehicleIdStr = uri.getQueryParameter("vehicle_id");
		try {
			int id = Integer.parseInt(vehicleIdStr);
			i.putExtra("extra_vehicle_id", id);
		} catch (NumberFormatException e) {
			return null;
		}
		return i;
	}
	
	private Intent buildCheckpointDetailsIntent(Uri uri) {
		Intent i = new Intent(this, CheckPointDetails.class);
		String checkPointIdStr = uri.getQueryParameter("check_point_id");
		try {
			int id = Integer.parseInt(checkPointIdStr);
			i.putExtra("extra_check_point_id", id);
		} catch (NumberFormatException e) {
			return null;
		}
		return i;
	}
	/**
	 * The type parameter is passed on unchecked and may be null. The frequent/new choice travels
	 * through the extra_cp_status preference, written here before the activity starts, not through
	 * the intent.
	 */
	private Intent buildFrequentCheckpointsIntent(Uri uri) {
		String typeStr = uri.getQueryParameter("type");
		Intent i = new Intent(this, CheckPointActivity.class);
		i.putExtra("extra_cp_mode", typeStr);
		PrefUtil.putBoolean(this, "extra_cp_status", true);
		return i;
	}
	
	private Intent buildNewCheckpointsIntent(Uri uri) {
		String typeStr = uri.getQueryParameter("type");
		Intent i = new Intent(this, CheckPointActivity.class);
		i.putExtra("extra_cp_mode", typeStr);
		PrefUtil.putBoolean(this, "extra_cp_status", false);
		return i;
	}
	private Intent buildMainpageIntent(Uri uri) {
		Intent i = new Intent (this, ButterflyActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return i;
	}
	private Intent buildMessageListIntent(Uri uri) {
		Intent i = new Intent (this, MessageBox.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return i;
	}
	
	/**
	 * A non-numeric time such as "abc" is caught and the intent simply lacks EXTRA_DATE. A blank
	 * or absent value is skipped before parsing.
	 */
	private Intent buildOnroadTimelineIntent(Uri uri) {
		Intent i = new Intent (this, OnRoadStartPage.class);
		try{
			String value = uri.getQueryParameter("time");
			if(value != null && value.trim().length() > 0) {
				i.putExtra("EXTRA_DATE", Long.valueOf(value));
			}
		} catch (Exception e) {
			//ignore
		}
		return i;
	}
	private Intent buildOnroadDayListIntent(Uri uri) {
		Intent i = new Intent (this, OnRoadStartPage.class);
		i.putExtra("EXTRA_REDIRECT_TIMEQUEUE", true);
		return i;
	}
	

	
	/**
	 * With no data URI nothing is routed and the activity stays open.
	 */
	private void routeIntent() {
		Uri uri = this.getIntent().getData();
		if (uri != null) {
			{
				String host = uri.getHost();
				PageType page = PageType.fromName(host);
				Intent i = null;
				// Every built intent except Mainpage's also gets FLAG_ACTIVITY_REORDER_TO_FRONT
				// below, while Mainpage relies on CLEAR_TOP alone.
				boolean newTask = true;
				if (page != null) switch (page) {
				case Violation:
					i = buildViolationDetailsIntent(uri);
					break;
				case ViolationList:
					i = buildVehicleViolationsIntent(uri);
					break;
				case Checkpoint:
					i = buildCheckpointDetailsIntent(uri);
					break;
				case FrequentCheckpoints:
					i = buildFrequentCheckpointsIntent(uri);
					break;
				case NewCheckpoints:
					i = buildNewCheckpointsIntent(uri);
					break;
				case Mainpage:
					i = buildMainpageIntent(uri);
					newTask = false;
					break;
				case MessageList:
					i = buildMessageListIntent(uri);
					break;
				case OnroadTimeline:
					i = buildOnroadTimelineIntent(uri);
					break;
				case OnroadDayList:
					i = buildOnroadDayListIntent(uri);
					break;
				default:
					break;
				}
				// finish runs before startActivity, so this screen leaves the back stack whether
				// or not a target was built.
				this.finish();
				if (i != null) {
					if (newTask) {
						i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					}
					startActivity(i);
				} else {
					ToastUtils.makeText(this, "您当前版本不支持此连接，请升级至最新版本").show();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		routeIntent();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes routeIntent read the new link rather than the one that first created the
		// activity.
		setIntent(intent);
		routeIntent();
	};
}
