/*
 * Handles clicks on the header ring: it logs a statistics event, then has TimeLineAdapter switch
 * the header between distance and duration.
 */
package cn.briletia.martin.activity.onroad;

import android.view.View;

import cn.briletia.martin.log.LogManager;

class RowToggleListener implements View.OnClickListener {
    
    final ViewHolder holder;final TimeLineAdapter adapter;
    
    RowToggleListener(TimeLineAdapter adapter, ViewHolder holder) { 
        this.adapter =adapter;this.holder = holder;
    }
    @Override
    public void onClick(View arg0) {
        // statistics
        LogManager.getInstance(adapter.activity).logEvent("ONROAD_STATISTICS", null);
        adapter.toggleDuration(holder);
    }
}
