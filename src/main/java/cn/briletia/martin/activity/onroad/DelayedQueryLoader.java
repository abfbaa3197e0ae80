/*
 * Runs the ProductFetchTask request, optionally preceded by a status check through OnroadService.
 * When delayEnabled is set and that check returns 1, the worker thread waits seven seconds before
 * the product request goes out.
 */
package cn.briletia.martin.activity.onroad;

import android.content.Context;

import cn.briletia.martin.drivinglicense.NetworkException;
import cn.briletia.martin.service.onroad.OnroadService;
import cn.briletia.martin.task.ProductFetchTask;
import org.apache.thrift.TServiceClient;

/**
 * Adds delay function to the original loader task.
 *
 */
class DelayedQueryLoader extends ProductFetchTask{
    

    final TimeLineActivity activity;
    private OnroadService queryService;
    private boolean delayEnabled;
    
    public DelayedQueryLoader(final TimeLineActivity activity, Context context, long productId,
            long beginDate, int dayCount, boolean delayEnabled) {
        super(context, productId, beginDate, dayCount);
        this.activity = activity;
        this.delayEnabled = delayEnabled;
        // Built once per loader from the same context and used only for the status check.
        queryService = new OnroadService(context);
    }
    

    @Override
    protected Object doRequest(TServiceClient httpClient, String user) throws NetworkException {
        
        if (delayEnabled) {
            boolean isDataChanged = queryService.fetchStatus(httpClient, user).equals(1);
            if (isDataChanged) {
                try {
                    // Interrupting the thread ends the wait early, and the product request still
                    // runs.
                    Thread.sleep(7000);
                } catch (InterruptedException e) {
                    
                }
            }
        }
        
        // With delay disabled this is the only step, so the result is exactly what
        // ProductFetchTask returns.
        return super.doRequest(httpClient, user);
    }
}
