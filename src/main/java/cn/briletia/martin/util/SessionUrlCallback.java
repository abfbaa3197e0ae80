/*
 * Listener that finishes opening a url containing the session placeholder: after the preceding
 * task succeeds, it substitutes the stored session id and routes the url through UrlRouter with
 * the saved title and flags.
 */
package cn.briletia.martin.util;

import android.content.Context;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskListener;

final class SessionUrlCallback implements TaskListener {
    final Context context;
    final String url;
    final String title;
    final int flags;

    SessionUrlCallback(Context context, String url, String title,
                       int flags) {
        super();
        this.context = context;
        this.url = url;
        this.title = title;
        this.flags = flags;
    }

    @Override
    public void onSuccess(Task sender, Object result) {
        String session = ProfileHolder.getInstance().loadSessionId(context);
        // Every occurrence is replaced, so once substituted, UrlRouter takes its normal path
        // instead of starting another task.
        String newUrl = url.replace("_briletia_session", session);
        UrlRouter.open(context, newUrl, title, flags);
    }

    @Override
    public void onFailure(Task sender, Object result) {
    }
}
