/*
 * Holds a car model: id, name, group name and image URL, passed by name to the ThriftStruct base.
 * Of these, only id has no getter.
 */
package cn.briletia.martin.drivinglicense;

/**
 * A car model of a brand.
 */
public class CarType extends ThriftStruct {
	public int id;
	public String name;
	public String groupName;
	public String imageUrl;

	public CarType() {
		super("id", "name", "groupName", "imageUrl");
	}

	public String getName() {
		return name;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
