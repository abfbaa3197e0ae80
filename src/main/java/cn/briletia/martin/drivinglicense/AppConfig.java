package cn.briletia.martin.drivinglicense;

/**
 * The app settings kept on the server: images to show, the licence date and on-road flags.
 */
public class AppConfig extends ThriftStruct {
	public LaunchImage launchImage;
	public SplashConfig splashConfig;
	public AdConfig adConfig;
	public String logoUrl;
	public long licenseDate;
	public boolean onroadPushDaily;
	public boolean onRoadEnabled;

	public AppConfig() {
		super("launchImage", "splashConfig", "adConfig", "logoUrl", "licenseDate", "onroadPushDaily", "onRoadEnabled");
	}

	public LaunchImage getLaunchImage() {
		return launchImage;
	}

	public SplashConfig getSplashConfig() {
		return splashConfig;
	}

	public AdConfig getAdConfig() {
		return adConfig;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public long getLicenseDate() {
		return licenseDate;
	}

	public void setOnroadPushDaily(boolean onroadPushDaily) {
		this.onroadPushDaily = onroadPushDaily;
	}

	public void setOnRoadEnabled(boolean onRoadEnabled) {
		this.onRoadEnabled = onRoadEnabled;
	}

	/**
	 * Not sent, and nothing calls the listener back.
	 */
	public void setThemeListener(ThemeListener themeListener) {
	}
}
