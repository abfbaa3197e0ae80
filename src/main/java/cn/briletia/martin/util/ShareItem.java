/*
 * One chooser-dialog entry: the target to run, its icon and label, and the platform passed to
 * share, which is null for generic entries.
 */
package cn.briletia.martin.util;

import android.graphics.drawable.Drawable;

import cn.briletia.martin.drivinglicense.ShareChannel;

public class ShareItem {
	public ShareTarget target;
	public Drawable icon;
	public CharSequence label;
	public ShareChannel platform;
	
	public ShareItem() {
		
	}
	
	public ShareItem(ShareTarget target, 
			Drawable icon, CharSequence label, ShareChannel platform) {
		this.target = target;
		this.icon = icon;
		this.label = label;
		this.platform = platform;
	}
}
