package cn.briletia.martin.drivinglicense;

/**
 * The place where a trip starts or ends: its name and a remark.
 */
public class SegmentAddress extends ThriftStruct {
	public int id;
	public String addressId;
	public String name;
	public String detail;

	public SegmentAddress() {
		super("id", "addressId", "name", "detail");
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
