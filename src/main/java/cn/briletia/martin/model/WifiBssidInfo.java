package cn.briletia.martin.model;

/**
 * One Wi-Fi access point, keyed by its BSSID, as stored in the wifibssid table.
 */
public class WifiBssidInfo {
	private String bssid;
	private String ssid;
	private int type;

	public WifiBssidInfo(String bssid, String ssid) {
		this.bssid = bssid;
		this.ssid = ssid;
	}

	public String getBssid() {
		return bssid;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public int getType() {
		return type;
	}
}
