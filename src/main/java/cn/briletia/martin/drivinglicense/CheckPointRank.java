package cn.briletia.martin.drivinglicense;

/**
 * One of the rankings of a city's check points, the first one being all of them.
 */
public class CheckPointRank extends ThriftStruct {
	public int id;
	public int cityId;
	public String name;
	public int count;
	public int order;

	public CheckPointRank() {
		super("id", "cityId", "name", "count", "order");
	}

	public CheckPointRank(int id, int cityId, String name, int count, int order) {
		this();
		this.id = id;
		this.cityId = cityId;
		this.name = name;
		this.count = count;
		this.order = order;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
