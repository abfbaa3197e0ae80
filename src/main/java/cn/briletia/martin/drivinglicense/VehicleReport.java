/*
 * Per-vehicle wire struct: vehicleId is id 1, violationIds id 2, and the seven remaining ints ids
 * 3 to 9. All ints are primitives, so they are always written, as 0 when unset.
 */
package cn.briletia.martin.drivinglicense;

import java.util.Set;

/**
 * The violation figures of one vehicle on the main page.
 */
public class VehicleReport extends ThriftStruct {
	public int vehicleId;
	/**
	 * Read off the wire as a HashSet, and null when the reply omits it, since the field has no
	 * default.
	 */
	public Set<Integer> violationIds;
	public int count;
	public int status;
	public int points;
	public int deadline;
	public int fine;
	public int severity;
	public int level;

	public VehicleReport() {
		super("vehicleId", "violationIds", "count", "status", "points", "deadline", "fine", "severity", "level");
	}

	public int getVehicleId() {
		return vehicleId;
	}

	public Set<Integer> getViolationIds() {
		return violationIds;
	}

	public int getCount() {
		return count;
	}

	public int getStatus() {
		return status;
	}

	public int getPoints() {
		return points;
	}

	public int getDeadline() {
		return deadline;
	}

	public int getFine() {
		return fine;
	}

	public int getSeverity() {
		return severity;
	}

	public int getLevel() {
		return level;
	}
}
