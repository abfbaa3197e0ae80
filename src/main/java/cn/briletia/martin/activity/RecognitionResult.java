package cn.briletia.martin.activity;

import java.io.Serializable;

/**
 * The licence fields that LicensePhotoRecog hands to AddVehicle, as the user checked them.
 */
public class RecognitionResult implements Serializable {
	public String cityAlias;
	public String plateNumber;
	public String engineNumber;
	public String registerDate;
	/** The registration date as the form keeps it, in milliseconds. */
	public long licenseDate;
}
