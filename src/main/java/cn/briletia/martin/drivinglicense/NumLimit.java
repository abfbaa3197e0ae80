package cn.briletia.martin.drivinglicense;

/**
 * The tail-number driving limit of a city on one day.
 */
public class NumLimit extends ThriftStruct {
	public long time;
	public String text;

	public NumLimit() {
		super("time", "text");
	}
}
