/*
 * Wire struct for update information: newVersion is id 1 through downloadUrl as id 4. newVersion
 * is a primitive, so it is always written, as false when unset.
 */
package cn.briletia.martin.drivinglicense;

/**
 * The newest version of the app.
 */
public class UpdateInfo extends ThriftStruct {
	public boolean newVersion;
	public String versionName;
	public String releaseNotes;
	public String downloadUrl;

	public UpdateInfo() {
		super("newVersion", "versionName", "releaseNotes", "downloadUrl");
	}

	public boolean hasNewVersion() {
		return newVersion;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getReleaseNotes() {
		return releaseNotes;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}
}
