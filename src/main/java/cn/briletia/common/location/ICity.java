package cn.briletia.common.location;

import android.os.Parcelable;

/**
 * A city of the city database, passed between screens as a Parcelable.
 */
public interface ICity extends Parcelable {
	int getId();

	/**
	 * The same id as getId.
	 */
	int getCityId();

	String getName();
}
