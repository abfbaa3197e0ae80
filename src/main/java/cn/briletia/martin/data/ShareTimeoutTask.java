/*
 * Runs one minute after a request is enqueued. It drops the request from the manager's pending
 * list for its channel and reports status 255 to the request's callback.
 */
package cn.briletia.martin.data;

import cn.briletia.martin.drivinglicense.ShareChannel;

import java.util.List;

public class ShareTimeoutTask implements Runnable {

    final ShareManager manager;
    private ShareRequest request;

    public ShareTimeoutTask(ShareManager manager, ShareRequest request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void run() {
        if (request != null) {
            ShareChannel channel = request.channel;

            List requests = (List) manager.pendingShares.get(channel);
            if (requests != null) {
                requests.remove(request);
            }
            if (request.callback != null) {
                request.callback.onResult(channel, request.content, request.time,
                        255);
            }
            // Clearing the request means any further run of this task does nothing.
            request = null;
        }
    }

}
