/*
 * Holds one pending share: its channel, content, enqueue time, callback and status, with a
 * reference to the owning ShareManager.
 */
package cn.briletia.martin.data;

import cn.briletia.martin.drivinglicense.ShareChannel;
import cn.briletia.martin.drivinglicense.OnRoadEventType;

public class ShareRequest {

    final ShareManager manager;
    ShareChannel channel;
    OnRoadEventType content;
    long time;
    ShareCallback callback;
    int status;

    public ShareRequest(ShareManager manager, ShareChannel channel, OnRoadEventType content,
                        long time,
                        ShareCallback callback) {
        this.manager = manager;
        this.channel = channel;
        this.content = content;
        this.time = time;
        this.callback = callback;
        // Starts at 240 and keeps that value until a dispatch overwrites it with the reported
        // status.
        this.status = 240;
    }

}
