package cn.briletia.martin.drivinglicense;

/**
 * The driving licence in the photo could not be recognised.
 */
public class DrivingLicenseIre extends ThriftException {
	public DrivingLicenseIre() {
	}

	public DrivingLicenseIre(String message) {
		super(message);
	}
}
