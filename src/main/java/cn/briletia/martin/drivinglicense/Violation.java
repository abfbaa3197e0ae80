/*
 * Wire struct for one violation, with fields numbered 1 to 13 in constructor order. fine and
 * deduction are boxed Integers, so an absent value stays null on read and is left off on write.
 * The other primitives are always sent.
 */
package cn.briletia.martin.drivinglicense;

/**
 * A traffic violation of a vehicle. An unset fine or deduction is unknown.
 */
public class Violation extends ThriftStruct {
	public int id;
	public int vehicleId;
	public String name;
	public long time;
	/**
	 * hasFine tells an unknown fine from a zero one, since getFine returns 0 for both.
	 */
	public Integer fine;
	public Integer deduction;
	public String content;
	public String address;
	public CarInfo status;
	public CheckPoint checkPoint;
	public double latitude;
	public double longitude;
	public boolean read;

	public Violation() {
		super("id", "vehicleId", "name", "time", "fine", "deduction", "content", "address", "status", "checkPoint", "latitude", "longitude", "read");
	}

	public int getId() {
		return id;
	}

	public int getVehicleId() {
		return vehicleId;
	}

	public String getName() {
		return name;
	}

	public long getTime() {
		return time;
	}

	public int getFine() {
		// Unboxes only when set, so an unknown fine reads as 0 instead of throwing on a null
		// unbox.
		return hasFine() ? fine : 0;
	}

	public boolean hasFine() {
		return fine != null;
	}

	public int getDeduction() {
		return hasDeduction() ? deduction : 0;
	}

	public boolean hasDeduction() {
		return deduction != null;
	}

	public String getContent() {
		return content;
	}

	public String getAddress() {
		return address;
	}

	public CarInfo getStatus() {
		return status;
	}

	public CheckPoint getCheckPoint() {
		return checkPoint;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}
}
