/*
 * Click handler for one day circle in the time-queue list; it asks TimeQueueActivity, through the
 * adapter's activity field, to open the timeline for its day.
 */
package cn.briletia.martin.activity.onroad;

import android.view.View;

class DateClickListener implements View.OnClickListener {
        
        final long date;final TimeQueueAdapter adapter;
        
        DateClickListener(TimeQueueAdapter adapter, long date) {
           this.adapter = adapter; this.date = date;
        }
        @Override
        public void onClick(View arg0) {
            adapter.activity.openTimeLine(date);
        }
    }
