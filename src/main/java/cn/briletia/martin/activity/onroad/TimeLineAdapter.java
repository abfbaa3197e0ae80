/*
 * Feeds the one-day timeline list. Position 0 is a date header whose ring shows distance or
 * duration, and an optional position 1 shows the current location when the day is
 * activity.baseDate's day. The remaining positions map to entries of items. bindTrip loads a
 * DayRoute and builds those entries. getView recycles rows through ViewHolder and dispatches to
 * bindHeader, bindLocationHeader, bindSegmentCard or the inline trip-row code, which attach
 * listeners that return edits to the activity. getHeaderCount reads the static
 * TimeLineActivity.isDataChanged on every call, while items reflect its value at the last
 * bindTrip.
 */
package cn.briletia.martin.activity.onroad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.briletia.common.location.IAddress;
import cn.briletia.common.location.Location;
import cn.briletia.common.location.LocationService;
import cn.briletia.common.util.DisplayUtils;
import cn.briletia.martin.data.RouteEndpoint;
import cn.briletia.martin.drivinglicense.DayRoute;
import cn.briletia.martin.drivinglicense.DrivingSegment;
import cn.briletia.martin.drivinglicense.SegmentAddress;
import cn.briletia.martin.drivinglicense.TravelMode;
import cn.briletia.martin.pad.R;
import cn.briletia.martin.util.DateUtil;
import cn.briletia.martin.util.FormatUtils;

import java.util.ArrayList;
import java.util.List;

class TimeLineAdapter extends BaseAdapter {
    
    /**
     * Owning activity. Listeners reach it through this field for startActivityForResult, and the
     * adapter reads baseDate, formatDistance, the animation state and cached drawables from it.
     */
    final TimeLineActivity activity;
    /**
     * True when date falls on the same day as activity.baseDate. Only bindTrip sets it, so it
     * stays false until the first trip is bound; when true it adds the current-location row.
     */
    private boolean hasHeaderRow;
    
    /**
     * Row models after the headers: DrivingSegment and RouteEndpoint objects, plus synthetic Off
     * segments between trips when built by buildRows.
     */
    private List<Object> items = new ArrayList<Object>();
    /**
     * Day shown by this adapter. It is package-visible because DetailsClickListener sends it as
     * EXTRA_DETAILS_DATE.
     */
    long date;
    DayRoute trip;
    /**
     * duration and distanceKm are copied from the DayRoute in bindTrip. showDuration picks which
     * of them the header ring shows; false means distance.
     */
    private double duration;
    private double distanceKm;
    private boolean showDuration;
    
    public TimeLineAdapter(TimeLineActivity activity, long date) {
        this.activity = activity;
        this.date = date;
        duration = 0;
        distanceKm = 0;
        showDuration = false;
    }
    
    /**
     * Example: today's page with isDataChanged false gives 2 header rows, date and current
     * location. Any other day, or isDataChanged true, gives 1.
     */
    private int getHeaderCount() {
        return (!TimeLineActivity.isDataChanged && hasHeaderRow) ? 2 : 1;
    }
    
    /**
     * Recycled rows keep their old visibility, so both lines are set every time. The first row
     * hides its top line and the last row hides its bottom one; with getCount() 5, only position 4
     * hides the bottom line.
     */
    private void updateRowVisibility(int position, ViewHolder vh) {
        
        if (vh != null) {
            boolean isTopLine, isBottomLine;
            
            isTopLine = (position == 0);
            isBottomLine = (position == getCount() - 1);
            vh.topGrayLine.setVisibility(isTopLine ? View.INVISIBLE : View.VISIBLE);
            vh.bottomGrayLine.setVisibility(isBottomLine ? View.INVISIBLE : View.VISIBLE);
        }
    }
    
    /**
     * Called by RowToggleListener with the header holder. It updates only the text and leaves the
     * ring at the size adjustRingSize last set.
     */
    void toggleDuration(ViewHolder vh) {
        if (vh != null) {
            showDuration = !showDuration;
            updateDurationText(vh);
        }
    }
    
