/*
 * Holds a car brand from the server: its id, name and a spelling string, with getters only.
 */
package cn.briletia.martin.drivinglicense;

/**
 * A car brand.
 */
public class Brand extends ThriftStruct {
	public int id;
	public String name;
	public String spelling;

	public Brand() {
		super("id", "name", "spelling");
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getSpelling() {
		return spelling;
	}
}
