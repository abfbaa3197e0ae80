/*
 * Bundles what the latest-infos query returns: a list of weathers, the tail-number limit, a list
 * of alerts and a list of vehicle reports, plus the check point update time, the on-road distance
 * and the rank update date. Every field has a getter but no setter. QueryLatestInfosResult holds
 * one of these as its success value.
 */
package cn.briletia.martin.drivinglicense;

import java.util.List;

/**
 * What the main page shows for a city: weather, limits, alerts and vehicle figures.
 */
public class LatestInfos extends ThriftStruct {
	public List<Weather> weathers;
	public NumLimit numLimit;
	public List<AlertMessage> alerts;
	public List<VehicleReport> vehicleReports;
	public long checkPointUpdateTime;
	public double onRoadDistance;
	public long rankUpdateDate;

	public LatestInfos() {
		super("weathers", "numLimit", "alerts", "vehicleReports", "checkPointUpdateTime", "onRoadDistance", "rankUpdateDate");
	}

	public List<Weather> getWeathers() {
		return weathers;
	}

	public NumLimit getNumLimit() {
		return numLimit;
	}

	public List<AlertMessage> getAlerts() {
		return alerts;
	}

	public List<VehicleReport> getVehicleReports() {
		return vehicleReports;
	}

	public long getCheckPointUpdateTime() {
		return checkPointUpdateTime;
	}

	public double getOnRoadDistance() {
		return onRoadDistance;
	}

	public long getRankUpdateDate() {
		return rankUpdateDate;
	}
}