    /**
     * Draws a start or end point row in the walk layer with the endpoint's icon, name and time,
     * and makes the layer open the address editor through EditAddrClickListener.
     */
    private void bindSegmentCard(final RouteEndpoint rowItem, final ViewHolder vh) {
        if (rowItem == null || vh == null) {
            return;
        }
        
        vh.rowsLayer.setVisibility(View.VISIBLE);
        vh.headerLayer.setVisibility(View.GONE);
        vh.stayLayer.setVisibility(View.GONE);
        vh.walkLayer.setVisibility(View.VISIBLE);
        vh.carLayer.setVisibility(View.GONE);
        
        vh.rowSubImage.setVisibility(View.INVISIBLE);
        vh.rowImage.setPadding(0, TimeLineActivity.titleMarginPx, 0, TimeLineActivity.titleMarginPx);
        vh.rowImage.setImageResource(rowItem.getIconRes());
        
        vh.walkEvent.setText(rowItem.getDisplayName());
        vh.timeStamp.setVisibility(View.VISIBLE);
        vh.timeStamp.setText(rowItem.getTimeText());
        
        final DrivingSegment ds = rowItem.route;
        vh.walkLayer.setOnClickListener(new EditAddrClickListener(this, ds,
                rowItem));
    }
    
    /**
     * Example: segments [Walk, Car A, Stay, Bus B] become [start A, A, end A, Off, start B, B, end
     * B]. Modes other than car and bus are dropped, and a null list leaves items untouched.
     */
    private void buildRows(List<DrivingSegment> segs) {
        if (segs != null) {
            items.clear();
            boolean isFirstTrip = true;
            
            for (DrivingSegment s : segs) {
                if (s != null) {
                    if (TravelMode.Car.equals(s.getTravelMode())
                            || TravelMode.Bus.equals(s.getTravelMode())) {
                        // The first trip gets no leading parking row, so an Off row only ever sits
                        // between two trips.
                        if (!isFirstTrip) {
                            // A new segment with only its mode set to Off; getView draws it with
                            // just the park icon.
                            final DrivingSegment fakeSegForOff = new DrivingSegment();
                            fakeSegForOff.setTravelMode(TravelMode.Off);
                            items.add(fakeSegForOff);
                        }
                        
                        items.add(new RouteEndpoint(s, false)); // 起点
                        items.add(s); // 行程信息
                        items.add(new RouteEndpoint(s, true)); // 终点
                        
                        isFirstTrip = false;
                    }
                }
            }
        }
    }
    
    /**
     * Duration is shown in minutes below 60, truncated: 45.7 gives "45" with unit "min". A value
     * of 60 or more goes to FormatUtils.formatMinutes with unit "h". With showDuration false, the
     * ring shows formatDistance(distanceKm) in km.
     */
    private void updateDurationText(ViewHolder vh) {
        if (vh != null) {
            
            if (showDuration) {
                String unit = "";
                String content = "";
                
                if (duration < 60) {
                    unit = "min";
                    content = "" + (int)duration;
                }
                else {
                    unit = "h";
                    content = FormatUtils.formatMinutes(duration);
                }
                
                vh.headerContent.setText(content);
                vh.headerUnit.setText(unit);
            }
            else {
                vh.headerContent.setText(activity.formatDistance(distanceKm));
                vh.headerUnit.setText("km");
            }
        }
    }
    
    /**
     * Sizes the ring from the length of the header text just set: up to 1 character gives 95dip, 2
     * to 3 gives 105, 4 gives 115, 5 gives 125, and 6 or more falls back to 100. Example: "12.5"
     * has 4 characters, so the ring becomes 115dip square.
     */
    private void adjustRingSize(ViewHolder vh) {
        ViewGroup.LayoutParams lp = vh.headerImage.getLayoutParams();
        final CharSequence text = vh.headerContent.getText();
        int len = text == null ? 0 : text.length();
        int sizeInDip = len <= 1 ? 95
        : (len <= 3 ? 105 : (len <= 4 ? 115 : (len <= 5 ? 125
                : 100)));
        
        if (lp != null) {
            final int px = DisplayUtils.dipToPx(activity, sizeInDip);
            lp.width = lp.height = px;
            vh.headerImage.setLayoutParams(lp);
        }
    }
    
