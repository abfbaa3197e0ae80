/*
 * Caches the child views of one timeline row so TimeLineAdapter can bind recycled rows without
 * repeated lookups. The constructor resolves every id once against the row. The typed finders
 * return null when the id is absent or the view has another type, and a null row leaves every
 * field null. The adapter reads and writes the public fields directly.
 */
package cn.briletia.martin.activity.onroad;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.briletia.martin.pad.R;
import cn.briletia.martin.widget.CircleView;

class ViewHolder {
    
    
    /**
     * Root for every lookup. It is set only when the constructor gets a non-null row, and the
     * finders run only after that.
     */
    private View rootView;
    
    public ViewHolder(View row) {
        if (row != null) {
            rootView = row;
            
            // Background Gray-Lines
            topGrayLine = findView(R.id.bkg_gray_line_top);
            bottomGrayLine = findView(R.id.bkg_gray_line_bottom);
            
            // Layers
            headerLayer = findView(R.id.layer_header);
            rowsLayer = findView(R.id.layer_rows);
            rowContentContainer = findView(R.id.row_content_container);
            stayLayer = findView(R.id.layer_stay);
            carLayer = findView(R.id.layer_car);
            walkLayer = findView(R.id.layer_walk);
            
            // Header
            headerContent = findTextView(R.id.header_content);
            headerImage = findImageView(R.id.header_image);
            headerUnit = findTextView(R.id.header_unit);
            headerDate = findTextView(R.id.header_date);
            // Kept as a plain View because the adapter only changes its visibility.
            backToTodayButton = findView(R.id.header_backto_today);
            
            // By row, Components Shared
            timeStart = findTextView(R.id.time_start);
            timeEnd = findTextView(R.id.time_end);
            timeStamp = findTextView(R.id.time_stamp);
            // Also a plain View; the adapter only toggles its visibility for the two-line time
            // display.
            doubleTimeStamp = findView(R.id.double_time_stamp);
            rowImage = findImageView(R.id.row_image);
            rowSubImage = findImageView(R.id.row_sub_image);
            
            // Stay Row
            stayAddr = findTextView(R.id.stay_addr);
            stayEvent = findTextView(R.id.stay_event);
            
            // Walk Message Row
            walkDist = findTextView(R.id.walk_dist);
            walkEvent = findTextView(R.id.walk_event);
            
            // Car Message Row
            carTime = findTextView(R.id.car_time);
            carDist = findTextView(R.id.car_dist);
            carSpeed = findTextView(R.id.car_spd);
            carRank = findTextView(R.id.car_rank);
            carScore = findTextView(R.id.car_score);
            // Needs the CircleView type for setProgress; if the layout holds another view type
            // there, it stays null.
            carRing = findCircleView(R.id.car_ring);
        }
    }
    
    private View findView(int resId) {
        return rootView.findViewById(resId);
    }
    
    /**
     * Type-checked lookups: a missing id or a mismatched view type gives null rather than a
     * ClassCastException.
     */
    private TextView findTextView(int resId) {
        View v = rootView.findViewById(resId);
        return v instanceof TextView ? (TextView)v : null;
    }
    
    private ImageView findImageView(int resId) {
        View v = rootView.findViewById(resId);
        return v instanceof ImageView ? (ImageView)v : null;
    }
    
    private CircleView findCircleView(int resId) {
        View v = rootView.findViewById(resId);
        return v instanceof CircleView ? (CircleView)v : null;
    }
    
    /**
     * Public and mutable so the adapter can bind them in place. Any of them may be null if the
     * layout lacks the id.
     */
    public View topGrayLine;
    public View bottomGrayLine;
    public View headerLayer, rowsLayer, rowContentContainer, stayLayer,
    carLayer, walkLayer;
    public TextView headerContent, headerUnit, headerDate, timeStart,
    timeEnd;
    public View backToTodayButton, doubleTimeStamp;
    public ImageView headerImage, rowImage, rowSubImage;
    public TextView stayAddr, stayEvent, walkDist, walkEvent, carTime,
    carDist, carSpeed, carRank, carScore, timeStamp;
    public CircleView carRing;
}
