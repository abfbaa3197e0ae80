/*
 * One share action, run with the platform it is recorded under.
 */
package cn.briletia.martin.util;

import cn.briletia.martin.drivinglicense.ShareChannel;

public interface ShareTarget {
	public void share(ShareChannel platform);
}