    /**
     * Binds the date header. updateDurationText must run before adjustRingSize, because
     * adjustRingSize measures the text it sets.
     */
    private void bindHeader(ViewHolder vh) {
        if (vh != null) {
            vh.rowsLayer.setVisibility(View.GONE);
            vh.headerLayer.setVisibility(View.VISIBLE);
            
            // 设置日期
            updateDurationText(vh);
            // weekdayIndex selects one character of the seven-character string below, so it must
            // return 0 to 6.
            final String datestr = DateUtil.formatDate(date);
            final int wd = DateUtil.weekdayIndex(date);
            final String wdstr = "\u65E5\u4E00\u4E8C\u4E09\u56DB\u4E94\u516D"
            .charAt(wd)
            + "";
            vh.headerDate.setText(datestr + " 周" + wdstr);
            // The activity itself is the click listener for the date text.
            vh.headerDate.setOnClickListener(activity);
            
            // 设置按钮
            vh.backToTodayButton
            .setVisibility(DateUtil.isSameDay(date,
                    activity.baseDate) ? View.GONE : View.VISIBLE);
            
            ImageView imgView = vh.headerImage;
            imgView.setOnClickListener(new RowToggleListener(this, vh));
            adjustRingSize(vh);
            
            // A count of 1 means only the date header exists and no rows follow, so the header's
            // bottom bar is hidden.
            boolean dataIsAbsent = getCount() <= 1;
            
            View bottomLine = vh.headerLayer
            .findViewById(R.id.header_bottom_gray_bar);
            bottomLine.setVisibility(dataIsAbsent ? View.INVISIBLE
                    : View.VISIBLE);
            
            final View animImage = vh.headerLayer
            .findViewById(R.id.header_anim_image);
            // The load animation starts only while the activity marks its center page as
            // animating, so animating must have an entry at centerPosition.
            if (animImage != null
                    && activity.animating[activity.centerPosition]
                                 && activity.getLoadAnimation() != null) {
                animImage.setVisibility(View.VISIBLE); // 显示loading之前的圆环背景
                animImage.startAnimation(activity.getLoadAnimation()); // 开启动画
            }
        }
    }
    
    /**
     * Draws the current-location row for today: a white round icon, then the last known address
     * from LocationService, or a fixed fallback text when there is no location or address, and a
     * fixed time label.
     */
    private void bindLocationHeader(ViewHolder vh) {
        
        vh.rowsLayer.setVisibility(View.VISIBLE);
        vh.headerLayer.setVisibility(View.GONE);
        
        vh.rowSubImage.setVisibility(View.INVISIBLE);
        
        vh.stayLayer.setVisibility(View.VISIBLE);
        vh.walkLayer.setVisibility(View.GONE);
        vh.carLayer.setVisibility(View.GONE);
        
        vh.rowImage.setPadding(0, TimeLineActivity.titleMarginPx, 0, TimeLineActivity.titleMarginPx);
        vh.rowImage.setImageResource(R.drawable.ic_white_round);
        
        Location loc = LocationService.getInstance(activity).getLocation();
        IAddress addr = loc == null ? null : loc.getAddress();
        vh.stayAddr.setText(addr == null ? "暂无法获取当前位置" : addr.getFormattedAddress());
        vh.timeStamp.setVisibility(View.VISIBLE);
        vh.timeStamp.setText("现在");
    }
    
    /**
     * Returns false and keeps all state on a null trip. When the segments are null, items keep
     * their previous rows while the totals and hasHeaderRow still update. It does not call
     * notifyDataSetChanged, so the caller must refresh the list.
     */
    public boolean bindTrip(DayRoute trip) {
        if (trip == null)
            return false;
        
        distanceKm = trip.getDistance();
        duration = trip.getDuration();
        hasHeaderRow = DateUtil.isSameDay(date, activity.baseDate);
        this.trip = trip;
        // With isDataChanged true, every segment is listed raw, without endpoint or parking rows;
        // otherwise buildRows filters and expands them.
        if (trip.getSegments() != null)
            if (TimeLineActivity.isDataChanged) {
                items.clear();
                items.addAll(trip.getSegments());
            } else
                buildRows(trip.getSegments());
        
        return true;
    }
    
