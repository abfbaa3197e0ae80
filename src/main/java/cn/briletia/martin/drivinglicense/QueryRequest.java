package cn.briletia.martin.drivinglicense;

/**
 * What a violation query asks for: a vehicle, a page, a status and crawled data.
 */
public class QueryRequest extends ThriftStruct {
	public int vehicleId;
	public String crawlerData;
	public int page;
	public int pageSize;
	public CarInfo carInfo;

	public QueryRequest() {
		super("vehicleId", "crawlerData", "page", "pageSize", "carInfo");
	}

	public void setVehicleId(int vehicleId) {
		this.vehicleId = vehicleId;
	}

	public void setCrawlerData(String crawlerData) {
		this.crawlerData = crawlerData;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setCarInfo(CarInfo carInfo) {
		this.carInfo = carInfo;
	}
}
