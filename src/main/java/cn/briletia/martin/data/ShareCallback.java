/*
 * Callback that reports a queued share's channel, content, time and final status code.
 */
package cn.briletia.martin.data;

import cn.briletia.martin.drivinglicense.ShareChannel;
import cn.briletia.martin.drivinglicense.OnRoadEventType;

public interface ShareCallback {
    void onResult(ShareChannel channel, OnRoadEventType content, long time, int status);
}
