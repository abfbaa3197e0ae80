/*
 * Keeps pending share requests in per-channel lists, oldest first, and reports each request's
 * outcome to its callback. enqueue appends a request and posts a ShareTimeoutTask on the main
 * looper to run 60 seconds later. notifyResult or dispatchResult answers the oldest request of a
 * channel. The two Weixin channels act as one pool: a result for either one answers the other's
 * oldest request when its own list is empty. ShareTimeoutTask works on the same map and removes
 * requests that time out.
 */
package cn.briletia.martin.data;

import android.content.Context;
import android.os.Handler;

import cn.briletia.martin.drivinglicense.ShareChannel;
import cn.briletia.martin.drivinglicense.OnRoadEventType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareManager {

    /**
     * Created by the first getInstance call; the contexts passed to later calls are ignored.
     */
    public static ShareManager instance = null;

    /**
     * Maps each ShareChannel to a List of ShareRequest, oldest first; ShareTimeoutTask also reads
     * and changes it.
     */
    Map pendingShares = new HashMap();
    public static Context appContext = null;
    private Handler handler;

    public ShareManager(Context context) {
        appContext = context.getApplicationContext();
        // A Handler on the main looper, so timeout tasks run on the main thread.
        handler = new Handler(appContext.getMainLooper());
    }

    public static ShareManager getInstance(Context context) {
        if (instance == null) {
            instance = new ShareManager(context);
        }
        return instance;
    }

    private void scheduleTimeout(ShareRequest request) {
        if (request != null) {
            handler.postDelayed(new ShareTimeoutTask(this, request), 60000);
        }
    }

    public void notifyResult(ShareChannel channel, int status) {
        dispatchResult(channel, status, true);
    }

    /**
     * With remove false, the oldest request gets its status and callback but stays queued, so a
     * later result or its timeout reaches it again; Weixin channels ignore remove and always
     * dequeue.
     */
    public void dispatchResult(ShareChannel channel, int status, boolean remove) {
        if (channel == null) {
            return;
        }
        if (channel.equals(ShareChannel.WEIXIN_FRIEND_CIRCLE)
                || channel.equals(ShareChannel.WEIXIN_FRIENDS)) {
            dispatchWeixin(channel, status);
        } else { //not a weixin channel
            List list = (List) pendingShares.get(channel);
            if (list == null || list.isEmpty()) {
                return;
            }
            ShareRequest request = (ShareRequest) list.get(0);
            request.status = status;
            if (remove) {
                list.remove(request);
            }
            if (request.callback != null) {
                request.callback.onResult(channel, request.content, request.time, status);
            }
        }
    }

    public void enqueue(ShareChannel channel, OnRoadEventType content, long time, ShareCallback
            callback) {
        ShareRequest request = new ShareRequest(this, channel, content, time, callback);
        List requests = (List) pendingShares.get(channel);
        if (requests == null) {
            requests = new ArrayList();
            pendingShares.put(channel, requests);
        }
        requests.add(request);
        scheduleTimeout(request);
    }

    /**
     * The callback gets the channel the request was found under, which may differ from the one
     * passed in; for example, a result for WEIXIN_FRIENDS when only a WEIXIN_FRIEND_CIRCLE request
     * is pending reports WEIXIN_FRIEND_CIRCLE.
     */
    public void dispatchWeixin(ShareChannel channel, int status) {
        List list = (List) pendingShares.get(channel);
        ShareChannel shareChannel = channel;
        if (list == null || list.isEmpty()) {
            shareChannel = channel == ShareChannel.WEIXIN_FRIEND_CIRCLE ? ShareChannel
                    .WEIXIN_FRIENDS : ShareChannel.WEIXIN_FRIEND_CIRCLE;
            list = (List) pendingShares.get(shareChannel);
            if (list == null || list.isEmpty()) {
                return;
            }
        }
        ShareRequest request = (ShareRequest) list.get(0);
        request.status = status;
        list.remove(request);
        if (request.callback != null) {
            request.callback.onResult(shareChannel, request.content, request.time, status);
        }
    }
}
