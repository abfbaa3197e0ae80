package cn.briletia.martin.activity;

import java.io.Serializable;

/**
 * A plate's province alias and the province's name, e.g. "京" and "北京".
 */
public class CityAlias implements Serializable {
	private String alias;
	private String name;

	public CityAlias(String alias, String name) {
		this.alias = alias;
		this.name = name;
	}

	public String getAlias() {
		return alias;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return alias + "  " + name;
	}
}
