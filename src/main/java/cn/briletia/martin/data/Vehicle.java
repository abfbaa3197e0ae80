/*
 * Extends VehicleInfo with a VehicleReport, a cached rank and an update time, which
 * VehicleComparator uses for sorting. Each count, level, points or fine getter returns 0 while no
 * report is set. VehicleDao.readRow fills updateTime from insert_time, and rank stays 0 until
 * computeRank runs.
 */
package cn.briletia.martin.data;

import cn.briletia.martin.drivinglicense.VehicleReport;
import cn.briletia.martin.drivinglicense.VehicleInfo;

import java.io.Serializable;
import java.util.Comparator;

public class Vehicle extends VehicleInfo implements Serializable {

    public static final Comparator comparator = new VehicleComparator();
    int rank;
    long updateTime;
    private VehicleReport info;

    public Vehicle() {
    }

    public Vehicle(VehicleInfo vehicleInfo) {
        super(vehicleInfo);
    }

    public int getCount() {
        return info == null ? 0 : info.getCount();
    }

    /**
     * Stores and returns the unread-plus-missing count from ViolationDao.countNew; with no report
     * set it returns 0 and leaves rank unchanged.
     */
    public int computeRank(ViolationDao violationDao) {
        if (info == null) {
            return 0;
        }
        return rank = violationDao.countNew(info.getVehicleId(), info.getViolationIds());
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setInfo(VehicleReport info) {
        this.info = info;
    }

    public int getLevel() {
        return info == null ? 0 : info.getLevel();
    }

    public int getSeverity() {
        return info == null ? 0 : info.getSeverity();
    }

    public int getPoints() {
        return info == null ? 0 : info.getPoints();
    }

    public int getStatus() {
        return info == null ? 0 : info.getStatus();
    }

    public int getFine() {
        return info == null ? 0 : info.getFine();
    }

    public int getDeadline() {
        return info == null ? 0 : info.getDeadline();
    }

    public VehicleReport getInfo() {
        return info;
    }

}