    @Override
    public int getCount() {
        // Example: three buildRows items on today's page with isDataChanged false give 3 + 2 = 5
        // rows.
        return items.size() + getHeaderCount();
    }
    
    @Override
    public Object getItem(int position) {
        // Rows are built from items directly, so no model object is exposed.
        return null;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each row is inflated once and keeps its ViewHolder in the tag. The bind code resets the
        // layers it uses, because a recycled row may still carry another row type's state.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.listitem_timeline_row, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        final ViewHolder vh = (ViewHolder)convertView.getTag();
        
        updateRowVisibility(position, vh);
        
        // Position 0 is always the date header. Position 1 is the location row only under the same
        // condition that makes getHeaderCount return 2.
        if (position == 0)
            bindHeader(vh);
        else if (position == 1 && hasHeaderRow && !TimeLineActivity.isDataChanged)
            bindLocationHeader(vh);
        else {
            final int headerCount = getHeaderCount();
            if (position < headerCount)
                return convertView;
            // Example: on today's page with headerCount 2, position 4 reads items index 2.
            final int index = position - headerCount;
            final DrivingSegment rawItem = (DrivingSegment)items.get(index);
            if (rawItem == null || convertView == null)
                return convertView;
            
            // Endpoint rows go to bindSegmentCard. Every other item is drawn below as a stay,
            // walk, run, bike, trip or parking row by its travel mode.
            if (rawItem instanceof RouteEndpoint)
                bindSegmentCard((RouteEndpoint)rawItem, vh);
            else {
                final DrivingSegment s = rawItem;
                // Only the end address is used, as the place shown for a stay row.
                final SegmentAddress addr = s.getEndAddress(); // 终点
                
                final long tbegin = s.getStartTime();
                final long tend = s.getEndTime();
                
                final String currentAddr = addr == null ? "" : addr.getName();
                final String currentDetailAddr = addr == null ? "" : addr.getDetail();
                
                String currentEventDesc = DateUtil.durationText(tbegin, tend);
                String tripDistStr = activity.formatDistance(s.getDistance());
                
                final TravelMode travelMode = s.getTravelMode();
                
                // All three layers and the walk distance are hidden first, so each mode branch
                // below shows only its own parts.
                vh.headerLayer.setVisibility(View.GONE);
                vh.rowsLayer.setVisibility(View.VISIBLE);
                vh.timeStamp.setVisibility(View.INVISIBLE);
                
                View lyStay = vh.stayLayer;
                View lyWalk = vh.walkLayer;
                View lyCar = vh.carLayer;
                
                lyStay.setVisibility(View.GONE);
                lyWalk.setVisibility(View.GONE);
                lyCar.setVisibility(View.GONE);
                vh.walkDist.setVisibility(View.GONE);
                
                // 双层时间显示处理
                if (TimeLineActivity.isDataChanged) {
                    vh.timeStamp.setVisibility(View.GONE);
                    vh.doubleTimeStamp.setVisibility(View.VISIBLE);
                }
                
                // borderResId stays 0 for modes not matched below, and then the row image is not
                // replaced.
                int borderResId = 0;
                boolean isCarTrip = false;
                
                if (TravelMode.Stay.equals(travelMode)) { // 停留
                    lyStay.setVisibility(View.VISIBLE);
                    // A blank name gives the fixed unknown-place text; otherwise the detail is
                    // preferred, and the name is used when the detail is empty.
                    String displayAddr = (currentAddr == null || currentAddr
                            .trim().length() == 0) ? "未知地点" : TimeLineActivity.isNullOrEmpty(currentDetailAddr) ? currentAddr
                                    : currentDetailAddr;
                    vh.stayAddr.setText(displayAddr);
                    vh.stayEvent.setText("停留" + currentEventDesc);
                    borderResId = R.drawable.yellow_bar;
                }
                else if (TravelMode.Walk.equals(travelMode)) { // 步行
                    lyWalk.setVisibility(View.VISIBLE);
                    // Only walking shows the distance view hidden above; run and bike rows show
                    // just their label.
                    convertView.findViewById(R.id.walk_dist).setVisibility(
                            View.VISIBLE);
                    vh.walkEvent.setText("行走");
                    vh.walkDist.setText(tripDistStr + "km");
                    borderResId = R.drawable.grape_bar;
                }
                else if (TravelMode.Run.equals(travelMode)) {
                    lyWalk.setVisibility(View.VISIBLE);
                    vh.walkEvent.setText("跑步");
                    borderResId = R.drawable.grape_bar;
                }
                else if (TravelMode.Bike.equals(travelMode)) {
                    lyWalk.setVisibility(View.VISIBLE);
                    vh.walkEvent.setText("骑车");
                    borderResId = R.drawable.grape_bar;
                }
                else if (TravelMode.Car.equals(travelMode)
                        || TravelMode.Bus.equals(travelMode)) { // 驾车或公交
                    isCarTrip = true;
                    lyCar.setVisibility(View.VISIBLE);
                    borderResId = TravelMode.Car.equals(travelMode) ? R.drawable.green_bar
                            : R.drawable.bus_bar;
                    
                    vh.carTime.setText("耗时 " + currentEventDesc);
                    vh.carDist.setText("里程" + tripDistStr
                            + "km");
                    // Average speed is rounded while rank and score are truncated: 42.6 km/h shows
                    // 43, and a rank of 87.9 shows 87.
                    vh.carSpeed.setText("均速"
                            + Math.round(s.getAverageSpeed())
                            + "km/h");
                    vh.carRank.setText("超越"
                            + (int)s.getRankPercent() + "%的车主");
                    vh.carScore.setText(""
                            + (int)s.getScore());
                    vh.carRing.setProgress(activity.ratio(99,
                            (int)s.getScore()));
                }
                else if (TravelMode.Off.equals(travelMode)) // 停车
                    borderResId = R.drawable.ic_park;
                
                if (borderResId != 0)
                    vh.rowImage.setImageDrawable(activity
                            .getCachedDrawable(borderResId)); // 设置边栏arrowhead的图像
                
                // The start time sits in the upper half and the end time in the lower half, spaced
                // by subtitleMarginPx.
                vh.timeStart.setPadding(0, 0, 0, TimeLineActivity.subtitleMarginPx);
                vh.timeEnd.setPadding(0, TimeLineActivity.subtitleMarginPx, 0, 0);
                
                vh.timeStart.setText(DateUtil
                        .formatHourMinute(tbegin));
                vh.timeEnd.setText(DateUtil
                        .formatHourMinute(tend));
                
                // Both listeners are attached to every trip row but act only when isCarTrip is
                // true, that is for car and bus.
                lyCar.setOnClickListener(new DetailsClickListener(
                        this, isCarTrip, s));
                
                vh.rowImage.setOnClickListener(new ModeClickListener(
                        this, isCarTrip, s));
                
                // Car and bus rows show a small mode icon beside the row image and use the smaller
                // subtitle padding. Other rows hide that icon and use title padding.
                if (isCarTrip) {
                    vh.rowSubImage.setVisibility(View.VISIBLE);
                    vh.rowSubImage
                    .setImageResource(TravelMode.Car.equals(travelMode) ? R.drawable.ic_car_small
                            : R.drawable.ic_bus_blue);
                    vh.rowImage.setPadding(0, TimeLineActivity.subtitleMarginPx, 0,
                            TimeLineActivity.subtitleMarginPx);
                }
                else {
                    vh.rowSubImage.setVisibility(View.GONE);
                    vh.rowImage.setPadding(0, TimeLineActivity.titleMarginPx, 0, TimeLineActivity.titleMarginPx);
                }
            }
        }
        
        return convertView;
    }
}
