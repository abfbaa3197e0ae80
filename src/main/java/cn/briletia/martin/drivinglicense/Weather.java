package cn.briletia.martin.drivinglicense;

/**
 * The weather of a city on one day.
 */
public class Weather extends ThriftStruct {
	public long time;
	public String text;

	public Weather() {
		super("time", "text");
	}

	public long getTime() {
		return time;
	}
}
