/*
 * Supplies one row per day for the time-queue list, counting back from activity.endTime. Each row
 * shows a circle sized by that day's distance through interpolateHeight, the distance with one
 * decimal, a short date and a weekday label. Clicking the circle opens that day's timeline through
 * DateClickListener.
 */
package cn.briletia.martin.activity.onroad;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.briletia.martin.drivinglicense.DaySummary;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.util.DateUtil;

import java.text.DecimalFormat;

/**
 * 时间序列视图的数据Adapter
 *
 */
class TimeQueueAdapter extends BaseAdapter {
    
    final TimeQueueActivity activity;
    
    TimeQueueAdapter(TimeQueueActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public int getCount() {
        // The row count comes straight from the activity's dayCount field.
        return activity.dayCount;
    }
    
    @Override
    public Object getItem(int position) {
        return null;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the inflated view is reused; the child views are looked up again on every bind.
        if (convertView == null) {
            LayoutInflater inflater = this.activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.item_timequeue_row, null);
        }
        
        TextView text = (TextView)convertView
                .findViewById(R.id.time_queue_content);
        TextView dateLabel = (TextView)convertView
                .findViewById(R.id.text_timequeue_date);
        TextView weekLabel = (TextView)convertView
                .findViewById(R.id.text_timequeue_week);
        View img = convertView.findViewById(R.id.time_queue_image);
        
        ViewGroup.LayoutParams params = img.getLayoutParams();
        // Position 0 is endTime's day and position n is n days earlier; for example, position 2
        // gives endTime minus two days.
        final long date = DateUtil.addDays(activity.endTime, -position);
        final DaySummary trip = activity.getDaySummary(date);
        // Circle width and height are equal and come from the distance truncated to whole units,
        // so 12.8 passes 12.
        params.height = params.width = this.activity.interpolateHeight((int)trip.getDistance());
        // One-decimal format: 12.34 shows "12.3".
        final DecimalFormat fmt = new DecimalFormat("0.0");
        text.setText(fmt.format(trip.getDistance()) + "");
        
        final String dateStr = DateUtil.formatShortDate(date);
        dateLabel.setText(dateStr);
        final int weekday = DateUtil.weekdayIndex(date);
        
        final String weekdayChar = "日一二三四五六".charAt(weekday) + "";
        weekLabel.setText("周" + weekdayChar);
        
        View line = convertView.findViewById(R.id.week_divider);
        // The divider shows only on rows whose weekday index is 1.
        line.setVisibility(weekday == 1 ? View.VISIBLE : View.INVISIBLE);
        
        img.setOnClickListener(new DateClickListener(this, date));
        
        return convertView;
    }
    
    

}
