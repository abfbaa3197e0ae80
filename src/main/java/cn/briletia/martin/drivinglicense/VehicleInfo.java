package cn.briletia.martin.drivinglicense;

import java.util.HashSet;
import java.util.Set;

/**
 * A vehicle of the account, with the cities whose violations are queried for it.
 */
public class VehicleInfo extends ThriftStruct {
	public int id;
	public String licensePlate;
	public String engineNumber;
	public String bodyNumber;
	public String remark;
	public long licenseDate;
	public Set<Integer> cityIds = new HashSet<Integer>();
	public Brand carBrand;
	public CarType carType;
	public ResultStatus queryStatus;

	public VehicleInfo() {
		super("id", "licensePlate", "engineNumber", "bodyNumber", "remark", "licenseDate", "cityIds", "carBrand", "carType", "queryStatus");
	}

	public VehicleInfo(VehicleInfo other) {
		this();
		copyFrom(other);
	}

	public int getId() {
		return id;
	}

	public String getLicensePlate() {
		return licensePlate;
	}

	public void setLicensePlate(String licensePlate) {
		this.licensePlate = licensePlate;
	}

	public String getEngineNumber() {
		return engineNumber;
	}

	public void setEngineNumber(String engineNumber) {
		this.engineNumber = engineNumber;
	}

	public String getBodyNumber() {
		return bodyNumber;
	}

	public void setBodyNumber(String bodyNumber) {
		this.bodyNumber = bodyNumber;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public long getLicenseDate() {
		return licenseDate;
	}

	public void setLicenseDate(long licenseDate) {
		this.licenseDate = licenseDate;
	}

	public Set<Integer> getCityIds() {
		return cityIds;
	}

	public void addCityId(int cityId) {
		cityIds.add(cityId);
	}

	public Brand getCarBrand() {
		return carBrand;
	}

	public CarType getCarType() {
		return carType;
	}

	public ResultStatus getQueryStatus() {
		return queryStatus;
	}

	/**
	 * The remark when there is one, else the plate.
	 */
	public String getDisplayName() {
		return remark != null && remark.length() > 0 ? remark : licensePlate;
	}

	/**
	 * True once the server has given the vehicle an id, that is when it is being edited.
	 */
	public boolean isExisting() {
		return id > 0;
	}
}
