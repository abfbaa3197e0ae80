package cn.briletia.martin.data;

import cn.briletia.martin.drivinglicense.DrivingSegment;
import cn.briletia.martin.drivinglicense.SegmentAddress;
import cn.briletia.martin.drivinglicense.TravelMode;
import cn.briletia.martin.util.DateUtil;
import cn.briletia.martin.pad.R;

/**
 * Wraps one end of a DrivingSegment, either its start or its destination, for display.
 */
public class RouteEndpoint extends DrivingSegment {
    public DrivingSegment route;
    public boolean isDestination; // true:destination; false: start
    private SegmentAddress fromStop;
    private SegmentAddress toStop;

    public RouteEndpoint(DrivingSegment route, boolean isDestination) {
        super();
        this.route = route;
        this.isDestination = isDestination;
        this.fromStop = this.route.getStartAddress();
        this.toStop = this.route.getEndAddress();
    }

    /**
     * Car routes get car icons. Every other travel mode falls through to the transit icons.
     */
    public int getIconRes() {
        if (TravelMode.Car.equals(this.route.getTravelMode())) {
            return this.isDestination ? R.drawable.ic_endpoint_car_end : R.drawable
                    .ic_endpoint_car_start;
        } else {
            //public transit
            return this.isDestination ? R.drawable.ic_endpoint_bus_end : R.drawable
                    .ic_endpoint_bus_start;
        }
    }

    /**
     * Returns an empty string for a null stop. Uses the detail when it is non-empty and falls back to the name
     * otherwise.
     */
    public String getStopName(SegmentAddress stop) {
        if (stop == null) {
            return "";
        }
        if (stop.detail == null || stop.detail.length() == 0) {
            return stop.name;
        }
        return stop.detail;
    }

    public String getDisplayName() {
        if (!this.isDestination) {
            return getStopName(this.fromStop);
        } else {
            return getStopName(this.toStop);
        }
    }

    /**
     * A start shows the start time and a destination the end time, both formatted as hour and minute.
     */
    public String getTimeText() {
        if (!this.isDestination) {
            return DateUtil.formatHourMinute(this.route.getStartTime());
        } else {
            return DateUtil.formatHourMinute(this.route.getEndTime());
        }
    }

}
