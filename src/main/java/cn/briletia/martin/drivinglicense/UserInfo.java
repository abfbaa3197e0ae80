/*
 * Wire struct that describes the device for create_session: imei, imsi, macAddress and versionName
 * go as ids 1 to 4, and each is left off when null.
 */
package cn.briletia.martin.drivinglicense;

/**
 * The device a session is made for.
 */
public class UserInfo extends ThriftStruct {
	public String imei;
	public String imsi;
	public String macAddress;
	public String versionName;

	public UserInfo() {
		super("imei", "imsi", "macAddress", "versionName");
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}
