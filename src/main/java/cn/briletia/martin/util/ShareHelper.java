/*
 * Builds share entry points for a ShareContent. buildShareDialog resolves the activities that
 * accept the content's send intent, expands packages that have several share activities, and wraps
 * each entry in a ShareTarget: a plain chooser for generic apps, a direct target for
 * com.tencent.mm, or a Weibo target. The items go into a ShareChooserDialog. Every target except
 * the plain chooser queues the share with ShareManager and reports through one shared
 * ShareResultListener. buildShareChooser offers a system chooser instead, and the remaining
 * methods produce share text.
 */
package cn.briletia.martin.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;

import cn.briletia.common.util.DeviceInfo;
import cn.briletia.martin.data.ShareCallback;
import cn.briletia.martin.drivinglicense.DrivingSegment;
import cn.briletia.martin.drivinglicense.ServiceException;
import cn.briletia.martin.drivinglicense.ShareChannel;
import cn.briletia.martin.widget.ShareChooserDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ShareHelper {
	/**
	 * Matched as substrings of package names in buildShareChooser, so any package containing
	 * either word qualifies.
	 */
	public static final String[] TENCENT_AND_WEIBO_PACKAGES = new String[] {
		"tencent",
		"weibo"
	};
	
	/**
	 * Entry i is replaced by element i of the replacement array, so the two orders must match.
	 */
	public static String[] SESSION_PLACEHOLDERS = {
		"__session_id__", 
		"__device_token__",
		"__imei__",
		"__imsi__",
		"__mac__",
	};
	
	public static Dialog buildShareDialog(Context context, 
										  String title,
										  ShareContent candidate) {
		if (context == null || candidate == null) {
			return null;
		}
		
		// Done before createIntent, because that call builds the intent text, tail included.
		candidate.tail = replacePlaceholders(context, candidate.tail);
		
		PackageManager pm = context.getPackageManager();
		Intent shareIntent = candidate.createIntent();
		
		List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(shareIntent, 0);
		// Packages with several image share activities are replaced by those activities, which are
		// appended at the end of the list.
		removeDuplicateTargets(context, shareIntent, resolveInfoList);
		
		boolean resolveWeixinAndWeibo = false;
		List<ShareItem> shareItems = new ArrayList<ShareItem>();
		// Example: resolved order A, com.tencent.mm, B, com.sina.weibo yields items for mm and
		// weibo only; A is cleared and B gets no target. If neither package resolves, every
		// generic entry stays.
		for (ResolveInfo resolveInfo : resolveInfoList) {
			String packageName = resolveInfo.activityInfo.packageName;
			Intent intent = new Intent(shareIntent);
			intent.setPackage(packageName);

			// Once WeChat or Weibo shows up, the generic entries collected so far are dropped
			if (!resolveWeixinAndWeibo) {
				if (packageName.equals("com.tencent.mm") 
						|| packageName.equals("com.sina.weibo")) {
					resolveWeixinAndWeibo = true;
					shareItems.clear();
				} else {
					ShareItem shareItem = new ShareItem(
							createChooserTarget(context, intent),
							resolveInfo.loadIcon(pm),
							resolveInfo.loadLabel(pm),
							null);
					shareItems.add(shareItem);
					continue;
				}
			}

			ShareTarget target = null;
			ShareChannel platform = null;
			if (packageName.equals("com.tencent.mm")) {
				boolean isMomentsActivity = isMomentsActivity(resolveInfo, pm);
				target = createDirectTarget(context, candidate, isMomentsActivity);
				
				// A timeline activity is dropped when WeixinShareHelper reports that timeline
				// sharing is unsupported.
				if (isMomentsActivity && !WeixinShareHelper.getInstance(context)
						.isTimelineSupported()) {
					target = null;
				}
				
				platform = isMomentsActivity 
						? ShareChannel.WEIXIN_FRIEND_CIRCLE 
						: ShareChannel.WEIXIN_FRIENDS;
			} else if (packageName.equals("com.sina.weibo")) {
				target = createWeiboTarget(context, candidate);
				platform = ShareChannel.WEIBO;
			}

			// Entries left without a target, such as other packages after the first mm or weibo
			// match, are not shown.
			if (target != null) {
				ShareItem shareItem = new ShareItem(target, 
						resolveInfo.loadIcon(pm),
						resolveInfo.loadLabel(pm), 
						platform);
				shareItems.add(shareItem);
			}
		}

		Dialog dialog = new ShareChooserDialog(context, shareItems);
		dialog.setTitle(title);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}
	
	/**
	 * Keeps one intent per package whose name contains "tencent" or "weibo", with com.tencent.mm
	 * moved to the front. Example: resolved weibo then mm yields [mm, weibo], so the chooser wraps
	 * the mm intent and offers weibo as an initial intent. With no match, it is a plain chooser
	 * over the send intent. Tail placeholders are not replaced here.
	 */
	public static Intent buildShareChooser(Context context, ShareContent candidate, String title) {
		if (context == null || candidate == null) {
			return null;
		}

		PackageManager pm = context.getPackageManager();
		Intent shareIntent = candidate.createIntent();

		List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(shareIntent, 0);

		List<Intent> targetIntents = new LinkedList<Intent>();
		Set<String> tag = new HashSet<String>();
		for (ResolveInfo resolveInfo : resolveInfoList) {
			String packageName = resolveInfo.activityInfo.packageName;
			if (!tag.contains(packageName)) {
				tag.add(packageName);

				for (String icp : TENCENT_AND_WEIBO_PACKAGES) {
					if (packageName.contains(icp)) {
						Intent intent = new Intent(shareIntent);
						intent.setPackage(resolveInfo.activityInfo.packageName);
						if (packageName.equalsIgnoreCase("com.tencent.mm")) {
							targetIntents.add(0, intent);
						} else {
							targetIntents.add(intent);
						}
					}
				}
			}
		}

		Intent chooser = Intent.createChooser(shareIntent, title);
		if (targetIntents.isEmpty() == false) {
			Intent shareToWeixin = targetIntents.remove(0);
			chooser = Intent.createChooser(shareToWeixin, title);
			chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
					targetIntents.toArray(new Parcelable[0]));
		}

		return chooser;
	}
	
	private static ShareCallback resultCallback;

	/**
	 * Built once on the first call with that call's context; every later caller gets the same
	 * instance.
	 */
	public static ShareCallback getResultCallback(Context context) {
		if (resultCallback == null) {
			resultCallback = new ShareResultListener(context);
		}
		return resultCallback;
	}
	
	private static ShareTarget createChooserTarget(Context context, Intent intent) {
		return new ChooserOnlyTarget(intent, context);
	}
	
	/**
	 * When WeiboShareHelper reports no support, this falls back to an explicit send intent for
	 * com.sina.weibo opened through the chooser; both paths still queue the share.
	 */
	private static ShareTarget createWeiboTarget(Context context, ShareContent candidate) {
		ShareTarget target;
		if (!WeiboShareHelper.isWeiboSupported(context)) {
			Intent intent = candidate.createIntent();
			intent.setPackage("com.sina.weibo");
			target = new ChooserShareTarget(intent, context, candidate);
		} else {
			target = new WeiboShareTarget(context, candidate);
		}
		
		return target;
	}
	
	private static ShareTarget createDirectTarget(Context context, ShareContent candidate, boolean isMomentsActivity) {
		return new DirectShareTarget(context, candidate, isMomentsActivity);
	}
	
	/**
	 * Picks the highest of four truncated percentages and fills it into the matching text; ties
	 * keep the earlier entry, and all zeros give the first. Example: {40, 75, 75, 10} picks index
	 * 1 and writes 75. A null segment or any exception yields null.
	 */
	public static String buildShareText(Context context, DrivingSegment segment) {
		String shareName = DeviceInfo.getVersionName(context);
		String texts[] = {
				"我的驾驶技术得分超越了@@%的车主。你呢？使用微车" + shareName + "，随时随地和小伙伴比拼车技 http://u.share.example/3k #微车，在路上#",
				"我的平均车速超越了@@%的车主，使用微车" + shareName + "，让驾驶路途更顺畅 http://u.share.example/3k 顺畅#微车，在路上#",
				"我的最高时速超越了@@%的车主。使用微车"+ shareName + "，让枯燥驾驶更有激情 http://u.share.example/3k #微车，在路上#",
				"我的省油指数再创新高，使用微车" + shareName + "，教你如何更省油 http://u.share.example/3k #微车，在路上#"
		};
		String shareText = null;
		try {
			if (segment == null) {
				return null;
			}
			
			int values[] = {(int) segment.getRankPercent(), 
						    (int) segment.getAvgSpeedPercent(), 
						    (int) segment.getHighSpeedPercent(), 
						    (int) segment.getOilPercent() };
			
			int index = 0;
			int top = 0;
			for (int i = 0; i < values.length; i++) {
				if (top < values[i]) {
					top = values[i];
					index = i;
				}
			}
			
			shareText = texts[index].replaceAll("@@", values[index] + "");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return shareText;
	}
	
	/**
	 * Uses the same placeholders as FormatUtils, but takes the token from GcmUtils and inserts
	 * values without URL encoding; a ServiceException yields null.
	 */
	public static String replacePlaceholders(Context context, String shareText) {
		if (shareText == null) {
			return null;
		}
		
		try {
			String sessionId = ProfileHolder.getInstance().getSessionId(context);
			String deviceToken = GcmUtils.getInstance().getRegistrationId(context);
			if (deviceToken == null) {
				deviceToken = "";
			}
			String imei = DeviceInfo.getImei(context);
			String imsi = DeviceInfo.getImsi(context);
			String mac = DeviceInfo.getMacAddress(context);
			String placeholderReplacement[] = new String[] {
				sessionId, deviceToken, imei, imsi, mac
			};
			for (int i = 0; i < SESSION_PLACEHOLDERS.length; i++) {
				if (shareText.contains(SESSION_PLACEHOLDERS[i])) {
					shareText = shareText.replace(SESSION_PLACEHOLDERS[i], placeholderReplacement[i]);
				}
			}
		} catch (ServiceException e) {
			e.printStackTrace();
			shareText = null;
		}
		
		return shareText;
	}
	
	public static String randomShareText(Context context) {
		String shareName = DeviceInfo.getVersionName(context);
		String texts[] = {
				"使用微车" + shareName + "，随时查看自己的驾驶数据 http://u.share.example/3k #微车，在路上#",
				"使用微车" + shareName + "，掌握每日驾车记录 http://u.share.example/3k #微车，在路上#",
				"使用微车" + shareName + "，体验更有趣的驾驶过程 http://u.share.example/3k #微车，在路上#",
				"使用微车" + shareName + "，和朋友们一起分享驾驶乐趣 http://u.share.example/3k #微车，在路上#",
				"使用微车" + shareName + "，通过点滴改变，改善驾驶习惯 http://u.share.example/3k #微车，在路上#"
		};

		// Math.random lies in [0, 1), so the index runs from 0 to texts.length - 1.
		int i = (int) (Math.random() * texts.length);
		return texts[i];
	}
	
	/**
	 * For each resolved entry, re-queries its package with type image/png. If that finds more than
	 * one activity, the entry is removed and those activities are appended, skipping class names
	 * already added from any package. Single-activity packages keep their original entry and
	 * position.
	 */
	private static void removeDuplicateTargets(Context context, Intent shareIntent,
			List<ResolveInfo> resolveInfoList) {
		final PackageManager pm = context.getPackageManager();
		List<ResolveInfo> duplicates = new ArrayList<ResolveInfo>();
		List<ResolveInfo> newResolves = new ArrayList<ResolveInfo>();
		Set<String> names = new HashSet<String>();
		for (ResolveInfo info : resolveInfoList) {
			Intent intent = new Intent(shareIntent);
			// Query each package with the image type to list all of its share activities
			intent.setType("image/png");
			intent.setPackage(info.activityInfo.packageName);
			List<ResolveInfo> resolves = pm.queryIntentActivities(intent, 0);

			if (resolves.size() > 1) {
				duplicates.add(info);
				for (ResolveInfo resolveInfo : resolves) {
					String name = resolveInfo.activityInfo.name;
					if (!names.contains(name)) {
						newResolves.add(resolveInfo);
						names.add(name);
					}
				}
			}
		}

		for (ResolveInfo info : duplicates) {
			resolveInfoList.remove(info);
		}
		for (ResolveInfo info : newResolves) {
			resolveInfoList.add(info);
		}
	}
	
	/**
	 * True only for a com.tencent.mm activity whose class name contains "timeline" in any case, or
	 * whose label contains the fixed Chinese text checked here.
	 */
	private static boolean isMomentsActivity(ResolveInfo info, PackageManager pm) {
		if (info == null) {
			return false;
		}

		if (!info.activityInfo.packageName.equals("com.tencent.mm")) {
			return false;
		}

		boolean isMomentsActivity = false;
		String name = info.activityInfo.name;
		String label = "" + info.loadLabel(pm);
		if (name.toLowerCase().contains("timeline")
				|| label.contains("朋友圈")) {
			isMomentsActivity = true;
		}

		return isMomentsActivity;
	}
}
